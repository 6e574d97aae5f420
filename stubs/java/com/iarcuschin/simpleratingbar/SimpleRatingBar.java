/*
 * Stand-in for the SimpleRatingBar widget (com.iarcuschin.simpleratingbar).
 * Working replacement: draws a row of stars (filled up to the rating), lets the user set the
 * rating by touching a star unless it is an indicator, and reports every change to the
 * listener. From a layout it reads the framework attributes android:rating, android:numStars,
 * android:stepSize and android:isIndicator (no custom attributes needed).
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int numberOfStars = 5;
    private float stepSize = 0.5f;
    private float rating;
    private boolean indicator;
    private OnRatingBarChangeListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starSpacing;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        starSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        fillPaint.setColor(Color.rgb(255, 165, 0));
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.rgb(255, 165, 0));
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2f);
        if (attrs != null) {
            numberOfStars = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "numStars", numberOfStars));
            stepSize = attrs.getAttributeFloatValue(ANDROID_NS, "stepSize", stepSize);
            if (stepSize <= 0f) stepSize = 0.5f;
            indicator = attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
            rating = clamp(attrs.getAttributeFloatValue(ANDROID_NS, "rating", 0f));
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating (clamped to 0..number of stars) and reports it with fromUser false. */
    public void setRating(float rating) {
        setRatingInternal(rating, false);
    }

    /** An indicator only shows the rating; touches do not change it. */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    private float clamp(float value) {
        if (value < 0f) return 0f;
        if (value > numberOfStars) return numberOfStars;
        return value;
    }

    private void setRatingInternal(float value, boolean fromUser) {
        rating = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (numberOfStars * starSize + (numberOfStars - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < numberOfStars; i++) {
            float x = left + i * (starSize + starSpacing);
            buildStar(x, top);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(x, top, x + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, emptyPaint);
        }
    }

    private void buildStar(float x, float y) {
        starPath.reset();
        float cx = x + starSize / 2f;
        float cy = y + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy - (float) (r * Math.sin(angle));
            if (k == 0) starPath.moveTo(px, py);
            else starPath.lineTo(px, py);
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                float raw = x / (starSize + starSpacing);
                float stepped = (float) Math.ceil(raw / stepSize) * stepSize;
                float value = clamp(stepped);
                if (value != rating || event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRatingInternal(value, true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return false;
    }
}
