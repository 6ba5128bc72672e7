/*
 * Receives drag moves and swipe dismissals, by adapter position, from
 * SimpleItemTouchHelperCallbackIPlayer.
 */
package telvabex.imusicplayer12.helper_phonex;

public interface ItemTouchHelperAdapterIPlayer {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
