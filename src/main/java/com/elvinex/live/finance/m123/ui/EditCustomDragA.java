/*
 * Lets the user reorder, pin and delete saved custom price entries, then write the new order back.
 * Entries are loaded ascending from a CustomPriceStore chosen by the "flag" intent extra, into a
 * list that also backs the adapter. The draggable list view reports drags, pins and deletes
 * through the drop listener, which changes the adapter and so the shared list. Pressing submit
 * writes that list back to the store.
 */
package com.elvinex.live.finance.m123.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.customprice.model.CustomPrice;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m123.view.DraggableListView;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;

/**
 * Edits the custom list: items can be reordered by dragging, pinned to the top or deleted.
 */
public class EditCustomDragA extends BaseACA {
	private DraggableListView dragListView;
	private String flag;
	/**
	 * Built only after the layout resource and the items are set, because its constructor reads
	 * both.
	 */
	private StockItemAdapter adapter = null;
	/**
	 * Backing list of the adapter, so adapter remove, insert and clear change it, and saveChanges
	 * writes it.
	 */
	ArrayList<CustomPrice> items;
    
    private DraggableListView.DropListener dropListener = new DraggableListView.DropListener() {
        /** Called when an item is dropped after a drag or a pin.
         */
        @Override
        public synchronized void onItemMoved(int from, int to) {
        	// Moves by remove then insert; with from=3 and to=0, the item leaves index 3 and goes
        	// to index 0, and entries 0 to 2 shift down one place.
        	CustomPrice item = adapter.getItem(from);
        	adapter.remove(item);
    		adapter.insert(item, to);
            dragListView.deferNotifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        
    	/** Called when an item is tapped on the "Top" area */
    	@Override
    	public synchronized void onItemPinned(int position) {
    		// Only shows a toast here; the move to index 0 comes when the touch ends, as
    		// onItemMoved(down, 0).
    		CustomPrice smart = adapter.getItem(position);
    		MyApplication.setToast(smart.getCodeName() + "已置顶");
		}

		@Override
		public void onItemDelete(int position) {
			// Reached on the press itself, before any drag starts, so the dialog opens at once.
			confirmDelete(position);
		}
    	
    };
    
    private int layoutRes;
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        
		// The theme picks both the screen layout and the row layout; the row layout must carry the
		// delete, top and drag views that the list view looks up.
		if(ThemeSettings.isDarkMode(getContext())){  
	        setContentView(R.layout.m123edit_custom_drag_a_night);
	        setNotifyWindowColor(R.color.top_notify_night);
	        layoutRes = R.layout.m123edit_custom_item_night;
	    }else{
	        setContentView(R.layout.m123edit_custom_drag_a);
	        setNotifyWindowColor(R.color.top_notify);
	        layoutRes = R.layout.m123edit_custom_item;
	    }
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if(null != myToolbar){
        	setSupportActionBar(myToolbar);
        	ActionBar actionBar = getSupportActionBar();
        	actionBar.setDisplayHomeAsUpEnabled(false); // hide the back button.
        	actionBar.setDisplayShowTitleEnabled(false);
        }
		// Selects which custom store is read and written; it is null if the extra is absent.
		flag = getIntent().getStringExtra("flag");
		
		findViewById(R.id.edit_submit).setOnClickListener(new View.OnClickListener(){  
			@Override
			public void onClick(View v) {
				saveChanges();
			}
		});
		
		dragListView = (DraggableListView) findViewById(R.id.draglistview);
		// Allows the dark background behind the dragged snapshot when dark mode is on.
		dragListView.setCome4Price(true);

		items = loadItems();
		
        adapter = new StockItemAdapter();
        dragListView.setAdapter(adapter);
        dragListView.setDropListener(dropListener);
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
            }
          });
        dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      		@Override
      		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      		return false;
      		}
        });
	}  		// === end of onCreate
	
	/**
	 * Saves the edited list and closes the screen.
	 */
	private void saveChanges() {
		// Any exception from the store is dropped, and finish runs in finally, so the screen
		// closes either way.
		try{
			CustomPriceStore customStore = new CustomPriceStore(getContext(), flag);
			customStore.replaceAll(items);
			customStore.close();
		} catch(Exception e) {
			;
		} finally {
			finish();
		}
	}
	
	private ArrayList<CustomPrice> loadItems() {
		CustomPriceStore customStore = new CustomPriceStore(this, flag);
		// Ascending order from the store becomes the starting display order.
		ArrayList<CustomPrice> list = customStore.getAllAscending();
		customStore.close();
		return list;
	}

	
	/**
	 * The position is captured when the dialog opens and is used again when the delete is
	 * confirmed.
	 */
	private synchronized void confirmDelete(final int position) {
		String msg = "删除";
		msg = msg + " " + items.get(position).getCodeName().toString() + " ?";
        new AlertDialog.Builder(this)
            .setMessage(msg)
            .setCancelable(true)
            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int id) {
            		// With one item left at index 0, the list is cleared, so the count drops from
            		// 1 to 0.
            		if(adapter.getCount() == 1 && position == 0){ // the last item removed
            			adapter.clear();
            			adapter.notifyDataSetChanged();
            		} else {		
            			CustomPrice item = adapter.getItem(position);
            			// ArrayAdapter notifies the list after a remove by default, so no explicit
            			// refresh is needed here.
            			adapter.remove(item);
            		}
            	}
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int id) {
            		dialog.cancel();
            	}
            }).show();
	}

    class StockItemAdapter extends ArrayAdapter<CustomPrice> {
        StockItemAdapter() {
            super(EditCustomDragA.this, layoutRes, items);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and only resets the name text, so any other row state carries
            // over from the reused view.
            if(convertView == null){
            	convertView = getLayoutInflater().inflate(layoutRes, parent, false);
            }

            CustomPrice item = getItem(position);
            
            TextView txt_edit_stock_name = (TextView) convertView.findViewById(R.id.txt_edit_stock_name);
            txt_edit_stock_name.setText(item.getCodeName());

            return convertView;
        }
    } // === end of StockItemAdapter
} // public class EditCustomDragA
