/*
 * Seek bar that pads itself by half its thumb bitmap's width on each side and ignores all touch
 * input, so progress can only be set from code.
 */
package com.lorsalin.module_base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lorsalin.module_base.R;

/**
 * SeekBar padded by half the thumb width that ignores touch input
 */
public class PSeekBar extends AppCompatSeekBar {

    private static final int[] SEEK_BAR_ATTRS = new int[]{android.R.attr.thumb};
    private int thumbBitmapWidth;

    public PSeekBar(Context context) {
        this(context, null);
    }

    public PSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SEEK_BAR_ATTRS);
        // Width stays 0 when no thumb attribute is given or its bitmap fails to decode, which
        // yields zero padding.
        if (typedArray.hasValue(0)) {
            int thumbId = typedArray.getResourceId(0, R.mipmap.update_dialog_seekbar_icon);
            Bitmap bitmapThumb = BitmapFactory.decodeResource(getResources(), thumbId);
            if (null != bitmapThumb) {
                thumbBitmapWidth = bitmapThumb.getWidth();
                bitmapThumb.recycle();
            }
        }
        typedArray.recycle();

        // Half the thumb on each side keeps the thumb inside the view at progress 0 and at max; a
        // 40 px thumb gives 20 px left and right.
        setPadding(thumbBitmapWidth / 2, 0, thumbBitmapWidth / 2, 0);
    }

    public int getThumbBitmapWidth() {
        return thumbBitmapWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false drops every touch, so dragging never changes progress.
        return false;
    }
}
