/*
 * Wraps the system ClipboardManager behind one process-wide instance: init must run before
 * getInstance returns anything but null. The constructor registers a single system listener that
 * forwards every primary-clip change to the listeners added here, in the order they were added.
 * Reads and writes go straight to the manager.
 */
package com.lorsalin.module_base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's clipboard access. init (main process) binds one system clip listener that passes each
 * change on to the listeners added here.
 */
public class ClipboardUtil {
    private static ClipboardUtil instance;
    private final ClipboardManager clipboardManager;
    private final List<OnPrimaryClipChangedListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        // The application context is stored, so the long-lived static instance never holds on to
        // an activity.
        instance = new ClipboardUtil(context.getApplicationContext());
    }

    public static ClipboardUtil getInstance() {
        return instance;
    }

    private ClipboardUtil(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(() -> {
            // Iterating over a copy lets a listener add or remove listeners during its own
            // callback without a ConcurrentModificationException.
            for (OnPrimaryClipChangedListener listener : new ArrayList<>(listeners)) {
                listener.onPrimaryClipChanged(clipboardManager);
            }
        });
    }

    /**
     * The text of the clipboard's first item, or null when it holds no text.
     */
    public String getClipText() {
        ClipData clip = clipboardManager.getPrimaryClip();
        // No clip, zero items and a first item without text all yield null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public void copyText(String label, String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public void addOnPrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnPrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
        listeners.remove(listener);
    }

    public interface OnPrimaryClipChangedListener {
        void onPrimaryClipChanged(ClipboardManager clipboard);
    }
}
