package telvabex.imusicplayer12.swipebackactivity_phonex;

import android.content.Context;

/**
 * The swipe-back layout of the lock-screen overlay. It is built with the service as its context,
 * so when the content has been swiped away it tells its listener instead of finishing an activity.
 */
public class SwipeBackLayoutLockScreenPhoneX extends SwipeBackLayoutActivityIPlayerPhoneX {

    public interface SwipeBackListener {
        /**
         * fractionScreen: the drag as a part of the screen, 0 at rest; fractionScroll: the same as
         * a part of the distance at which a release dismisses.
         */
        void onSwipeProgress(float fractionScreen, float fractionScroll);

        void onSwipeBackFinished();
    }

    private SwipeBackListener swipeBackListener;

    public SwipeBackLayoutLockScreenPhoneX(Context context) {
        super(context);
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    @Override
    protected void onSwipeProgress(float fractionScreen, float fractionScroll) {
        if (swipeBackListener != null)
            swipeBackListener.onSwipeProgress(fractionScreen, fractionScroll);
    }

    @Override
    protected void onSwipedAway() {
        if (swipeBackListener != null)
            swipeBackListener.onSwipeBackFinished();
    }
}
