/*
 * Shows recent entries as rows, binding each through its view holder and reporting a tap only by
 * its position to the listener set with setListener. The list is kept by reference and its size is
 * the row count.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.RecentViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class RecentAdapterIPlayerPhoneX extends RecyclerView.Adapter<RecentViewHolderIPlayerPhoneX> {
  private ArrayList<RecentIPlayerPhoneX> items;

  public interface OnListenerRecent {
    void onItemClick(int position);
  }
  private OnListenerRecent listener;

  /**
   * Required before any tap, because the click handler calls the listener with no null check.
   */
  public void setListener(OnListenerRecent listener) {
    this.listener = listener;
  }

  public RecentAdapterIPlayerPhoneX(ArrayList<RecentIPlayerPhoneX> items) {
    this.items = items;
  }

  @Override
  public RecentViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecentViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_iplayer_phonex, parent, false));
  }

  @Override
  public void onBindViewHolder(RecentViewHolderIPlayerPhoneX holder, final int position) {
    holder.bind(items.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Reports the position captured at bind time, not the item, so the receiver must resolve
        // it against a matching list.
        listener.onItemClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
