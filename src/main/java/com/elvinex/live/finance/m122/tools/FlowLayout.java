/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure measures each child and, for non-exact sizes, sums the
 * row heights and keeps the widest row. onLayout repeats the same row split using the final width,
 * stores the rows and their heights in the two lists, then places the children row by row. Both
 * passes cast layout params to MarginLayoutParams, which the two overrides below supply.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局容器类
 * 
 */
public class FlowLayout extends ViewGroup {

	/**
	 * 所有子控件
	 */
	private List<List<View>> mAllViews = new ArrayList<List<View>>();
	/**
	 * 行高
	 */
	private List<Integer> mLineHeight = new ArrayList<Integer>();

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	/**
	 * Returning MarginLayoutParams from both overrides is what lets the casts in onMeasure and
	 * onLayout succeed.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childCount = getChildCount();

		// 存储的是 wrap_content 模式的宽 和 高
		int stageWidth = 0;
		int stageHeight = 0;

		// 每一行的宽和高
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) childView
					.getLayoutParams();

			int childW = childView.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
			int childH = childView.getMeasuredHeight() + lp.topMargin
					+ lp.bottomMargin;

			// On a wrap, the finished row's width competes for stageWidth and its height is added;
			// e.g. width 300 with child widths 120, 120, 100 gives rows 240 and 100 wide,
			// stageWidth 240, and stageHeight the two row heights summed.
			if (lineWidth + childW > width) {

				stageWidth = Math.max(stageWidth, Math.max(lineWidth, childW));
				stageHeight += lineHeight;
				lineWidth = childW;
				lineHeight = childH;
			} else {
				lineWidth += childW;
				lineHeight = Math.max(lineHeight, childH);
			}

			// The last row never triggers a wrap, so its width and height are added here; with no
			// children both totals stay 0.
			if (i == childCount - 1) {
				stageWidth = Math.max(stageWidth, lineWidth);
				stageHeight += lineHeight;
			}
		}

		// EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED use the content totals.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width
				: stageWidth, heightMode == MeasureSpec.EXACTLY ? height
				: stageHeight);
	}

	/**
	 * Rebuilds the rows on every call; the two lists are cleared first so rows from an earlier
	 * pass are not kept.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 用于存储每行的所有childView
		mAllViews.clear();
		// 用于存储每一行的行高
		mLineHeight.clear();
		int lineWidth = 0;
		int lineHeight = 0;
		// 父控件的宽
		int width = getWidth();
		// 定义一个集合存储一行的childView
		List<View> lineViews = new ArrayList<View>();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);

			MarginLayoutParams lp = (MarginLayoutParams) childView
					.getLayoutParams();

			int childW = childView.getMeasuredWidth();
			int childH = childView.getMeasuredHeight();

			// If the first child of a pass is already wider than the width, an empty row of height
			// 0 is stored before it and the child starts its own row.
			if (childW + lp.leftMargin + lp.rightMargin + lineWidth > width) {

				mLineHeight.add(lineHeight);

				mAllViews.add(lineViews);
				lineWidth = 0;
				lineHeight = 0;

				lineViews = new ArrayList<View>();
			}
			lineWidth += childW + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childH + lp.topMargin
					+ lp.bottomMargin);
			lineViews.add(childView);
		}

		// 处理最后一行

		mLineHeight.add(lineHeight);
		// Only a wrap stores a row inside the loop, so the row still open afterwards must be
		// stored here.
		mAllViews.add(lineViews);
		// 定义记录childView的left,top
		int left = 0;
		int top = 0;

		int lineNumber = mAllViews.size();
		for (int i = 0; i < lineNumber; i++) {

			lineViews = mAllViews.get(i);
			// 行高
			lineHeight = mLineHeight.get(i);

			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// GONE children still count in the row split above but get no position here and do
				// not advance left.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				// left advances by the child's width plus both margins, matching the width used
				// for the row split.
				left += child.getMeasuredWidth() + lp.rightMargin
						+ lp.leftMargin;
			}

			left = 0;
			// Rows stack by their stored height, which is the tallest child plus margins in that
			// row.
			top += lineHeight;
		}
	}
}
