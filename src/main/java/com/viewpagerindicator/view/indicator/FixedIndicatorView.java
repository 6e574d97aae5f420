/*
 * Keeps its selection state (currentItem) apart from the pager-follow state (scrollPosition plus
 * scrollOffset), which setCurrentItem and rebuildTabs reset and onPageScrolled moves. Both feed
 * applyTransitions, which gives each tab a percent, and getBarSpan, which dispatchDraw uses to
 * place the ScrollBar over the tabs. Tab views come from the adapter on each rebuild, reusing
 * earlier views as convertView, and clicks go through setCurrentItem before the listener is told.
 */
package com.viewpagerindicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs in one horizontal row that does not scroll. With SPLITMETHOD_EQUALS (the default) every
 * tab gets the same share of the width; with SPLITMETHOD_WRAP each tab keeps its own width.
 * Tapping a tab selects it and tells the OnItemSelectedListener. The selected tab view is
 * setSelected(true) and the others false, so selector drawables follow the selection.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    /** Every tab gets the same width. */
    public static final int SPLITMETHOD_EQUALS = 0;
    /** Every tab keeps its own (wrap content) width. */
    public static final int SPLITMETHOD_WRAP = 1;

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;

    /**
     * Parallel to the child list: index i is tab i, and every lookup by position relies on this
     * order.
     */
    private final List<View> tabViews = new ArrayList<>();
    private int splitMethod = SPLITMETHOD_EQUALS;

    private int currentItem = 0;
    /**
     * Left tab of the pager drag and the fraction moved toward the next tab; the offset is 0 when
     * resting on a tab.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    public FixedIndicatorView(Context context) {
        super(context);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Views are reused only when the same adapter is set again; a new adapter gets no old
        // views as convertView.
        if (this.adapter != adapter) {
            tabViews.clear();
        }
        this.adapter = adapter;
        rebuildTabs();
    }

    private void rebuildTabs() {
        List<View> oldViews = new ArrayList<>(tabViews);
        tabViews.clear();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldViews.size() ? oldViews.get(i) : null;
            View tab = adapter.getView(i, convertView, this);
            // A view handed back by getView may still have another parent, and addView would throw
            // for it, so it is detached first.
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            tab.setLayoutParams(createTabParams());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            tabViews.add(tab);
            addView(tab);
        }
        // Keeps the selection in range after the count shrinks: with 3 tabs a selection of 5
        // becomes 2, and with none it becomes 0.
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        scrollPosition = currentItem;
        scrollOffset = 0f;
        updateTabs();
    }

    private LayoutParams createTabParams() {
        if (splitMethod == SPLITMETHOD_EQUALS) {
            return new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** SPLITMETHOD_EQUALS (0) or SPLITMETHOD_WRAP (1). */
    public void setSplitMethod(int splitMethod) {
        if (applySplitMethod(splitMethod)) {
            requestLayout();
        }
    }

    /** Changes the tab layout params without asking for a layout; returns whether anything changed. */
    boolean applySplitMethod(int splitMethod) {
        if (this.splitMethod == splitMethod) {
            return false;
        }
        // The field is set before createTabParams is called, since that method reads it.
        this.splitMethod = splitMethod;
        for (View tab : tabViews) {
            LayoutParams params = (LayoutParams) tab.getLayoutParams();
            LayoutParams fresh = createTabParams();
            // The existing params are changed in place: equal split gives width 0 and weight 1,
            // wrap gives wrap-content width and weight 0.
            params.width = fresh.width;
            params.weight = fresh.weight;
        }
        return true;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        // Updating at once gives the new listener the current percent of every tab.
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = tabViews.size();
        if (count == 0) {
            // Without tabs only the index is stored (negative values become 0); rebuildTabs clamps
            // it once tabs exist.
            currentItem = item < 0 ? 0 : item;
            return;
        }
        if (item < 0) item = 0;
        if (item >= count) item = count - 1;
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0f;
        updateTabs();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getItemView(int item) {
        if (item < 0 || item >= tabViews.size()) {
            return null;
        }
        return tabViews.get(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabViews.isEmpty()) {
            return;
        }
        // The position is clamped so a pager with more pages than tabs cannot index past the last
        // tab.
        scrollPosition = Math.max(0, Math.min(position, tabViews.size() - 1));
        scrollOffset = positionOffset;
        applyTransitions();
        invalidate();
    }

    /** Left edge and width of the bar area, following the pager scroll. Returns null without tabs. */
    int[] getBarSpan() {
        if (tabViews.isEmpty()) {
            return null;
        }
        View a = tabViews.get(scrollPosition);
        int left = a.getLeft();
        int width = a.getWidth();
        // While dragging, left and width move linearly toward the next tab: a at left 0 width 100,
        // b at left 100 width 140, offset 0.5 gives left 50 and width 120. On the last tab no next
        // tab exists and its own span is used.
        if (scrollOffset > 0f && scrollPosition + 1 < tabViews.size()) {
            View b = tabViews.get(scrollPosition + 1);
            left = Math.round(left + (b.getLeft() - left) * scrollOffset);
            width = Math.round(width + (b.getWidth() - width) * scrollOffset);
        }
        return new int[]{left, width};
    }

    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == currentItem);
        }
        applyTransitions();
        invalidate();
    }

    private void applyTransitions() {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            float percent;
            if (scrollOffset > 0f) {
                if (i == scrollPosition) {
                    // Tab percents during a drag: position 1 at offset 0.25 gives tab 1 a value of
                    // 0.75, tab 2 a value of 0.25 and every other tab 0.
                    percent = 1f - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                } else {
                    percent = 0f;
                }
            } else {
                percent = i == scrollPosition ? 1f : 0f;
            }
            onTransitionListener.onTransition(tabViews.get(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it appears over the tab views.
        super.dispatchDraw(canvas);
        if (scrollBar == null) {
            return;
        }
        int[] span = getBarSpan();
        // Before layout the tab widths are 0, and nothing is drawn then.
        if (span == null || span[1] <= 0) {
            return;
        }
        int barWidth = scrollBar.getWidth(span[1]);
        int barHeight = scrollBar.getHeight(getHeight());
        // The bar is centred in the span: span 120 wide with a 60 px bar starts 30 px in. It sits
        // at the top for TOP_FLOAT and otherwise at the bottom edge.
        int left = span[0] + (span[1] - barWidth) / 2;
        int top = scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT ? 0 : getHeight() - barHeight;
        scrollBar.draw(canvas, left, top, left + barWidth, top + barHeight);
    }
}
