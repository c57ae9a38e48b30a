/*
 * Builds a SpannableString from the text and styles each SpannableStrVo's range. A colour span is
 * added when the colour is non-null, and a bold span when bold is set.
 */
package com.lorsalin.module_login.view.span;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanStringUtils {

    public static SpannableString setTextForegroundColorAndBold(String text, SpannableStrVo... spans) {
        SpannableString spannableString = new SpannableString(text);
        // With no spans, the text comes back unstyled.
        for (SpannableStrVo vo : spans) {
            if (vo.color != null) {
                // parseColor throws on a malformed colour string, and setSpan throws for a range
                // outside the text.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(vo.color)), vo.start, vo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (vo.bold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), vo.start, vo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
