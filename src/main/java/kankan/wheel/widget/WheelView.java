/*
 * Draws a vertical picker from adapter views. Each frame draws the rows around currentItem,
 * shifted by scrollingOffset, the pixel distance of the middle row from rest. Drags pass pixel
 * deltas to doScroll, which folds them into that offset and moves currentItem by each whole item
 * height passed. Flings, taps and snaps run a Scroller, and computeScroll feeds its per-frame
 * deltas into the same doScroll. Whenever the motion ends, justify animates the offset back to
 * zero, so one item rests between the two lines. Item height comes from measuring item 0 once and
 * is cached until a new adapter is set.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel of items. The current item sits in the middle between two lines, with
 * visibleItems rows shown in all. Dragging, flinging or tapping a row turns the wheel; it always
 * comes to rest with one item in the middle. Each change of the current item (by touch or by
 * setCurrentItem) is reported to the changing listeners. A cyclic wheel goes round from the last
 * item to the first; otherwise it stops at both ends.
 */
public class WheelView extends View {

    /**
     * Number of rows the wheel asks for when its height is not fixed.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Row height used when item 0 cannot be measured or measures as zero.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Snap animation length in ms, used by justify.
     */
    private static final int SNAP_DURATION = 200;
    /**
     * Animation length in ms when a tapped row turns to the middle.
     */
    private static final int TAP_SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private boolean drawShadows = true;

    /**
     * Cached row height in pixels. Zero means it has not been measured yet, and setViewAdapter
     * resets it.
     */
    private int itemHeight = 0;
    /**
     * Pixel shift of the middle row from rest. Positive moves rows down. doScroll keeps it
     * strictly between minus and plus one item height, and it is zero when at rest.
     */
    private int scrollingOffset = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Views drawn last frame, by draw slot, handed back to the adapter as convert views so it can
     * reuse them.
     */
    private final List<View> itemViews = new ArrayList<>();

    private Scroller scroller;
    /**
     * Scroller position already applied. Each scroll starts at 0, so this is reset to 0 before
     * each start.
     */
    private int lastScrollerY;
    private GestureDetector gestureDetector;
    /**
     * Finger Y at which the last drag delta was applied.
     */
    private float lastTouchY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report flings and taps.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0 with a range of about plus or minus MAX_VALUE/2, so it is
                // in effect unbounded. The wheel ends are enforced by doScroll, not by the
                // scroller.
                lastScrollerY = 0;
                int max = Integer.MAX_VALUE / 2;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int height = getItemHeight();
                // Tap distance from the middle row, measured in the wheel's current shifted
                // position.
                float fromCenter = e.getY() - getHeight() / 2f - scrollingOffset;
                int items = Math.round(fromCenter / height);
                if (items != 0) {
                    // With 40 px rows, a tap 80 px below the middle gives 2 items and dy = -80.
                    // That moves currentItem up by 2, and the -scrollingOffset term also cancels
                    // any partial shift.
                    startScroll(-items * height - scrollingOffset, TAP_SCROLL_DURATION);
                }
                return true;
            }
        });
        linePaint.setColor(0xFFCCCCCC);
        // A 1 dp line, but never thinner than one pixel on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, dp(1)));
        // Opaque white fading to clear, drawn over the rows above and below the centre band.
        int[] shadowColors = {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views from the old adapter are not handed to the new one as convert views. The height is
        // remeasured, and any running motion is stopped; currentItem is kept as it was.
        itemViews.clear();
        itemHeight = 0;
        scroller.forceFinished(true);
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out-of-range indexes wrap round on a cyclic wheel and are
     * moved to the nearest end otherwise. Listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        // With no items there is nothing to select, and currentItem stays as it is.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // The double modulo wraps negative values too: with 5 items, -1 gives 4 and 7
                // gives 2.
                index = ((index % count) + count) % count;
            } else {
                index = index < 0 ? 0 : count - 1;
            }
        }
        // A running fling or snap is stopped, otherwise it would go on moving the wheel away from
        // the chosen item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Setting the same item again does not notify listeners.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add listeners during its callback without breaking
        // the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Item 0 is built without a convert view or parent just to read its natural height.
            // All rows are then drawn at this same height.
            View view = viewAdapter.getItem(0, null, null);
            if (view != null) {
                // Unbounded specs give the item's own preferred height.
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(dp(DEFAULT_ITEM_HEIGHT_DP));
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int maxWidth = 0;
            // Width comes from the widest of at most the first 100 items. Each view is passed back
            // as a convert view for the next, so the adapter may reuse one view.
            int count = Math.min(getItemsCount(), 100);
            View convert = null;
            for (int i = 0; i < count; i++) {
                View view = viewAdapter.getItem(i, convert, null);
                if (view == null) continue;
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                convert = view;
            }
            // Padding is added, and the view's minimum width takes over if larger. AT_MOST then
            // caps the result at the given size.
            width = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // For example, 40 px rows and 5 visible items need 200 px plus the vertical padding.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;

        if (count > 0 && width > 0) {
            // One extra row on each side is drawn: with 5 visible rows, i runs from -3 to 3. This
            // fills the gap at the edges while the wheel is shifted by scrollingOffset.
            int half = visibleItems / 2 + 1;
            int slot = 0;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Slots count only the rows actually drawn, so the same slot tends to get back the
                // view it held last frame.
                View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
                View view = viewAdapter.getItem(index, convert, null);
                if (view == null) {
                    continue;
                }
                if (slot < itemViews.size()) {
                    itemViews.set(slot, view);
                } else {
                    itemViews.add(view);
                }
                slot++;
                // Each row is forced to the content width and the shared row height before it is
                // drawn, whatever size the adapter view wanted.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, height);
                // Row i is placed i row heights from the centred middle row and shifted by
                // scrollingOffset. With a height of 300, rows of 40 and an offset of 10, row -1
                // starts at 150 - 20 - 40 + 10 = 100.
                float top = centerY - height / 2f + i * height + scrollingOffset;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
        }

        // The two lines mark the rest position of the middle row, whatever the scroll offset.
        float lineTop = centerY - height / 2f;
        float lineBottom = centerY + height / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);

        if (drawShadows) {
            // Each shadow reaches from the edge to the nearest centre line, so the middle band is
            // left clear.
            int shadowHeight = (int) lineTop;
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here lets a disabled or empty wheel pass touches on to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // The detector sees the event first. A fling it starts on ACTION_UP leaves the scroller
        // running, so the UP case below skips justify.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touching stops any fling or snap, so the finger takes over from where the wheel
                // is.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the drag as its own scroll.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                int delta = (int) (y - lastTouchY);
                // lastTouchY moves only when a whole pixel was applied. Fractional finger motion
                // therefore adds up over events instead of being dropped.
                if (delta != 0) {
                    lastTouchY = y;
                    doScroll(delta);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A plain drag ends with the scroller idle and snaps at once. After a fling,
                // computeScroll snaps when the fling ends.
                if (scroller.isFinished()) {
                    justify();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by delta pixels (positive: down, towards smaller indexes), changing the
     * current item each time a whole item height has passed. Returns false if an end stopped it.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return false;
        }
        int height = getItemHeight();
        // Integer division truncates towards zero. With 40 px rows, offset 30 and delta 25 give
        // total 55: one step up to currentItem - 1, with offset 15. A total of -55 gives one step
        // the other way, with offset -15.
        int total = scrollingOffset + delta;
        int steps = total / height;
        int position = currentItem - steps;
        int offset = total - steps * height;
        boolean free = true;
        if (isCyclic) {
            position = ((position % count) + count) % count;
        } else {
            // The cases clamp at the ends of a non-cyclic wheel. Being past either end, or being
            // on an end item and shifted further outward, pins the offset to 0 and reports the
            // stop.
            if (position < 0) {
                position = 0;
                offset = 0;
                free = false;
            } else if (position >= count) {
                position = count - 1;
                offset = 0;
                free = false;
            } else if (position == 0 && offset > 0) {
                offset = 0;
                free = false;
            } else if (position == count - 1 && offset < 0) {
                offset = 0;
                free = false;
            }
        }
        scrollingOffset = offset;
        // Listeners hear of each item passed during the motion, not just where it ends.
        changeCurrentItem(position);
        invalidate();
        return free;
    }

    /** Brings the nearest item to the middle. */
    private void justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0) {
            return;
        }
        int dy;
        // The wheel finishes the step if more than half a row is shown, otherwise it goes back.
        // With 40 px rows, offset 30 gives dy 10 and currentItem moves one up. Offset -30 gives dy
        // -10 and it moves one down. Offset 15 gives dy -15, which returns to the same item.
        if (Math.abs(offset) > height / 2) {
            dy = offset > 0 ? height - offset : -height - offset;
        } else {
            dy = -offset;
        }
        startScroll(dy, SNAP_DURATION);
    }

    private void startScroll(int dy, int duration) {
        // The previous animation is ended and the position baseline reset, because computeScroll
        // measures deltas from lastScrollerY.
        scroller.forceFinished(true);
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, dy, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            // A zero delta skips doScroll. Otherwise, hitting a non-cyclic end stops the scroller
            // so a fling does not keep pushing against it.
            boolean free = delta == 0 || doScroll(delta);
            if (!free) {
                scroller.forceFinished(true);
            }
            // Once the motion is over, the wheel is snapped to rest. A snap that ends exactly on
            // an item leaves offset 0, so justify then does nothing and the loop ends.
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
