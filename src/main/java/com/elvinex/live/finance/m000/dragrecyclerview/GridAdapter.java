/*
 * Binds GridItem labels into inflated views and applies the reorder and remove requests that
 * DragCallback forwards. It keeps the caller's list reference, so every swap or removal shows in
 * the caller's list too. The last item is treated as fixed: moves that start or end there are
 * ignored.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;

import java.util.Collections;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter implements DragCallback.ItemMoveListener {
    private Context context;
    private int layoutRes;
    private List<GridItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder makes every holder, and it only returns
        // ItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GridAdapter(int resId, List<GridItem> items) {
        this.items = items;
        layoutRes = resId;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // With 9 items, any move from or to position 8 returns before swapping, so the last cell
        // never changes place.
        if (fromPosition == items.size() - 1 || toPosition == items.size() - 1) return;
        // Adjacent swaps shift the range by one. Moving 1 to 3 swaps (1,2) then (2,3): the old
        // items 2 and 3 end at 1 and 2, and the moved item ends at 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Reports a single move so the RecyclerView can animate it instead of rebinding
        // everything.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Later items shift down by one, which matches what notifyItemRemoved tells the
        // RecyclerView.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a TextView with id item_text.
            titleView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
