/*
 * A GridView that measures its height against a very large AT_MOST limit, so it reports the
 * combined height of all its rows and leaves scrolling to an enclosing scrolling parent; width
 * measuring passes through unchanged.
 */
package com.elvinex.live.finance.m121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可以被scrollview嵌套的gridview
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// (1 << 29) - 1 配合AT_MOST，让高度可以无限增大，从而完整展开所有子项
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
