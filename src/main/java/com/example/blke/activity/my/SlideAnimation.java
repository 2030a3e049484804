/*
 * Animation that slides the login content vertically by writing its translation directly.
 */
package com.example.blke.activity.my;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把登录页的内容从当前位置竖直移到 target（负值向上），结束后停在那里。
 */
class SlideAnimation extends Animation {
    private RegisterAndLoginActivity activity;
    private float from;
    private int target;

    SlideAnimation(RegisterAndLoginActivity activity, int target) {
        this.activity = activity;
        this.target = target;
        // The start position is captured at construction, so the animation should be built just
        // before it starts.
        from = activity.contentLayout.getTranslationY();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: from 0 to a target of -200 at time 0.5 gives -100. Because the view's own
        // translation is set, the position holds after the animation ends.
        activity.contentLayout.setTranslationY(from + (target - from) * interpolatedTime);
    }
}
