/*
 * Draws the text itself, centred and filled with a vertical three-stop gradient that is rebuilt
 * from the color array on every draw; setGradientColor swaps the stops and requests a redraw.
 */
package com.lorsalin.module_login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描述：渐变文字
 */
public class GradientColorTextView extends AppCompatTextView {

    /**
     * Reused scratch rectangle; getTextBounds overwrites it on each draw with the current text's
     * bounds.
     */
    private Rect mTextBound = new Rect();

    private int[] color = {0xFFFF6137, 0xFFFE5426, 0xFFF02E2C};
    private float[] positions = {0, 0.5f, 1.0f};

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient runs top to bottom across the view's full measured height.
        int height = getMeasuredHeight();
        Paint paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), mTextBound);
        LinearGradient linearGradient = new LinearGradient(0,0,0,height,color,positions, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        // Centring uses integer math: for a 200 px wide view and 81 px wide text, x is 100 - 40 =
        // 60, and the baseline sits half the text height below the vertical middle.
        canvas.drawText(text,getMeasuredWidth()/2-mTextBound.width()/2,getMeasuredHeight()/2+mTextBound.height()/2,paint);
    }

    /**
     * Writes into the same array the next onDraw reads, so invalidate is enough for the new colors
     * to apply.
     */
    public void setGradientColor(int start, int middle, int end) {
        color[0] = start;
        color[1] = middle;
        color[2] = end;
        invalidate();
    }
}
