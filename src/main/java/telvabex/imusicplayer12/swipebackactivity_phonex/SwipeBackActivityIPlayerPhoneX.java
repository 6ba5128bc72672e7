package telvabex.imusicplayer12.swipebackactivity_phonex;

import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose content view sits in a SwipeBackLayoutActivityIPlayerPhoneX, so dragging it
 * away from the drag edge closes the activity.
 */
public class SwipeBackActivityIPlayerPhoneX extends AppCompatActivity {
    private SwipeBackLayoutActivityIPlayerPhoneX swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, getSwipeBackLayout(), true);
        super.setContentView(getSwipeBackLayout());
    }

    public SwipeBackLayoutActivityIPlayerPhoneX getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayoutActivityIPlayerPhoneX(this);
        }
        return swipeBackLayout;
    }

    public void setEnableSwipe(boolean enableSwipe) {
        getSwipeBackLayout().setEnablePullToBack(enableSwipe);
    }

    public void setDragEdge(SwipeBackLayoutActivityIPlayerPhoneX.DragEdge dragEdge) {
        getSwipeBackLayout().setDragEdge(dragEdge);
    }
}
