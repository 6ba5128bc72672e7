/*
 * Makes a horizontal seek bar stand upright by swapping width and height when it is sized and
 * measured, and rotating the canvas before drawing. Touches are handled here instead of by the
 * superclass. Each down, move or up turns the finger's y into progress, with the bottom of the
 * padded track at 0. The listener is kept so tracking start and stop can be reported around that
 * mapping.
 */
package telvabex.imusicplayer12.customview_phonex.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A seek bar standing upright: the minimum at the bottom, the maximum at the top. It is measured,
 * drawn and dragged as a horizontal bar turned a quarter turn to the left.
 */
public class VerticalSeekBarIPlayerPhoneX extends AppCompatSeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBarIPlayerPhoneX(Context context) {
        super(context);
    }

    public VerticalSeekBarIPlayerPhoneX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the superclass lays its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped, so the measured width is the upright bar's height;
        // setMeasuredDimension swaps them back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotated alone, the bar would draw above the view; shifting by minus the height brings it
        // back, with the minimum at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept because onTouchEvent reports start and stop of tracking itself.
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    /**
     * The thumb is placed along the height, not the width the horizontal bar would use.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Keeps a scrolling parent from taking the vertical drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null)
                    changeListener.onStartTrackingTouch(this);
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                // fall through
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null)
                    changeListener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    private void setProgressFromY(float y) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // A track with no height, as before layout, leaves progress unchanged.
        if (available <= 0)
            return;
        // Example: height 220, padding 10 each gives available 200; y 60 gives 150 from the
        // bottom, so 0.75, which is 75 of max 100; a finger beyond the track is clamped to 0 or
        // max.
        float fromBottom = available - (y - getPaddingTop());
        setProgress(Math.round(getMax() * Math.min(Math.max(fromBottom / available, 0f), 1f)));
    }
}
