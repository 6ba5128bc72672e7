/*
 * Part of the stand-in for wasabeef's recyclerview-animators (jp.wasabeef.recyclerview.animators),
 * which the registry serves only for androidx: what SlideInLeftAnimator and SlideInRightAnimator
 * share. Added items slide in from one side, removed items slide out to it; moves and changes are
 * DefaultItemAnimator's.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's SlideInLeftAnimator and SlideInRightAnimator extend its own BaseItemAnimator, a
 * SimpleItemAnimator, not DefaultItemAnimator as the two here do through this class.
 */
abstract class SlideItemAnimator extends DefaultItemAnimator {

    /** -1 for the left side, 1 for the right. */
    private final int side;
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    SlideItemAnimator(int side) {
        this.side = side;
    }

    /** How far off the list an item lies: the list's width, to the animator's side. */
    private float offscreen(View view) {
        View parent = (View) view.getParent();
        // With no parent the item's own width is used; the library's slide animators move items by
        // the width of the item's root view instead.
        return side * (parent != null ? parent.getWidth() : view.getWidth());
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        holder.itemView.setTranslationX(offscreen(holder.itemView));
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Added items come in once the removed ones have gone.
        long addDelay = pendingRemoves.isEmpty() ? 0 : getRemoveDuration();
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : pendingRemoves) {
            slide(holder, false, 0);
        }
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            slide(holder, true, addDelay);
        }
        pendingRemoves.clear();
        pendingAdds.clear();
    }

    private void slide(final RecyclerView.ViewHolder holder, final boolean add, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        running.add(holder);
        animation.translationX(add ? 0 : offscreen(view))
                .setStartDelay(delay)
                .setDuration(add ? getAddDuration() : getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (add) {
                            dispatchAddStarting(holder);
                        } else {
                            dispatchRemoveStarting(holder);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        animation.setStartDelay(0);
                        view.setTranslationX(0);
                        running.remove(holder);
                        if (add) {
                            dispatchAddFinished(holder);
                        } else {
                            dispatchRemoveFinished(holder);
                        }
                        if (!isRunning()) {
                            dispatchAnimationsFinished();
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingRemoves.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        // A running slide ends through its listener.
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (int i = pendingRemoves.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemoves.remove(i));
        }
        for (int i = pendingAdds.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdds.remove(i);
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !pendingAdds.isEmpty() || !pendingRemoves.isEmpty()
                || !running.isEmpty();
    }
}
