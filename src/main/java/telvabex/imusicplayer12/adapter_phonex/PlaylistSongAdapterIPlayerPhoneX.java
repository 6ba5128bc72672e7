/*
 * Shows playlists as rows, each bound through its view holder, with two tap targets per row. A tap
 * on the row reads the static mode in PlaylistFragmentIPlayerPhoneX at that moment and calls
 * either onItemClick with the playlist and position, or onNameClick with the playlist's id. A tap
 * on the row's more icon calls onMoreClick. All three callbacks go to the listener set with
 * setListener.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.fragment_phonex.PlaylistFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.PlaylistViewHolderIPlayerPhoneX;

import java.util.ArrayList;

/**
 * Rows of playlists whose tap action depends on the static mode of
 * PlaylistFragmentIPlayerPhoneX.
 */
public class PlaylistSongAdapterIPlayerPhoneX extends RecyclerView.Adapter<PlaylistViewHolderIPlayerPhoneX> {
  /**
   * Caller's list by reference; the click handlers look entries up in it by index when tapped, not
   * when bound.
   */
  private ArrayList<PlaylistSongIPlayerPhoneX> playlists;

  public interface OnClickPlaylistItem {
    void onItemClick(PlaylistSongIPlayerPhoneX playlist, int position);

    void onMoreClick(PlaylistSongIPlayerPhoneX playlist);

    void onNameClick(String playlistId);
  }
  private OnClickPlaylistItem listener;

  public void setListener(OnClickPlaylistItem listener) {
    this.listener = listener;
  }

  public PlaylistSongAdapterIPlayerPhoneX(ArrayList<PlaylistSongIPlayerPhoneX> playlists) {
    this.playlists = playlists;
  }

  @Override
  public PlaylistViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PlaylistViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(PlaylistViewHolderIPlayerPhoneX holder, final int position) {
    holder.bind(playlists.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The static field is read at tap time, so changing it affects rows already on screen
        // without a rebind. With mode 1 a tap on row 2 calls onItemClick(playlist, 2); with any
        // other value the same tap calls onNameClick with that playlist's id.
        if (PlaylistFragmentIPlayerPhoneX.mode == 1) {
          listener.onItemClick(playlists.get(position), position);
        } else {
          listener.onNameClick(playlists.get(position).getId());
        }
      }
    });
    // The icon gets its own click listener, so a tap on it is handled there and does not reach the
    // row's handler.
    holder.getMoreIcon().setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        listener.onMoreClick(playlists.get(position));
      }
    });
  }

  @Override
  public int getItemCount() {
    return playlists.size();
  }
}
