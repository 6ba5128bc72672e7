/*
 * Connects RecyclerView's ItemTouchHelper gestures to an ItemTouchHelperAdapterIPlayer and to rows
 * that implement ItemTouchHelperViewHolderIPlayer. A long press starts a vertical drag, and a
 * horizontal swipe in either direction removes the row. Each drag step is passed on as onItemMove,
 * and each completed swipe as onItemDismiss. The row is told onItemSelected when a gesture begins
 * and onItemClear when it ends.
 */
package telvabex.imusicplayer12.helper_phonex;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallbackIPlayer extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapterIPlayer adapter;

    public SimpleItemTouchHelperCallbackIPlayer(ItemTouchHelperAdapterIPlayer adapter){
        this.adapter = adapter;
    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is for this step.
        if(source.getItemViewType() != target.getItemViewType()){
            return false;
        }
        // Returning true tells ItemTouchHelper the item has moved, so onItemMove must update the
        // data and notify the adapter of the move.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read from the swiped holder at the moment the swipe completes.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Every ViewHolder in the list must implement ItemTouchHelperViewHolderIPlayer, or this
        // cast and the one in clearView throw ClassCastException.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            ItemTouchHelperViewHolderIPlayer itemTouchHelperViewHolder = (ItemTouchHelperViewHolderIPlayer) viewHolder;
            itemTouchHelperViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        ItemTouchHelperViewHolderIPlayer itemTouchHelperViewHolder = (ItemTouchHelperViewHolderIPlayer) viewHolder;
        itemTouchHelperViewHolder.onItemClear();
    }
}
