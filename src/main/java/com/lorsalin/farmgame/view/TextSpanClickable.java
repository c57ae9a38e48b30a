/*
 * A clickable text span drawn in a fixed blue color that forwards each click to the optional
 * spanClicked callback.
 */
package com.lorsalin.farmgame.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class TextSpanClickable extends ClickableSpan {
    private Context context;
    private String title;
    public DefineTextSpanClicked spanClicked;

    public TextSpanClickable(Context context, String title){
        this.context=context;
        this.title=title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the text is not underlined.
        ds.setColor(Color.parseColor("#3f5ea5"));
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Clicks do nothing until a caller assigns spanClicked.
        if (spanClicked!=null)
            spanClicked.onTextSpanClicked();
    }

    public interface DefineTextSpanClicked{
        void onTextSpanClicked();
    }
}
