/*
 * Shows a four-column grid of labeled items that can be reordered by long-press drag and tapped to
 * show a toast. The fragment owns the item list and hands that same list to GridAdapter, which
 * changes it during moves, so positions read here match the current order. A RecyclerTouchListener
 * turns long presses into ItemTouchHelper.startDrag calls with a short vibration. DragCallback
 * routes the drag back to the adapter and calls onDragFinished when it ends.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvinex.live.finance.R;

import java.util.ArrayList;
import java.util.List;

public class DragGridFragment extends Fragment implements DragCallback.DragFinishListener {

    /**
     * The adapter holds this same list, so its swaps reorder the items here.
     */
    private List<GridItem> items = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items.add(new GridItem(0, "美食"));
        items.add(new GridItem(1, "电影"));
        items.add(new GridItem(2, "酒店"));
        items.add(new GridItem(3, "KTV"));
        items.add(new GridItem(4, "外卖"));
        items.add(new GridItem(5, "彩票"));
        items.add(new GridItem(6, "电影"));
        items.add(new GridItem(7, "游戏"));
        // The last item's id is the list size at this point, 8. It stays last because the adapter
        // ignores moves to or from the final position and the long-press handler never starts a
        // drag on it.
        items.add(new GridItem(items.size(), "更多"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the entire view, and onViewCreated casts it back. Only the
        // container's context is used, so the fragment needs a parent container.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridAdapter adapter = new GridAdapter(R.layout.d000_item_grid, items);
        recyclerView = (RecyclerView) view;
        recyclerView.setAdapter(adapter);


        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new GridDividerDecoration(getActivity()));

        // The adapter is also the ItemMoveListener, so drag moves change the adapter's list
        // directly.
        itemTouchHelper = new ItemTouchHelper(new DragCallback(adapter).setDragFinishListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                // The last cell is pinned: no drag or vibration starts for it.
                if (viewHolder.getLayoutPosition() != items.size() - 1) {
                    itemTouchHelper.startDrag(viewHolder);
                    VibrationUtil.vibrate(getActivity(),70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position indexes the list directly, which holds because the adapter
                // keeps the list in display order.
                GridItem item = items.get(viewHolder.getLayoutPosition());
                Toast.makeText(getActivity(), item.getItemId() + " " + item.getLabel(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 拖拽完成后的回调
    @Override
    public void onDragFinished() {

    }
}
