package com.lorsalin.module_login.view.span;

/**
 * A range [start, end) of a text with its colour ("#RRGGBB", null keeps the text's colour) and
 * whether it is bold.
 */
public class SpannableStrVo {
    final int start;
    final int end;
    final String color;
    final boolean bold;

    public SpannableStrVo(int start, int end, String color, boolean bold) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.bold = bold;
    }

    public SpannableStrVo(int start, int end, String color) {
        this(start, end, color, true);
    }

    public SpannableStrVo(int start, int end, boolean bold) {
        this(start, end, null, bold);
    }
}
