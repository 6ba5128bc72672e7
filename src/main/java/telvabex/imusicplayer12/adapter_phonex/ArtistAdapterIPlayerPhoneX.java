/*
 * Shows artists as RecyclerView rows, binding each artist through its view holder and forwarding
 * taps and long presses to one listener. A tap reports the artist, its position and the mode fixed
 * at construction. A long press reports only the artist and position. The listener is a public
 * field, so it can be assigned directly as well as through setListener.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.ArtistViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class ArtistAdapterIPlayerPhoneX extends RecyclerView.Adapter<ArtistViewHolderIPlayerPhoneX> {
  /**
   * Caller's list kept by reference; its size is the row count, and positions index straight into
   * it.
   */
  private ArrayList<ArtistIPlayerPhoneX> artists;
  /**
   * Forwarded untouched on each tap; nothing in the adapter reads it otherwise.
   */
  private int mode;

  public interface OnClickItemArtists {
    void onItemClick(ArtistIPlayerPhoneX artist, int position, int mode);

    void onItemLongClick(ArtistIPlayerPhoneX artist, int position);
  }

  /**
   * Read by both row handlers with no null check, so it has to be set before rows receive input.
   */
  public OnClickItemArtists listener;

  public void setListener(OnClickItemArtists listener) {
    this.listener = listener;
  }

  public ArtistAdapterIPlayerPhoneX(ArrayList<ArtistIPlayerPhoneX> artists, int mode) {
    this.artists = artists;
    this.mode = mode;
  }

  @Override
  public ArtistViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ArtistViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(ArtistViewHolderIPlayerPhoneX holder, final int position) {
    // The artist and position are captured at bind time, so a tap reports them as they were when
    // the row was bound.
    final ArtistIPlayerPhoneX artist = this.artists.get(position);
    holder.bind(artist);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        listener.onItemClick(artist, position, mode);
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        listener.onItemLongClick(artist, position);
        // True consumes the long press after notifying the listener, so the tap does not also run.
        return true;
      }
    });
  }

  @Override
  public int getItemCount() {
    return this.artists.size();
  }
}
