/*
 * Shows recently played entries as rows with title, artist and artwork, each row reading the song
 * wrapped in a recent entry. Alongside the entries it keeps a separate song list, filled from them
 * at construction and replaceable through replaceSongs. A tap sends that song list, not the
 * entries, to onSongAction with fixed values. Rows and their count always come from the entries,
 * so the two lists can differ once replaceSongs has run.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentlyIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.RecentlyViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class RecentlyAdapterIPlayerPhoneX extends RecyclerView.Adapter<RecentlyViewHolderIPlayerPhoneX> {
    private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
    private ArrayList<RecentlyIPlayerPhoneX> recentlyItems;
    /**
     * Parallel list built in the constructor, one song per entry in the same order; taps hand this
     * list to the listener.
     */
    private ArrayList<SongIPlayerPhoneX> songs = new ArrayList<>();

    public RecentlyAdapterIPlayerPhoneX(ArrayList<RecentlyIPlayerPhoneX> recentlyItems) {
        this.recentlyItems = recentlyItems;
        for (int i = 0; i < recentlyItems.size(); i++) {
            songs.add(recentlyItems.get(i).getSong());
        }
    }

    public void setListener(OnClickItemSongRecyclerViewIPlayerPhoneX listener) {
        this.listener = listener;
    }

    @Override
    public RecentlyViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int type) {
        // Reuses the album row layout; the view holder supplies the name, artist and image views
        // from it.
        return new RecentlyViewHolderIPlayerPhoneX(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_iplayer_phonex, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentlyViewHolderIPlayerPhoneX holder, final int position) {
        final SongIPlayerPhoneX song = recentlyItems.get(position).getSong();
        holder.getNameText().setText(song.getTitle());
        holder.getArtistText().setText(song.getArtist());
        // Glide loads the artwork asynchronously into the row's image and shows the error drawable
        // if the load fails.
        Glide.with(holder.itemView.getContext())
                .load(song.getArtwork())
                .error(R.drawable.ic_error_album_iplayer_phonex)
                .into(holder.getAlbumImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the fixed values 7 and -1 and the songs list as it is at tap time, which
                // replaceSongs may have changed since binding.
                listener.onSongAction(song, position, 7, -1, songs);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentlyItems.size();
    }

    /**
     * Replaces the contents of the same list object, then asks for a full rebind. Rows still come
     * from recentlyItems, so with three recent entries and five replacement songs, three rows show
     * but a tap passes all five songs.
     */
    public void replaceSongs(ArrayList<SongIPlayerPhoneX> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }
}
