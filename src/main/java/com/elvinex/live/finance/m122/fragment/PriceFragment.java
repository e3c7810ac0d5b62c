package com.elvinex.live.finance.m122.fragment;

import android.support.v4.app.Fragment;

import com.elvinex.live.finance.m121.data.PriceData;

public class PriceFragment extends Fragment {
	/**
	 * Does nothing by default; subclasses override it to receive prices.
	 */
	public void onPriceUpdate(PriceData priceData) {
	}

	/** Does nothing by default; the older chart fragments override it to queue a price. */
	public void postPriceUpdate(PriceData priceData) {
	}

	/** Does nothing by default; the older chart fragments override it to queue a price. */
	public void onPriceData(PriceData priceData) {
	}
}
