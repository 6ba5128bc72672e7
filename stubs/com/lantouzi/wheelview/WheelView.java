/*
 * Stand-in for lantouzi's WheelView (com.lantouzi.wheelview), which the registry does not serve: a
 * picker that draws its items as a vertical list with the selected one in the middle, highlighted.
 * The user drags the list to select the item that stops in the middle, or taps an item to select it.
 */
package com.lantouzi.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The list runs up and down, unlike lantouzi's WheelView, which lays its items out side by side
 * like a ruler.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = 0xFF8E8E93;
    private static final int SELECTED_COLOR = 0xFF007AFF;
    private static final int BAND_COLOR = 0x308E8E93;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int selectedPosition;
    /** How far the list has moved up: selectedPosition * itemHeight once it has settled. */
    private float offset;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private ValueAnimator settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> items) {
        this.items = items;
        selectedPosition = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        setMeasuredDimension(
                resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ITEMS * itemHeight) + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(BAND_COLOR);
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        float textMiddle = (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == selectedPosition ? SELECTED_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(i == selectedPosition);
            canvas.drawText(items.get(i), centerX, y - textMiddle, paint);
        }
        paint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min((items.size() - 1) * itemHeight, downOffset + dy));
                    selectedPosition = Math.round(offset / itemHeight);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap: select the item under the finger.
                    int tapped = Math.round((offset + event.getY() - getHeight() / 2f) / itemHeight);
                    selectedPosition = Math.max(0, Math.min(items.size() - 1, tapped));
                    performClick();
                }
                settleOnSelected();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleOnSelected();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Scrolls the list until the selected item lies in the middle. */
    private void settleOnSelected() {
        settle = ValueAnimator.ofFloat(offset, selectedPosition * itemHeight);
        settle.setDuration(150);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.start();
        invalidate();
    }
}
