// Stand-in for the emar ad SDK's animation helpers (com.emar.adcommon.utils.AnimUtils): endless
// attention animations on a view.
package com.emar.adcommon.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimUtils {

    /** A "tada": a quick shrink, then growing while wiggling left and right, repeated. */
    public static void tada1(View view, long duration) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -3f), Keyframe.ofFloat(0.3f, 3f), Keyframe.ofFloat(0.5f, -3f),
                Keyframe.ofFloat(0.7f, 3f), Keyframe.ofFloat(0.9f, -3f), Keyframe.ofFloat(1f, 0f));
        start(ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation), duration);
    }

    /** Scales the view through the given values in both directions, repeated. */
    public static void scaleAnim(View view, long duration, float... values) {
        start(ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, values),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, values)), duration);
    }

    private static void start(ObjectAnimator animator, long duration) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
