/*
 * Callback letting a list item ask to start dragging its view holder.
 */
package telvabex.imusicplayer12.callback_phonex;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListenerIPlayerPhoneX {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
