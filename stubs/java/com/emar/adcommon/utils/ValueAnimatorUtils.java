// Stand-in for the emar ad SDK's helper com.emar.adcommon.utils.ValueAnimatorUtils: sets the
// animator duration scale back to 1, so animations run even when the developer option turned them off.
package com.emar.adcommon.utils;

import android.animation.ValueAnimator;

public class ValueAnimatorUtils {

    public static void resetDurationScale() {
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
