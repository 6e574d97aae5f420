package com.fenlavel.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down filter menu: a row of tabs above the page content. Tapping a tab opens its popup
 * view over the content, with a dimmed mask over the rest; tapping the same tab again, tapping
 * the mask or calling closeMenu() closes it. setTabText renames the open tab (or the first tab
 * when none is open), so a chosen option can show in its tab.
 */
public class DropDownMenu extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFFFF8A00;
    private static final int UNSELECTED_COLOR = 0xFF666666;
    private static final int DIVIDER_COLOR = 0xFFDDDDDD;
    private static final int MASK_COLOR = 0x88888888;
    private static final int TEXT_SIZE_SP = 14;

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;

    private final List<TextView> tabViews = new ArrayList<>();
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Builds the menu: one tab per text, opening the popup view at the same index, above
     * contentView.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        Context context = getContext();
        tabMenuView.removeAllViews();
        tabViews.clear();
        containerView.removeAllViews();
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(context, tabTexts.get(i), i);
        }

        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(Context context, String text, final int position) {
        TextView tab = new TextView(context);
        tab.setSingleLine(true);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setCompoundDrawablePadding(dp(4));
        tab.setText(text);
        setTabState(tab, false);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabViews.add(tab);
    }

    private void setTabState(TextView tab, boolean open) {
        tab.setTextColor(open ? SELECTED_COLOR : UNSELECTED_COLOR);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, createArrow(open), null);
    }

    /** A small triangle: pointing up while the tab is open, down otherwise. */
    private ShapeDrawable createArrow(boolean up) {
        Path path = new Path();
        if (up) {
            path.moveTo(0f, 1f);
            path.lineTo(1f, 0f);
            path.lineTo(2f, 1f);
        } else {
            path.moveTo(0f, 0f);
            path.lineTo(2f, 0f);
            path.lineTo(1f, 1f);
        }
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2f, 1f));
        arrow.getPaint().setColor(up ? SELECTED_COLOR : UNSELECTED_COLOR);
        arrow.setIntrinsicWidth(dp(10));
        arrow.setIntrinsicHeight(dp(5));
        return arrow;
    }

    private void switchMenu(int position) {
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            boolean open = i == position;
            setTabState(tabViews.get(i), open);
            popupMenuViews.getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /** Renames the open tab, or the first tab when no menu is open. */
    public void setTabText(String text) {
        int position = currentTabPosition != -1 ? currentTabPosition : 0;
        if (position < tabViews.size()) {
            tabViews.get(position).setText(text);
        }
    }

    /** Whether a popup is open. */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        setTabState(tabViews.get(currentTabPosition), false);
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }
}
