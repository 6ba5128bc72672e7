/*
 * Shows the songs queued for playback in a reorderable list: drag handles start a drag, and the
 * item touch helper callbacks move or drop entries. Unlike the new-playlist adapter, this one
 * edits its own songs list first and then tells the OnMoveSuccess listener, so the shared list is
 * already updated when the listener runs. Tapping a row sends the song, its position and the whole
 * current list to the click listener. setMoveListener and setListener must both be called before
 * the user moves, swipes or taps.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnStartDragListenerIPlayerPhoneX;
import telvabex.imusicplayer12.helper_phonex.ItemTouchHelperAdapterIPlayer;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongPlayingViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class SongPlayingAdapterIPlayerPhoneX extends RecyclerView.Adapter
        implements ItemTouchHelperAdapterIPlayer{
    private OnStartDragListenerIPlayerPhoneX dragListener;
    private ArrayList<SongIPlayerPhoneX> songs;
    private SongPlayingViewHolderIPlayerPhoneX.OnDragSuccess dragSuccessListener;
    private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
    private OnMoveSuccess moveListener;

    public void setMoveListener(OnMoveSuccess moveListener) {
        this.moveListener = moveListener;
    }

    public interface OnMoveSuccess{
        void onMoved(int from , int to);
        void onItemDismissed(int position);
    }

    public SongPlayingAdapterIPlayerPhoneX(OnStartDragListenerIPlayerPhoneX dragListener,
                                  ArrayList<SongIPlayerPhoneX> songs,
                                  SongPlayingViewHolderIPlayerPhoneX.OnDragSuccess listener) {
        this.songs = songs;
        this.dragListener = dragListener;
        dragSuccessListener = listener;
    }

    public SongPlayingViewHolderIPlayerPhoneX createSongViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the same row layout as the new-playlist adapter, wrapped in a different holder
        // type.
        return new SongPlayingViewHolderIPlayerPhoneX(
                inflater.inflate(R.layout.item_song_add_playlist_iplayer_phonex, parent,
                        false));
    }

    public void bindSongViewHolder(final SongPlayingViewHolderIPlayerPhoneX holder, final int position) {
        final SongIPlayerPhoneX song = songs.get(position);
        holder.bind(songs.get(position));
        holder.getDragIcon().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returning true consumes every touch on the handle, so pressing it does not also
                // count as a tap on the row.
                return true;
            }
        });
        holder.setDragListener(dragSuccessListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the live list, so any later moves or removals made here are visible to
                // whoever keeps that reference.
                listener.onSongAction(song,position, 5,-1, SongPlayingAdapterIPlayerPhoneX.this.songs);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongViewHolder((SongPlayingViewHolderIPlayerPhoneX) holder, position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Example: with [A, B, C, D], moving 0 to 2 removes A to leave [B, C, D], then inserts it
        // at 2 to give [B, C, A, D]; toPosition applies to the shortened list, which puts the song
        // where the row was dropped.
        final SongIPlayerPhoneX prev = songs.remove(fromPosition);
        songs.add(toPosition, prev);
        moveListener.onMoved(fromPosition,toPosition);
    }

    public void setListener(OnClickItemSongRecyclerViewIPlayerPhoneX listener) {
        this.listener = listener;
    }

    @Override
    public void onItemDismiss(int position) {
        // The song is removed before the listener runs, so a listener that reads songs sees the
        // new size.
        songs.remove(position);
        moveListener.onItemDismissed(position);
    }
}
