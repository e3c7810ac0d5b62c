/*
 * Full-screen image browser: a pager shows one zoomable image per page with its caption and a page
 * counter. From origin "image_zoom_live" it shows only the single image URL and title passed in.
 * Any other origin passes a JSON array of objects with "src" and "alt", and the pager opens on the
 * entry whose src equals the passed URL. Theme extra 1 selects night colors and any other value
 * day colors.
 */
package com.elvinex.live.finance.m131.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m131.data.Zoomimage;
import com.elvinex.live.finance.m131.view.MyViewPager;
import com.elvinex.live.finance.m131.view.ZoomableImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大图浏览
 */
public class NewsDetailImgZoomA extends BaseACA {
	private MyViewPager viewPager;
	private List<Zoomimage> imageList ;
	private Zoomimage currentImage;
	private String imageUrlsJson;
	private String source;
	private String title;
	private String zoomUrl;
	/**
	 * Stays 0 when no src matches the passed URL; with duplicates the last match wins.
	 */
	private int startIndex = 0;
	private Bundle extras;
	private int theme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m131news_detail_img_zoom_a);
		imageList = new ArrayList<Zoomimage>();
		extras = getIntent().getExtras();
		source = extras.getString("come4");
		zoomUrl = extras.getString("image_zoom_url");
		theme = extras.getInt("theme",0);
		if(theme == 1){
			setNotifyWindowColor(R.color.top_notify_night);
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
		}else{
			setNotifyWindowColor(R.color.top_notify);
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
		}
		if ("image_zoom_live".equals(source)) {
			title=extras.getString("image_zoom_title");
			Zoomimage currImage=new Zoomimage();
			currImage.setImg_url(zoomUrl);
			currImage.setImg_alt(title);
			imageList.add(currImage);
		} else {
			imageUrlsJson = extras.getString("image_zoom_url_array");
			// 参数传递错误
			if (imageUrlsJson == null) {
				// Without the array extra the page closes before a pager is set up.
				finish();
				return;
			}
			// Unwraps an array that arrived inside quotes and unescapes its inner quotes. Example:
			// "[{\"src\":\"a\"}]" wrapped in quotes becomes [{"src":"a"}].
			imageUrlsJson = imageUrlsJson.replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\"");
			parseImageUrls();
		}

		setupViewPager();
	}

	// 解析图片列表JSON
	private void parseImageUrls() {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(imageUrlsJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject zoomImgData = jsonArray.getJSONObject(i);
				currentImage=new Zoomimage();
				currentImage.setImg_alt(zoomImgData.getString("alt"));
				currentImage.setImg_url(zoomImgData.getString("src"));
				imageList.add(currentImage);
				if(zoomUrl.equals(currentImage.getImg_url())){
					startIndex=i;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupViewPager() {
			viewPager = (MyViewPager) findViewById(R.id.id_viewpager);

		    if(viewPager != null) {
				viewPager.setAdapter(new PagerAdapter() {
					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						// Inflated with no parent and added to the container by hand, matching
						// removeView in destroyItem.
						View view = LayoutInflater.from(NewsDetailImgZoomA.this).inflate(R.layout.m131news_detail_img_zoom_item, null);
						ZoomableImageView imageview = (ZoomableImageView) view.findViewById(R.id.zoom_img);
						// The default image shows until ImageLoader replaces it.
						imageview.setImageDrawable(getResources().getDrawable(R.drawable.m000ht_default_img_big));
						TextView currpage = (TextView) ViewFinder.find(view, R.id.currPag);
						TextView countPage = (TextView) ViewFinder.find(view, R.id.countPage);
						TextView altTv = (TextView) ViewFinder.find(view, R.id.alt_text);
						ImageLoader.loadImageIfAllowed(NewsDetailImgZoomA.this,
								imageList.get(position).getImg_url(), imageview, R.drawable.m000ht_default_img_big);
						// Pages are numbered from 1, so position 0 shows "1" of the list size.
						currpage.setText((position + 1) + "");
						countPage.setText(imageList.size() + "");
						altTv.setText(imageList.get(position).getImg_alt());
						container.addView(view);
						return view;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						container.removeView((View) object);
					}

					@Override
					public int getCount() {
						if (imageList == null) {
							return 0;
						} else {
							return imageList.size();
						}
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}
				});
				// Called after the adapter is set so the start page exists.
				viewPager.setCurrentItem(startIndex);
			}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
