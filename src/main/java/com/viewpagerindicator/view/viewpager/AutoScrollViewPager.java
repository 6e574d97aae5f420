/*
 * Turns the pages of a ViewPager automatically. A Runnable on the main-thread Handler steps one
 * page and then reposts itself every interval milliseconds while isAutoScroll is true.
 * startAutoScroll and stopAutoScroll add and remove that Runnable. Touch dispatch pauses it on a
 * finger down and resumes it on up or cancel. Detaching from the window removes the pending step,
 * and attaching again reposts it. At construction, reflection swaps ViewPager's private scroller
 * for a DurationScroller. An automatic step sets that scroller's factor just before calling
 * setCurrentItem and puts it back to 1.0 right after.
 */
package com.viewpagerindicator.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval milliseconds while auto scroll is on,
 * going back to the first page after the last. The page change animation of an automatic step
 * lasts autoScrollDurationFactor times the normal one. Touching the pager pauses the automatic
 * steps until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Default delay between automatic steps, in milliseconds.
     */
    private static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private double autoScrollDurationFactor = 1.0;
    /**
     * Whether automatic steps should run. scrollTask checks it before each step and
     * onAttachedToWindow checks it when reposting.
     */
    private boolean isAutoScroll = false;
    /**
     * True only while a touch has paused a running auto scroll, so lifting the finger restarts
     * steps only if they were running at the touch.
     */
    private boolean stopByTouch = false;

    /**
     * Bound to the main looper, so scrollTask and the setCurrentItem calls it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DurationScroller scroller;

    /**
     * Runs one step and posts itself again, forming a chain that lasts until the callbacks are
     * removed or isAutoScroll is false.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The flag stops a step that was already due when auto scroll was switched off.
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        // The scroller is swapped at construction, before any page change can start an animation
        // with the stock one.
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /** Time between two automatic steps, in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** How many times longer than normal the animation of an automatic step lasts. */
    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Pending runs are removed first, so calling start twice does not create two chains that
        // step twice per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With zero or one page there is nowhere to move. The chain keeps running, so steps begin
        // once the adapter has more pages.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // After the last page the pager jumps to page 0 without animation. With 4 pages, the next
        // index after 3 is 4, which is at or past the count.
        if (next >= count) {
            setCurrentItem(0, false);
            return;
        }
        // The stretched duration applies only to the animation this setCurrentItem starts. The
        // factor goes back to 1.0 right after, so swipes by the user animate at normal speed.
        if (scroller != null) {
            scroller.setScrollDurationFactor(autoScrollDurationFactor);
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.setScrollDurationFactor(1.0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a touch that lands while auto scroll is running pauses it and records that it did
        // so.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            stopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
            stopByTouch = false;
            startAutoScroll();
        }
        // The event is always passed on, so the pager still handles the swipe itself.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is removed so it does not run while off window. isAutoScroll is kept,
        // so onAttachedToWindow can resume.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            // A full interval passes after reattaching before the next step, and any leftover run
            // is removed first.
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    /** Puts a scroller whose durations can be stretched into the pager (ViewPager keeps it private). */
    private void setViewPagerScroller() {
        try {
            // The stock interpolator is read from ViewPager's static field, so the replacement
            // scroller keeps the same easing.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            // From here on, ViewPager's own smooth scrolls use this DurationScroller.
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If reflection fails, the pager keeps its own scroller. Automatic steps still happen,
            // but at normal animation speed.
            scroller = null;
        }
    }

    /**
     * A Scroller that multiplies the duration of each startScroll by a factor.
     */
    private static class DurationScroller extends Scroller {
        private double scrollDurationFactor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double factor) {
            this.scrollDurationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 600 ms scroll with a factor of 2.5 lasts (int) 1500.0 = 1500 ms. The
            // cast truncates any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }
}
