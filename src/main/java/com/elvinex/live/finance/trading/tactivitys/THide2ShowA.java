/*
 * Screen listing trade-price entries the DAO returns as unflagged and letting the user bring them
 * back: tapping a row saves that entry through TradePriceDao and drops it from the list. The list
 * is read once in onCreate, and the empty-state image shows when that read is null or empty, or
 * when the last row is restored.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.db.TradePriceDao;

import java.util.ArrayList;

public class THide2ShowA extends BaseACA{
	
	private ListView listView;
	private LayoutInflater inflater;
	ArrayList<TradePrice> hiddenStocks;
	private ImageView emptyView;
	private Context context;
	private HiddenStockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before loadHiddenStocks, which opens the DAO with it.
		context = this;
		setContentView(R.layout.t_hide2show_a);
		loadHiddenStocks();
		// initViews has to run before the empty check below, since it is what looks up emptyView.
		initViews();
		if(hiddenStocks == null || hiddenStocks.size() == 0){
			MyApplication.setToast("没有可添加的交易品种");
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
	}
	
	private void loadHiddenStocks(){
		TradePriceDao stockDao = new TradePriceDao(context);
        hiddenStocks = stockDao.getAllUnflagged();
        stockDao.close();
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.callistview);
		emptyView = (ImageView) findViewById(R.id.no_data);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new HiddenStockAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * 恢复隐藏的商品
	 */
	private void restoreStock(int position) {
            // Checked before removal: a size of 1 means this tap empties the list, so the empty
            // image is shown now.
            if (hiddenStocks.size() == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            TradePriceDao stockDao = new TradePriceDao(context);
            // Saved while position still points at the entry; removing first would save the next
            // entry or go out of range.
            stockDao.save(hiddenStocks.get(position));
            stockDao.close();
            hiddenStocks.remove(position);
            adapter.notifyDataSetChanged();
    }
	
	private class HiddenStockAdapter extends BaseAdapter {
		
		@Override
        public Object getItem(int position) {
            return getStock(position);
        }
		
		@Override
        public long getItemId(int position) {
            return 0;
        }

		
		@Override
        public int getCount() {
			// A null list counts as zero rows.
			return hiddenStocks == null ? 0 : hiddenStocks.size();
        }

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.t_hide2show_item, null);
			}
			
			((TextView)convertView.findViewById(R.id.tv_name)).setText(getStock(position).getName());
			((TextView)convertView.findViewById(R.id.tv_code)).setText(getStock(position).getCode());
			
			// Each bind replaces the row's listener with one capturing the current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					restoreStock(position);
				}
			});
			
			return convertView;
		}
		
		@Override
        public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
        }
		
        public TradePrice getStock(int position) {
            return hiddenStocks.get(position);
        }
		
	}
	
}
