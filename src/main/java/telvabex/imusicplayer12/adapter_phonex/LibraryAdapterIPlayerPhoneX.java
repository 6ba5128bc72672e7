/*
 * Shows library entries as rows, binding each model through its view holder. A tap reports only
 * the row's position to the listener set with setListener, so the receiver has to map that index
 * back to an entry itself. There is no long-press handling.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.LibraryModelIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.LibraryViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class LibraryAdapterIPlayerPhoneX extends RecyclerView.Adapter<LibraryViewHolderIPlayerPhoneX> {
  /**
   * Held by reference; its size is the row count.
   */
  private ArrayList<LibraryModelIPlayerPhoneX> libraries;

  public interface OnClickItemLibrary {
    void onItemClick(int position);
  }
  private OnClickItemLibrary listener;

  /**
   * Needed before the first tap, since the click handler calls the listener without a null check.
   */
  public void setListener(OnClickItemLibrary listener) {
    this.listener = listener;
  }

  public LibraryAdapterIPlayerPhoneX(ArrayList<LibraryModelIPlayerPhoneX> libraries) {
    this.libraries = libraries;
  }

  @Override
  public LibraryViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new LibraryViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(LibraryViewHolderIPlayerPhoneX holder, final int position) {
    holder.bind(libraries.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Only the index captured when the row was bound is reported, not the entry.
        listener.onItemClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return libraries.size();
  }
}
