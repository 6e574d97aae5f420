/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh).
 * Working replacement: a vertical LinearLayout holding a header label, the refreshable view
 * (inside a FrameLayout) and a footer label. Dragging down at the top (or up at the bottom) past
 * a threshold and releasing starts a refresh and calls the listener; onRefreshComplete ends it.
 * pullUp() does the same as a finished pull from the end, for callers without touch input.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** One callback for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate callbacks for a pull from the start (down) and from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static class Labels {
        CharSequence pull;
        CharSequence release;
        CharSequence refreshing;

        Labels(CharSequence pull, CharSequence release, CharSequence refreshing) {
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
        }
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * These pull, release and refreshing texts are fixed English strings; the library's public
     * class takes its default labels from its string resources instead.
     */
    private final Labels startLabels = new Labels("Pull to refresh", "Release to refresh", "Loading...");
    private final Labels endLabels = new Labels("Pull to load more", "Release to load more", "Loading...");

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean refreshing;
    private boolean refreshingFromStart = true;

    // drag state
    private final int touchSlop;
    private final int releaseThreshold;
    private float initialY;
    private boolean dragging;
    private boolean draggingFromStart;
    private boolean pastThreshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is a fixed 50dp. The library's public class instead measures the pull
        // against the size of its header or footer loading layout.
        releaseThreshold = dp(50);

        headerView = createLabelView(context);
        footerView = createLabelView(context);
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView.getId() == View.NO_ID) {
            refreshableView.setId(View.generateViewId());
        }
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Header and footer are plain TextViews that are switched between GONE and VISIBLE, so
        // showing one pushes the wrapped view aside. The library's public class scrolls the whole
        // widget to reveal an animated loading layout instead.
        super.addView(headerView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        super.addView(refreshableViewWrapper, -1,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /** Builds the view that is refreshed (list, scroll view, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row / top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row / bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    private TextView createLabelView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The wrapped view. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The FrameLayout holding the refreshable view (and an empty view, for lists). */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /** Children declared inside this widget in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view is not a ViewGroup");
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.PULL_FROM_START;
        }
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends the current refresh and hides the header/footer. */
    public final void onRefreshComplete() {
        // Everything is reset and hidden at once, even when no refresh is running. The library's
        // public class acts only while refreshing, and it scrolls back smoothly.
        refreshing = false;
        dragging = false;
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /** Acts as a completed pull from the end (drag up at the bottom, then release). */
    public boolean pullUp() {
        // The library's public class has no pullUp method.
        if (refreshing || !mode.allowsEnd()) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) startLabels.pull = pullLabel;
                if (includeEnd) endLabels.pull = pullLabel;
                refreshLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) startLabels.release = releaseLabel;
                if (includeEnd) endLabels.release = releaseLabel;
                refreshLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) startLabels.refreshing = refreshingLabel;
                if (includeEnd) endLabels.refreshing = refreshingLabel;
                refreshLabels();
            }
        };
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        refreshingFromStart = fromStart;
        dragging = false;
        refreshLabels();
        callRefreshListener();
    }

    @SuppressWarnings("unchecked")
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (refreshingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Puts the header/footer in the state that matches refreshing/dragging. */
    private void refreshLabels() {
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        if (refreshing) {
            TextView v = refreshingFromStart ? headerView : footerView;
            Labels l = refreshingFromStart ? startLabels : endLabels;
            v.setText(l.refreshing);
            v.setVisibility(View.VISIBLE);
        } else if (dragging) {
            TextView v = draggingFromStart ? headerView : footerView;
            Labels l = draggingFromStart ? startLabels : endLabels;
            v.setText(pastThreshold ? l.release : l.pull);
            v.setVisibility(View.VISIBLE);
        }
    }

    // ---- touch: a real pull ----

    private boolean pullEnabled() {
        return isEnabled() && !refreshing && (mode.allowsStart() || mode.allowsEnd());
    }

    private boolean tryStartDrag(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            dragging = true;
            draggingFromStart = true;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            dragging = true;
            draggingFromStart = false;
        }
        if (dragging) {
            pastThreshold = false;
            refreshLabels();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev.getY())) {
                    return true;
                }
                float distance = draggingFromStart ? ev.getY() - initialY : initialY - ev.getY();
                boolean past = distance / 2f >= releaseThreshold;
                if (past != pastThreshold) {
                    pastThreshold = past;
                    refreshLabels();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean start = draggingFromStart;
                    boolean release = pastThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    dragging = false;
                    pastThreshold = false;
                    if (release) {
                        startRefresh(start);
                    } else {
                        refreshLabels();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }
}
