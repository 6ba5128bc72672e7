/*
 * Lets a row react when a drag or swipe on it starts and when it ends.
 */
package telvabex.imusicplayer12.helper_phonex;

public interface ItemTouchHelperViewHolderIPlayer {

    void onItemSelected();
    void onItemClear();
}
