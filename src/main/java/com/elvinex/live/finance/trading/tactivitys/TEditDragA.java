/*
 * Screen for reordering and deleting trade-price entries stored through TradePriceDao. The adapter
 * is backed directly by stocks, so drags and deletions change that list in place, while
 * removedStocks keeps the DAO's unflagged entries plus rows deleted here. The delete button starts
 * a Handler loop that removes checked rows one at a time, writes the visible order plus removed
 * entries back with replaceAll, and reloads. Leaving by the back button or back key also saves
 * before finishing.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m000.view.EditDragListView;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.db.TradePriceDao;
import com.elvinex.live.finance.util.ProgressHelper;

import java.util.ArrayList;

public class TEditDragA extends BaseACA {

    private EditDragListView listView;
    /**
     * Shared with EditAdapter as its backing list, so adapter.remove and insert change this list
     * directly, and saveStocks writes this same list.
     */
    ArrayList<TradePrice> stocks;
    /**
     * Appended after the visible rows whenever the list is written back, so these entries stay in
     * storage rather than being lost.
     */
    ArrayList<TradePrice> removedStocks;
    private EditAdapter adapter = null;
    private int itemLayoutRes;

    // delete
    private ImageView deleteButton;

    private EditDragListView.DragListener dragListener = new EditDragListView.DragListener() {
        @Override
        public synchronized void drop(int from, int to) {
            // Moves the item by removing it and reinserting at the target index: dropping 1 onto 3
            // in [A,B,C,D] removes B giving [A,C,D], then inserts at 3 giving [A,C,D,B].
            TradePrice tmp = adapter.getItem(from);
            adapter.remove(tmp);
            adapter.insert(tmp, to);

            listView.deferNotifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }

        @Override
        public synchronized void onMoveToTop(int itemIndex) {
            TradePrice tmp = adapter.getItem(itemIndex);
            MyApplication.setToast(tmp.getName() + "已置顶");
        }

		@Override
		public void onItemClick(View v, int position) {
			TEditDragA.this.onItemClick(v, position);
		}
    };
    private int selectedCount = 0;
    private ProgressDialog progressDialog;
    /**
     * Index of the next row the delete loop examines; -1 means no pass is running, and the loop
     * counts it down until it goes below zero.
     */
    private int pendingDeleteIndex = -1;

    /**
     *  逐个删除选中项，每次删除之间有延迟
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9903: {
                    // delete selected items one by one with a small delay
                    if (pendingDeleteIndex >= 0) {
                        // The loop starts at stocks.size(), one past the last row, so the first
                        // message falls to the else branch and just steps down; walking from the
                        // end keeps lower indices valid after a removal shortens the list.
                        if (pendingDeleteIndex < adapter.getCount()
                                && adapter.getItem(pendingDeleteIndex).isChecked()) {
                            // With three rows and row 1 checked, the passes see index 3 (out of
                            // range), 2, 1 (removed), 0, then -1 finishes; after a removal the
                            // next step waits 400 ms, after a skip 200 ms.
                            markForDelete(pendingDeleteIndex);
                            // next deletion slightly delayed
                            deleteHandler.sendEmptyMessageDelayed(9903, 400);
                        } else {
                            // not selected item, continue with small delay
                            deleteHandler.sendEmptyMessageDelayed(9903, 200);
                        }
                        pendingDeleteIndex--;
                    } else if (pendingDeleteIndex < 0) {
                        // finished deletion
                        listView.deferNotifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        new ProgressHelper().dismissProgress(progressDialog);
                        selectedCount = 0;
                        persistOrder();
                        deleteButton.setVisibility(View.GONE);
                        deleteHandler.removeMessages(9903);
                        deleteHandler.sendEmptyMessageDelayed(9900, 200);
                    }
                    break;
                }
                case 9900: {
                    // refresh after deletion
                    selectedCount = 0;
                    stocks.clear();
                    // loadStocks also replaces removedStocks with a fresh DAO read, so this reload
                    // syncs both lists with what persistOrder just stored.
                    stocks.addAll(loadStocks());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tedit_drag_a);
        itemLayoutRes = R.layout.t_edit_drag_item;
        deleteButton = (ImageView) findViewById(R.id.deleteBtn);
        stocks = loadStocks();
        if (removedStocks == null) {
        	removedStocks = new ArrayList<>();
        }
        listView = (EditDragListView) findViewById(R.id.draglistview);
        adapter = new EditAdapter();
        listView.setAdapter(adapter);
        listView.setDropListener(dragListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           int i, long l) {
                return false;
            }
        });

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	saveAndFinish();
            }
        });

        progressDialog = new ProgressDialog(this);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ProgressHelper().showProgress(progressDialog, "删除中...");
                pendingDeleteIndex = stocks.size();
                deleteHandler.sendEmptyMessage(9903);
            }
        });
    }

    private ArrayList<TradePrice> loadStocks() {
        TradePriceDao stockDao = new TradePriceDao(this);
        ArrayList<TradePrice> list = stockDao.getAll();
        removedStocks = stockDao.getAllUnflagged();
        stockDao.close();
        return list;
    }
    
    private void saveStocks(){
    	// Removed entries are appended to stocks itself, after the visible rows, just before the
    	// activity finishes, so replaceAll receives the full set.
    	stocks.addAll(removedStocks);
    	TradePriceDao stockDao = new TradePriceDao(getContext());
        stockDao.replaceAll(stocks);
        stockDao.close();
    }

    private synchronized void onItemClick(View view, int position) {
        // 不做操作
    }

    private synchronized void toggleSelection(int position) {
        TradePrice stock = adapter.getItem(position);
        if (stock.isChecked()) {
            stock.setChecked(false);
            selectedCount--;
        } else {
            // At most count minus one rows may be checked, so at least one row survives deletion:
            // with 4 rows, a fourth check is refused with a toast.
            if (selectedCount < adapter.getCount() - 1) {
                stock.setChecked(true);
                selectedCount++;
            } else {
                stock.setChecked(false);
                MyApplication.setToast("最少保留一个");
            }
        }

        if (selectedCount > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            selectedCount = 0;
            deleteButton.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void markForDelete(int index) {
        TradePrice stock = (TradePrice) adapter.getItem(index);
        adapter.remove(stock);
        // Sets flag "2" on the entry before it joins removedStocks, so the stored copy carries
        // that flag.
        stock.setFlag("2");
        removedStocks.add(stock);
    }

    private void persistOrder() {
        // save current order together with removed items
        ArrayList<TradePrice> list = new ArrayList<>();
        // Copies the adapter's current order, so drags and deletions are both reflected, then
        // appends removedStocks before replacing every stored row.
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getItem(i));
        }
        list.addAll(removedStocks);
        TradePriceDao stockDao = new TradePriceDao(getContext());
        stockDao.replaceAll(list);
        stockDao.close();
    }

    private void saveAndFinish(){
    	saveStocks();
    	finish();
    }

    @Override
    public void onBackPressed() {
    	saveAndFinish();
    }

    private class EditAdapter extends ArrayAdapter<TradePrice> {

        EditAdapter() {
            // Passing stocks makes it the adapter's backing list; itemLayoutRes must be set before
            // this runs, as onCreate does.
            super(TEditDragA.this, itemLayoutRes, stocks);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(itemLayoutRes, parent, false);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_edit_delete);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_item_edit);
            final TradePrice stock = (TradePrice) getItem(position);
            // Both branches set the checkbox and background, since a recycled row view may still
            // show another item's state.
            if (stock.isChecked()) {
                checkBox.setChecked(true);
                // 勾选时
                layout.setBackgroundColor(getResources().getColor(R.color.activity_bg_grey));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                checkBox.setChecked(false);
            }
            // A new listener is attached on each bind so the click toggles the position this view
            // currently shows.
            convertView.findViewById(R.id.item_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });
            ((TextView) convertView.findViewById(R.id.txt_edit_stock_name)).setText(((TradePrice) getItem(position)).getName());
            ((TextView) convertView.findViewById(R.id.txt_edit_stock)).setText(((TradePrice) getItem(position)).getCode());
            return convertView;
        }
    }
}
