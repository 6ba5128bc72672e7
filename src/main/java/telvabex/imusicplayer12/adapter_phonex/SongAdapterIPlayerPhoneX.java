/*
 * Shows songs as rows, binding each through its view holder. A tap sends the song, its position,
 * the fixed values 0 and 1 and the whole list to onSongAction on the listener set through
 * setListener. The list is kept by reference, and its size is the row count.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class SongAdapterIPlayerPhoneX extends RecyclerView.Adapter<SongViewHolderIPlayerPhoneX> {
  private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
  private ArrayList<SongIPlayerPhoneX> songs;

  /**
   * Must be set before the first tap, since the handler calls the listener without a null check.
   */
  public void setListener(OnClickItemSongRecyclerViewIPlayerPhoneX listener) {
    this.listener = listener;
  }

  public SongAdapterIPlayerPhoneX(ArrayList<SongIPlayerPhoneX> songs) {
    this.songs = songs;
  }

  @Override
  public SongViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SongViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(SongViewHolderIPlayerPhoneX holder, final int position) {
    final SongIPlayerPhoneX song = songs.get(position);
    holder.bind(song);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Passes the caller's list object itself and the position captured at bind time, so the
        // listener can locate the song within it.
        listener.onSongAction(song, position, 0, 1, songs);
      }
    });
  }

  @Override
  public int getItemCount() {
    return this.songs.size();
  }
}
