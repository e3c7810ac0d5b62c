/*
 * Holds the view references for RecyclerView rows of several layouts, chosen by holderType. Type 0
 * is a header with an image pager and three price blocks, type 1 is a load-more footer, and types
 * 2 and 3 are news rows with an image, info and time. Type 4 is a row that holds a nested
 * RecyclerView. Only the fields for the given type are looked up and the rest stay null, so
 * binding code must read only the fields of the type it passed. Any type above 4 sets headlineText
 * alone.
 */
package com.elvinex.live.finance.m131.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.view.FixedSpeedScroller;

import java.lang.reflect.Field;

public class NewsViewHolder extends RecyclerView.ViewHolder{
	public View rootView;

	//Head
	public TextView headerTitle;
	public ViewPager imagePager;
	public RadioGroup pagerIndicator;
	/**
	 * Set only if FixedSpeedScroller was built. It may be non-null even when installing it into
	 * the pager failed.
	 */
	public FixedSpeedScroller pagerScroller;
	/**
	 * Holds the pager's private scroller field once reflection has found it.
	 */
	public Field scrollerField;
	/**
	 * These five arrays have three slots, and index i refers to the same price block in each, in
	 * the order of the id arrays below.
	 */
	public TextView[] lastPriceTexts;
	public TextView[] updownTexts;
	public TextView[] updownRateTexts;
	public RelativeLayout[] priceBackgrounds;
	public RelativeLayout[] priceLayouts;
	/**
	 * Allocated for every holder type, unlike the other arrays, but filled only for type 0.
	 */
	public ImageView[] arrowImages = new ImageView[3];

	//Normal
	public TextView headlineText;
	public ImageView newsImage;
	public TextView newsInfo;
	public TextView newsTime;

	//magazine
	public RecyclerView recyclerView;

	//More
	public TextView moreText;
	public ProgressBar moreProgress;

	public NewsViewHolder(View itemView, int holderType) {
		super(itemView);
		rootView = itemView;

		if(holderType == 0) {
			headerTitle = (TextView)itemView.findViewById( R.id.newsHead );
			imagePager = (ViewPager)itemView.findViewById(R.id.list_imgnews_vp);
			// The reflection looks up a private ViewPager field. Any failure is swallowed, and the
			// pager keeps its default scroller and still works.
			try {
				// replace the pager's internal scroller to slow down page switching
				scrollerField = ViewPager.class.getDeclaredField("mScroller");
				scrollerField.setAccessible(true);
				pagerScroller = new FixedSpeedScroller(imagePager.getContext(),
					new AccelerateInterpolator());
				scrollerField.set(imagePager, pagerScroller);
				// The duration is set after the scroller is installed in the pager.
				pagerScroller.setScrollDuration(800);
			}catch(Exception e) {
			}

			pagerIndicator = (RadioGroup)itemView.findViewById(R.id.imgnews_rg);

			lastPriceTexts = new TextView[3];
			updownTexts = new TextView[3];
			updownRateTexts = new TextView[3];
			priceBackgrounds = new RelativeLayout[3];
			priceLayouts = new RelativeLayout[3];
			int[] lastTextIds = { R.id.last_usd, R.id.last_xau, R.id.last_conc };
			int[] updownIds = { R.id.updown_usd, R.id.updown_xau, R.id.updown_conc };
			int[] updownrateIds = { R.id.updownrate_usd, R.id.updownrate_xau, R.id.updownrate_conc };
			int[] priceBgIds = { R.id.pricebg01, R.id.pricebg02, R.id.pricebg03 };
			int[] priceLayoutIds = { R.id.price01, R.id.price02, R.id.price03 };
			int[] arrowIds = { R.id.last_arrow_usd, R.id.last_arrow_xau, R.id.last_arrow_conc };
			// The bound 3 must match the length of every id array and target array, or the loop
			// throws.
			for(int i = 0; i < 3; i ++) {
				lastPriceTexts[i] = (TextView)itemView.findViewById( lastTextIds[i] );
				updownTexts[i] = (TextView)itemView.findViewById( updownIds[i] );
				updownRateTexts[i] = (TextView)itemView.findViewById( updownrateIds[i] );
				priceBackgrounds[i] = (RelativeLayout)itemView.findViewById( priceBgIds[i] );
				priceLayouts[i] = (RelativeLayout)itemView.findViewById( priceLayoutIds[i] );
				arrowImages[i] = (ImageView)itemView.findViewById( arrowIds[i]);
			}
		} else if(holderType == 1) {
			moreText = (TextView)itemView.findViewById(R.id.newsmore);
			moreProgress = (ProgressBar)itemView.findViewById(R.id.newsmore_pb);
		} else {
			// Uses the same id, R.id.newsHead, that type 0 stores in headerTitle.
			headlineText = (TextView)itemView.findViewById(R.id.newsHead);
			// Types 2 and 3 look up the same three views, so they differ only in the inflated
			// layout; type 4 looks up only the nested list.
			if(holderType == 2) {
				newsImage = (ImageView)itemView.findViewById(R.id.newsImage);
				newsInfo = (TextView)itemView.findViewById(R.id.newsInfo);
				newsTime = (TextView)itemView.findViewById(R.id.newsTime);
			}else if(holderType == 3) {
				newsImage = (ImageView)itemView.findViewById(R.id.newsImage);
				newsInfo = (TextView)itemView.findViewById(R.id.newsInfo);
				newsTime = (TextView)itemView.findViewById(R.id.newsTime);
			}else if(holderType == 4){
				recyclerView = (RecyclerView)itemView.findViewById(R.id.recyclerView);
			}
		}
	}
}
