/*
 * Shows a row of tabs that scrolls sideways and keeps the selected tab centred. The tabs sit in an
 * inner FixedIndicatorView, and every Indicator call is passed on to it. On each measure pass, if
 * split auto is on, the view measures the row at its natural width. It then picks the equal or the
 * wrap split method, and turns fill-viewport on or off to match. After each selection change or
 * page-scroll callback the view scrolls the row to that tab's centre. If the tabs have no width
 * yet, the scroll waits until the next layout.
 */
package com.viewpagerindicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * Tabs in a horizontally scrolling row. When all tabs fit (split auto, the default) they share
 * the width equally; otherwise each keeps its own width and the row scrolls so that the
 * selected tab is centred. The tabs themselves live in an inner FixedIndicatorView.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * Inner row that owns the tab views, the adapter, the listeners and the scroll bar. This class
     * adds only the horizontal scrolling around it.
     */
    private FixedIndicatorView fixedIndicatorView;
    /**
     * When true, onMeasure chooses the split method from whether the natural row width fits. When
     * false, the row keeps the wrap method set in init.
     */
    private boolean splitAuto = true;
    /**
     * Set when a scroll was asked for before the view or the tab had a width. onLayout clears it
     * and scrolls to the current item.
     */
    private boolean pendingScroll = false;

    public ScrollIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        fixedIndicatorView = new FixedIndicatorView(context);
        // The row starts at its natural width, so it can grow wider than this view and be
        // scrolled.
        fixedIndicatorView.applySplitMethod(FixedIndicatorView.SPLITMETHOD_WRAP);
        // WRAP_CONTENT width lets the child be wider than the viewport, which is what
        // HorizontalScrollView scrolls over.
        addView(fixedIndicatorView, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether tabs that all fit are spread equally over the width. */
    public boolean isSplitAuto() {
        return splitAuto;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no available width to compare against, so the current
        // split method is kept.
        if (splitAuto && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // The row is switched back to wrap before measuring. A row left in the equal mode from
            // an earlier pass would otherwise report a width shaped by that mode.
            fixedIndicatorView.applySplitMethod(FixedIndicatorView.SPLITMETHOD_WRAP);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                    heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            // An unbounded width gives the row's natural total width. The height is limited
            // AT_MOST to the given size, unless that size is itself UNSPECIFIED.
            fixedIndicatorView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            // For example, 360 px available and a natural row of 300 px fits, so the equal method
            // is used; a 420 px row would keep wrap and scroll.
            boolean fits = fixedIndicatorView.getMeasuredWidth() <= available;
            fixedIndicatorView.applySplitMethod(fits ? FixedIndicatorView.SPLITMETHOD_EQUALS
                    : FixedIndicatorView.SPLITMETHOD_WRAP);
            // With fill-viewport on, HorizontalScrollView stretches the child to the viewport
            // width, which the equal split needs. The call is skipped when nothing changed.
            if (isFillViewport() != fits) {
                setFillViewport(fits);
            }
        }
        // The superclass then measures the child again under the split method and fill-viewport
        // setting chosen above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is cleared before the retry. scrollToTab can set it again if the widths are
        // still zero, so the scroll is retried on the next layout rather than lost.
        if (pendingScroll) {
            pendingScroll = false;
            scrollToTab(fixedIndicatorView.getCurrentItem(), 0f, false);
        }
    }

    private void scrollToTab(int position, float offset, boolean smooth) {
        View tab = fixedIndicatorView.getItemView(position);
        if (tab == null) {
            return;
        }
        // A zero width means layout has not happened yet, so tab positions are not known. The
        // scroll is deferred to onLayout.
        if (getWidth() == 0 || tab.getWidth() == 0) {
            pendingScroll = true;
            return;
        }
        // The target point slides from this tab's centre towards the next one's by offset. For
        // example, with centres at 50 and 160 and an offset of 0.5, the target is 105.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = fixedIndicatorView.getItemView(position + 1);
        if (offset > 0f && next != null) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center = center + (nextCenter - center) * offset;
        }
        // The target is put in the middle of this view. For a target of 105 and a width of 360, x
        // is -75, which HorizontalScrollView.scrollTo clamps to 0, so the first tabs stay at the
        // left edge.
        int x = Math.round(center - getWidth() / 2f);
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        fixedIndicatorView.setAdapter(adapter);
        // New tabs change the natural row width, so a fresh measure pass decides the split method
        // again.
        requestLayout();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        fixedIndicatorView.setOnItemSelectListener(listener);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        fixedIndicatorView.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        fixedIndicatorView.setScrollBar(scrollBar);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        fixedIndicatorView.setCurrentItem(item, anim);
        // The index is read back from the row so the scroll goes to the item the row actually
        // selected.
        scrollToTab(fixedIndicatorView.getCurrentItem(), 0f, anim);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fixedIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // There is no animation here because the pager sends this callback on every frame of a
        // drag. Scrolling at once keeps the row in step with the page.
        scrollToTab(position, positionOffset, false);
    }
}
