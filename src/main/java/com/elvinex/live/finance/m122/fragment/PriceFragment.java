package com.elvinex.live.finance.m122.fragment;

import android.support.v4.app.Fragment;

import com.elvinex.live.finance.m121.data.PriceData;

public class PriceFragment extends Fragment {
	/**
	 * Does nothing by default; subclasses override it to receive prices.
	 */
	public void onPriceUpdate(PriceData priceData) {
	}
}
