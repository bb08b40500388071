/*
 * One-shot layout listener: after the first global layout pass it unregisters itself and sizes the
 * supplied params from the action bar container's measured height.
 */
package com.drasafen.health.message;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Sizes the given layout params relative to the action bar height once the
 * layout is done, then stops listening.
 */
class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    private final ChatNewActivity activity;
    
    private final RelativeLayout.LayoutParams layoutParams;
    
    LayoutSizeListener(final ChatNewActivity activity,
            final RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // It unregisters first so that later layout passes do not resize again. This removal
        // method needs API 16, which the TargetApi annotation marks.
        activity.rlActionBarContainer.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        
        // The int cast truncates both values. For example, a 100 px container gives a height of 45
        // and a width of 30.
        layoutParams.height = (int) (activity.rlActionBarContainer
                .getHeight() * 0.45);
        layoutParams.width = (int) (activity.rlActionBarContainer
                .getHeight() * 0.3);
    }
    
}
