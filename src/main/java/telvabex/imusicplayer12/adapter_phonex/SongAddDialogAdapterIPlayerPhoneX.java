/*
 * Shows songs in a dialog list, and tapping a row flips that song's favorite flag on the song
 * object itself, then reports the row position to the listener set with setItemClickListener. Each
 * row's add icon mirrors the flag: it is visible when the flag is set and invisible otherwise. The
 * constructor keeps the caller's list by reference, so a toggle changes the caller's songs
 * directly.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongAddViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class SongAddDialogAdapterIPlayerPhoneX extends RecyclerView.Adapter {
    private ArrayList<SongIPlayerPhoneX> songs;
    private OnClickItemSongDialog itemClickListener;

    public void setItemClickListener(OnClickItemSongDialog itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClickItemSongDialog {
        void onItemClick(int position);
    }

    public SongAddDialogAdapterIPlayerPhoneX(ArrayList<SongIPlayerPhoneX> songs) {
        this.songs = songs;
    }

    public SongAddViewHolderIPlayerPhoneX createSongViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SongAddViewHolderIPlayerPhoneX(
                inflater.inflate(R.layout.item_add_song_iplayer_phonex, parent, false));
    }

    public void bindSongViewHolder(SongAddViewHolderIPlayerPhoneX holder, final int position) {
        final SongIPlayerPhoneX song = songs.get(position);
        holder.bind(song);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the flag flips.
        if (song.isFavorite()){
            holder.getAddIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getAddIcon().setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (song.isFavorite()) {
                    song.setFavorite(false);
                } else song.setFavorite(true);
                // Redraws every row so the icon visibility is recomputed from the new flag before
                // the listener runs; the listener gets the position captured when this row was
                // bound.
                notifyDataSetChanged();
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongViewHolder((SongAddViewHolderIPlayerPhoneX) holder, position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

}
