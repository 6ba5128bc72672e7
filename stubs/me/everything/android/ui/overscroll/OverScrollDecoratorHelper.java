/*
 * Stand-in for everything.me's overscroll-decor (me.everything.android.ui.overscroll), which the
 * registry does not serve. A list or scroll view set up here can be pulled past its ends (it moves
 * with the finger at half speed) and springs back when let go.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Returns nothing, whereas the library's setUpOverScroll overloads return the IOverScrollDecor
     * they attach.
     */
    public static void setUpOverScroll(ScrollView scrollView) {
        setUp(scrollView, true);
    }

    /**
     * Any orientation other than ORIENTATION_VERTICAL is taken as horizontal here; the library
     * throws IllegalArgumentException for an unknown one.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        setUp(recyclerView, orientation == ORIENTATION_VERTICAL);
    }

    private static void setUp(View view, final boolean vertical) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float last;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates: the view's own translation does not move them.
                float position = vertical ? event.getRawY() : event.getRawX();
                float translation = vertical ? v.getTranslationY() : v.getTranslationX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().cancel();
                        last = position;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float delta = position - last;
                        last = position;
                        boolean atStart = !(vertical ? v.canScrollVertically(-1) : v.canScrollHorizontally(-1));
                        boolean atEnd = !(vertical ? v.canScrollVertically(1) : v.canScrollHorizontally(1));
                        if (translation == 0 && !(delta > 0 && atStart) && !(delta < 0 && atEnd)) {
                            return false;
                        }
                        float moved = translation + delta / 2;
                        if (translation > 0 && moved < 0 || translation < 0 && moved > 0) {
                            moved = 0;
                        }
                        if (vertical) {
                            v.setTranslationY(moved);
                        } else {
                            v.setTranslationX(moved);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (translation != 0) {
                            v.animate().translationX(0).translationY(0).setDuration(250)
                                    .setInterpolator(new DecelerateInterpolator()).start();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
