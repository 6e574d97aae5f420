package com.viewpagerindicator.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.view.indicator.Indicator;

/**
 * Colours a tab's text between the unselected and the selected colour by how selected the tab
 * is. The text is the tab view itself when it is a TextView, else the first TextView inside it.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;

    public OnTransitionTextListener() {
    }

    /** Returns this, so it can be passed straight to setOnTransitionListener. */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView != null) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        if (percent <= 0f) return from;
        if (percent >= 1f) return to;
        int a = mix((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, percent);
        int r = mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, percent);
        int g = mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, percent);
        int b = mix(from & 0xFF, to & 0xFF, percent);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int from, int to, float percent) {
        return Math.round(from + (to - from) * percent);
    }
}
