/*
 * Backs an editable new-playlist list that has drag handles and remove buttons. The adapter never
 * changes its own songs list: remove clicks, swipe dismissals and moves from the item touch helper
 * all go to the OnClickItemRemoveListener, which must update the list and notify the adapter.
 * Pressing a row's drag handle asks the OnStartDragListenerIPlayerPhoneX to start dragging that
 * holder at once. setRemoveListener must be called before any edit, since every path calls it.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnStartDragListenerIPlayerPhoneX;
import telvabex.imusicplayer12.helper_phonex.ItemTouchHelperAdapterIPlayer;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongAddPlaylistViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class SongNewPlaylistAdapterIPlayerPhoneX extends RecyclerView.Adapter
implements ItemTouchHelperAdapterIPlayer{
    private ArrayList<SongIPlayerPhoneX> songs;
    private OnStartDragListenerIPlayerPhoneX dragListener;
    private OnClickItemRemoveListener removeListener;

    public void setRemoveListener(OnClickItemRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public SongNewPlaylistAdapterIPlayerPhoneX(ArrayList<SongIPlayerPhoneX> songs,
                                      OnStartDragListenerIPlayerPhoneX dragListener) {
        this.songs = songs;
        this.dragListener = dragListener;
    }

    public SongAddPlaylistViewHolderIPlayerPhoneX createPlaylistViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SongAddPlaylistViewHolderIPlayerPhoneX(
                inflater.inflate(R.layout.item_song_add_playlist_iplayer_phonex, parent, false));
    }

    public void bindPlaylistViewHolder(final SongAddPlaylistViewHolderIPlayerPhoneX holder, final int position) {
        holder.bind(songs.get(position));
        holder.getDragIcon().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging starts as soon as a finger touches the handle, with no long press
                // needed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive the
                // event.
                return false;
            }
        });
        holder.getRemoveIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when tapped, so earlier moves and swipes are counted.
                removeListener.onItemRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistViewHolder((SongAddPlaylistViewHolderIPlayerPhoneX) holder, position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // This only forwards the move; the listener must reorder songs so that getItemCount and
        // later bindings match what is drawn.
        removeListener.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        removeListener.onItemDismiss(position);
    }

    public interface OnClickItemRemoveListener{
        void onItemRemove(int position);
        void onItemDismiss(int position);
        void onItemMove(int fromPosition, int toPosition);
    }
}
