package telvabex.imusicplayer12.swipebackactivity_phonex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child that follows a drag starting from the edge named by DragEdge (TOP: pulled down,
 * BOTTOM: pushed up, LEFT: pulled right, RIGHT: pulled left). Released past a third of the screen,
 * or flung, the child leaves the screen and the activity finishes; otherwise it settles back.
 * A drag does not start while the view under the finger can still scroll that way.
 */
public class SwipeBackLayoutActivityIPlayerPhoneX extends ViewGroup {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface SwipeBackListener {
        /**
         * fractionScreen: the drag as a part of the screen (0 at rest, 1 gone); fractionScroll:
         * the drag as a part of the distance at which a release finishes (1 and above finish).
         */
        void onScrollChange(float fractionScreen, float fractionScroll);
    }

    private static final float FINISH_PART = 1f / 3f;
    private static final float FLING_VELOCITY = 2000f;

    private DragEdge dragEdge = DragEdge.TOP;
    private boolean enablePullToBack = true;
    private SwipeBackListener swipeBackListener;
    private final ViewDragHelper dragHelper;
    private View target;
    private int offsetX, offsetY;

    public SwipeBackLayoutActivityIPlayerPhoneX(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutActivityIPlayerPhoneX(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setEnablePullToBack(boolean enable) {
        this.enablePullToBack = enable;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    /**
     * Tells the drag's progress; the activity layout hands it to its listener.
     */
    protected void onSwipeProgress(float fractionScreen, float fractionScroll) {
        if (swipeBackListener != null)
            swipeBackListener.onScrollChange(fractionScreen, fractionScroll);
    }

    /**
     * The child has left the screen; the activity layout finishes its activity.
     */
    protected void onSwipedAway() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0)
            return;
        target = getChildAt(0);
        // Keeps the drag's offset, so a layout pass in the middle of a drag does not jump back.
        target.layout(offsetX, offsetY, offsetX + getWidth(), offsetY + getHeight());
    }

    /**
     * Not a scrolling container: a child's press shows at once and a seek bar claims its drag.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    private int dragRange() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM ? getHeight() : getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack || target == null) {
            dragHelper.cancel();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canScrollTowardsEdge(this, ev.getX(), ev.getY())) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack || target == null)
            return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * True when a view under (x, y) inside parent can still scroll against the drag, that is back
     * towards the drag edge (a list not at its top for TOP).
     */
    private boolean canScrollTowardsEdge(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom())
                continue;
            boolean canScroll;
            switch (dragEdge) {
                case TOP:
                    canScroll = child.canScrollVertically(-1);
                    break;
                case BOTTOM:
                    canScroll = child.canScrollVertically(1);
                    break;
                case LEFT:
                    canScroll = child.canScrollHorizontally(-1);
                    break;
                default:
                    canScroll = child.canScrollHorizontally(1);
                    break;
            }
            if (canScroll)
                return true;
            if (child instanceof ViewGroup && canScrollTowardsEdge((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY()))
                return true;
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target && enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP)
                return Math.min(Math.max(top, 0), getHeight());
            if (dragEdge == DragEdge.BOTTOM)
                return Math.min(Math.max(top, -getHeight()), 0);
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT)
                return Math.min(Math.max(left, 0), getWidth());
            if (dragEdge == DragEdge.RIGHT)
                return Math.min(Math.max(left, -getWidth()), 0);
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offsetX = left;
            offsetY = top;
            int range = dragRange();
            if (range == 0)
                return;
            float fractionScreen = Math.abs(left + top) / (float) range;
            onSwipeProgress(fractionScreen, fractionScreen / FINISH_PART);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = dragRange();
            int offset = Math.abs(offsetX + offsetY);
            float velocity;
            switch (dragEdge) {
                case TOP:
                    velocity = yvel;
                    break;
                case BOTTOM:
                    velocity = -yvel;
                    break;
                case LEFT:
                    velocity = xvel;
                    break;
                default:
                    velocity = -xvel;
                    break;
            }
            boolean away = offset > range * FINISH_PART || velocity > FLING_VELOCITY;
            int finalLeft = 0, finalTop = 0;
            if (away) {
                if (dragEdge == DragEdge.TOP)
                    finalTop = getHeight();
                else if (dragEdge == DragEdge.BOTTOM)
                    finalTop = -getHeight();
                else if (dragEdge == DragEdge.LEFT)
                    finalLeft = getWidth();
                else
                    finalLeft = -getWidth();
            }
            // Reaching the end (now or after settling) goes through onViewDragStateChanged.
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop))
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayoutActivityIPlayerPhoneX.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && dragRange() > 0
                    && Math.abs(offsetX + offsetY) >= dragRange()) {
                // Posted: the settle ends inside a draw pass, which must not lose views.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSwipedAway();
                    }
                });
            }
        }
    }
}
