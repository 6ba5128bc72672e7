/*
 * Stand-in for wasabeef's SlideInLeftAnimator (jp.wasabeef.recyclerview.animators), which the
 * registry serves only for androidx: a RecyclerView item animator for the support library that slides
 * added items in from the left and removed items out to the left.
 */
package jp.wasabeef.recyclerview.animators;

public class SlideInLeftAnimator extends SlideItemAnimator {

    public SlideInLeftAnimator() {
        super(-1);
    }
}
