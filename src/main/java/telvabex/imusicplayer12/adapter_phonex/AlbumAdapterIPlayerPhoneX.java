/*
 * Shows a list of albums in a RecyclerView, inflating one album row per entry and handing each
 * album to its view holder's bind. Taps and long presses go to the single listener set through
 * setListener, along with the album and its position; taps also carry the mode given at
 * construction. The adapter stores the caller's list itself, so later changes to that list show
 * only once the adapter is notified.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.AlbumViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class AlbumAdapterIPlayerPhoneX extends RecyclerView.Adapter<AlbumViewHolderIPlayerPhoneX> {
  /**
   * Caller's list, held by reference; getItemCount and onBindViewHolder both read it, so its size
   * bounds every valid position.
   */
  private ArrayList<AlbumIPlayerPhoneX> albums;
  /**
   * Passed back unchanged with every tap; the adapter itself never branches on it.
   */
  private int mode;

  public interface OnListenerItemAlbum {
    void onItemClick(AlbumIPlayerPhoneX album, int position, int mode);

    void onItemLongClick(AlbumIPlayerPhoneX album, int position);
  }
  private OnListenerItemAlbum listener;

  /**
   * Must be called before the first tap or long press, because both handlers call the listener
   * without a null check.
   */
  public void setListener(OnListenerItemAlbum listener) {
    this.listener = listener;
  }

  public AlbumAdapterIPlayerPhoneX(ArrayList<AlbumIPlayerPhoneX> albums, int mode) {
    this.albums = albums;
    this.mode = mode;
  }

  @Override
  public AlbumViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AlbumViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(AlbumViewHolderIPlayerPhoneX holder, final int position) {
    // The album and position are captured when the row is bound, so a later tap reports the index
    // the row had at bind time.
    final AlbumIPlayerPhoneX album = albums.get(position);
    holder.bind(album);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        listener.onItemClick(album, position, mode);
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the tap handler does not also run.
        listener.onItemLongClick(album, position);
        return true;
      }
    });
  }

  @Override
  public int getItemCount() {
    return albums.size();
  }
}
