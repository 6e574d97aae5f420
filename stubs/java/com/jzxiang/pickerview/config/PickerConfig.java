/*
 * Stand-in for the time picker library's PickerConfig (com.jzxiang.pickerview.config).
 * Working replacement: the colours and text size WheelView uses to draw an ArrayWheelAdapter.
 */
package com.jzxiang.pickerview.config;

import android.graphics.Color;

public class PickerConfig {
    /** Accent colour (toolbar background of the dialog). */
    public int mThemeColor = Color.rgb(0x4a, 0x90, 0xe2);
    /** Colour of the items that are not selected. */
    public int mWheelTVNormalColor = Color.GRAY;
    /** Colour of the selected (centre) item. */
    public int mWheelTVSelectorColor = Color.BLACK;
    /** Item text size in sp. */
    public int mWheelTVSize = 12;
}
