package com.viewpagerindicator.view.indicator.slidebar;

import android.graphics.Canvas;

/**
 * The mark an indicator draws under (or over) its selected tab. The indicator works out the
 * tab's bounds and asks the bar for its size, then lets it draw itself.
 */
public interface ScrollBar {

    enum Gravity {
        /** Drawn over the top edge of the tabs. */
        TOP_FLOAT,
        /** Drawn over the bottom edge of the tabs. */
        BOTTOM_FLOAT
    }

    Gravity getGravity();

    /** Bar height in pixels for a tab of the given height. */
    int getHeight(int tabHeight);

    /** Bar width in pixels for a tab of the given width. */
    int getWidth(int tabWidth);

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
