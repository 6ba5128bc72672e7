/*
 * Stand-in for wasabeef's SlideInRightAnimator (jp.wasabeef.recyclerview.animators), which the
 * registry serves only for androidx: a RecyclerView item animator for the support library that slides
 * added items in from the right and removed items out to the right.
 */
package jp.wasabeef.recyclerview.animators;

public class SlideInRightAnimator extends SlideItemAnimator {

    public SlideInRightAnimator() {
        super(1);
    }
}
