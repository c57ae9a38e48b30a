// Stand-in for the SuperTextView library's view (com.coorchice.library.SuperTextView): a plain TextView taking
// the standard TextView attributes from XML.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
