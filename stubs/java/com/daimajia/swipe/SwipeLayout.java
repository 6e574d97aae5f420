/*
 * Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe).
 * Working replacement: a FrameLayout whose first child is the bottom view (e.g. a delete
 * button) and whose last child is the surface. Swiping the surface to the left past half the
 * bottom view's width opens it (the surface moves left and the bottom view slides in from the
 * right edge); open/close do it in code.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * Only PullOut exists here, unlike the library, which also offers LayDown.
     */
    public enum ShowMode {
        PullOut
    }

    private boolean clickToClose;
    private boolean open;
    private final List<SimpleSwipeListener> swipeListeners = new ArrayList<>();

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private float dragStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut, the one mode there is, is also the default. */
    public void setShowMode(ShowMode mode) {
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        if (listener != null) {
            swipeListeners.add(listener);
        }
    }

    /**
     * smooth is ignored in this stub and the surface jumps straight to the open offset, unlike the
     * library, which animates the opening when smooth is true.
     */
    public void open(boolean smooth) {
        applyOffset(-bottomWidth());
        if (!open) {
            open = true;
            for (SimpleSwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    /**
     * smooth is ignored here too, so the surface snaps back to offset 0, unlike the library, which
     * animates the closing when smooth is true.
     */
    public void close(boolean smooth) {
        applyOffset(0);
        if (open) {
            open = false;
            for (SimpleSwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onClose(this);
            }
        }
    }

    private View surfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int bottomWidth() {
        View bottom = bottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /** offset is the surface's translation: 0 closed, -bottomWidth open. */
    private void applyOffset(float offset) {
        View surface = surfaceView();
        View bottom = bottomView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (bottom != null) {
            bottom.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
            bottom.setTranslationX(bottomWidth() + offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View b = bottomView();
        if (b != null) {
            // bottom view sits at the right edge
            int w = b.getMeasuredWidth();
            // Only a bottom view pinned to the right edge is supported, so a row opens only by
            // swiping left, unlike the library, which also supports left, top and bottom drag
            // edges.
            int l = right - left - getPaddingRight() - w;
            b.layout(l, b.getTop(), l + w, b.getBottom());
        }
        applyOffset(open ? -bottomWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragStartOffset = open ? -bottomWidth() : 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && bottomView() != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (open && clickToClose && !dragging) {
                    View surface = surfaceView();
                    if (surface != null && ev.getX() < surface.getRight() + surface.getTranslationX()) {
                        close(true);
                        return true;
                    }
                }
                return false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragStartOffset = open ? -bottomWidth() : 0;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (bottomView() == null || Math.abs(ev.getX() - downX) <= touchSlop)) {
                    return true;
                }
                float offset = dragStartOffset + ev.getX() - downX;
                offset = Math.max(-bottomWidth(), Math.min(0, offset));
                dragging = true;
                applyOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    View surface = surfaceView();
                    float current = surface == null ? 0 : surface.getTranslationX();
                    dragging = false;
                    if (-current > bottomWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                    return true;
                }
                if (open && clickToClose) {
                    close(true);
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performRowClick();
                }
                return true;
        }
        return false;
    }

    /** A tap on a closed row inside a list is that list's item click. */
    private void performRowClick() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(this);
        if (position != AdapterView.INVALID_POSITION) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row != null ? row : this, position, list.getItemIdAtPosition(position));
        }
    }
}
