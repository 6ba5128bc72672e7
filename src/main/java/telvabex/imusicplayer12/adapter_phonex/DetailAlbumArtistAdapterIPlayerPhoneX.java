/*
 * Lists songs as numbered rows, each showing the title and its one-based position. A tap sends the
 * song, its position, the construction mode, a fixed -1 and the whole song list to onSongAction. A
 * long press calls onItemClick on the same listener instead. The listener comes from setListener,
 * and both handlers need it set before any input.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.DetailAlbumArtistViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class DetailAlbumArtistAdapterIPlayerPhoneX extends RecyclerView.Adapter<DetailAlbumArtistViewHolderIPlayerPhoneX> {
  private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
  private int mode;
  /**
   * Caller's list by reference; tap handlers pass this same object on, not a copy.
   */
  private ArrayList<SongIPlayerPhoneX> songs;

  public DetailAlbumArtistAdapterIPlayerPhoneX(ArrayList<SongIPlayerPhoneX> songs, int mode) {
    this.songs = songs;
    this.mode = mode;
  }

  @Override
  public DetailAlbumArtistViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DetailAlbumArtistViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_detail_album_artist_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(DetailAlbumArtistViewHolderIPlayerPhoneX holder, final int position) {
    final SongIPlayerPhoneX song = songs.get(position);
    holder.getNameText().setText(song.getTitle());
    // The sum is computed before it becomes text, so position 0 shows 1 and position 4 shows 5,
    // not 41.
    holder.getNumberText().setText(position + 1 + "");
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Along with the tapped song it passes the whole list, so the listener receives both the
        // choice and the list it came from.
        listener.onSongAction(song, position, mode, -1, songs);
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        // A long press reports through onItemClick instead; it returns true, consuming the press
        // so the tap does not also fire.
        listener.onItemClick(song, position, mode);
        return true;
      }
    });
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  /**
   * Both handlers call this listener with no null check, so set it before rows can be tapped.
   */
  public void setListener(OnClickItemSongRecyclerViewIPlayerPhoneX listener) {
    this.listener = listener;
  }
}
