package me.yokeyword.swipebackfragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a SwipeBackFragment's view. A drag from the left edge moves the view to the right,
 * uncovering the screen below; released past a third of the width, or flung, the view leaves and
 * the fragment is popped from the back stack, otherwise it settles back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_PART = 1f / 3f;
    private static final float FLING_VELOCITY = 2000f;

    private final ViewDragHelper dragHelper;
    private SwipeBackFragment fragment;
    private View contentView;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToFragment(SwipeBackFragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
        addView(view, 0);
    }

    /**
     * The fragment was hidden: a drag in progress is dropped and the view goes back in place.
     */
    public void hiddenFragment() {
        dragHelper.abort();
        if (contentView != null && contentView.getLeft() != 0) {
            ViewCompat.offsetLeftAndRight(contentView, -contentView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the drag's offset through a layout pass.
        int offset = contentView == null ? 0 : contentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (offset != 0)
            ViewCompat.offsetLeftAndRight(contentView, offset);
    }

    private void popFragment() {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager == null)
            return;
        // The fragment leaves without its exit animation: it is already off screen.
        fragment.useNoAnim = true;
        fragmentManager.popBackStackImmediate();
        fragment.useNoAnim = false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag from the edge captures the view (onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (contentView != null && fragment != null)
                dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean away = releasedChild.getLeft() > getWidth() * FINISH_PART || xvel > FLING_VELOCITY;
            if (dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0))
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && contentView != null && getWidth() > 0
                    && contentView.getLeft() >= getWidth()) {
                // Posted: the settle ends inside a draw pass, which must not lose views.
                post(new Runnable() {
                    @Override
                    public void run() {
                        popFragment();
                    }
                });
            }
        }
    }
}
