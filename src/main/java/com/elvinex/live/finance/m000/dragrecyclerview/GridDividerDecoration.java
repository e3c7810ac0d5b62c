/*
 * Adds spacing around grid cells by setting item offsets, so the RecyclerView background shows in
 * the gaps. Spacing values come from constructor arguments. A divider drawable is also kept, taken
 * from the theme's listDivider or built from a color. For a GridLayoutManager, the first row gets
 * top spacing, the first column gets left spacing, and each cell gets right and bottom spacing.
 * For other layout managers this method sets no offsets.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为网格item设置分隔间距;
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current mode supports only 1 unit spans.
     */
    private final int spanUnit = 1;
    /**
     * A single-entry array, so obtainStyledAttributes returns the theme's list divider at index 0.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int horizontalSpacing = 1;
    private int verticalSpacing = 1;
    private boolean useGridLayout = true;

    /**
     * Default divider will be used
     */
    public GridDividerDecoration(Context context) {
        this(context, 1);
    }

    /**
     * Default divider will be used
     */
    public GridDividerDecoration(Context context, int dividerThickness) {
        this(context, dividerThickness, dividerThickness);
    }

    /**
     * Default divider will be used
     */
    public GridDividerDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        // The TypedArray is recycled as soon as the drawable has been read from it.
        final TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * @param dividerColor Color of the divider.
     */
    public GridDividerDecoration(int dividerColor) {
        this(dividerColor, 1);
    }

    /**
     * @param dividerColor     Color of the divider.
     * @param dividerThickness Thickness of the divider.
     */
    public GridDividerDecoration(int dividerColor, int dividerThickness) {
        this(dividerColor, dividerThickness, dividerThickness);
    }

    /**
     * @param dividerColor Color of the divider.
     * @param horizontal   Thickness of horizontal divider.
     * @param vertical     Thickness of vertical divider.
     */
    public GridDividerDecoration(int dividerColor, int horizontal, int vertical) {
        divider = new ColorDrawable(dividerColor);
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (useGridLayout) {
            RecyclerView.LayoutManager layoutManager = parent
                    .getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                // Counts adapter items, not attached children, so the bottom check below compares
                // against the full data size.
                int childCount = parent.getAdapter().getItemCount();
                int childIndex = ((RecyclerView.LayoutParams) view
                        .getLayoutParams()).getViewLayoutPosition();
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager)
                        .getSpanSizeLookup();
                // The span group index is the row number; group 0 is the first row and gets top
                // spacing.
                int groupIndex = spanSizeLookup.getSpanGroupIndex(childIndex,
                        spanCount);
                // This is the item's span size. With span size 1 in a 4-column grid, a cell at
                // spanIndex 3 gives 1 + 3 == 4, so it is the last cell in its row.
                int indexInGroup = spanSizeLookup.getSpanSize(childIndex);
                int spanIndex = spanSizeLookup.getSpanIndex(childIndex,
                        spanCount);
                if (groupIndex == 0) {
                    outRect.top = spanUnit * verticalSpacing;
                }
                // Only cells in the first column get left spacing, so columns share one gap
                // between them instead of doubling it.
                if (spanIndex == 0) {
                    outRect.left = spanUnit * horizontalSpacing;
                }

                // 元素位于所在行的末尾
                if (indexInGroup + spanIndex == spanCount) {
                    outRect.right = spanUnit * horizontalSpacing;
                } else {
                    outRect.right = horizontalSpacing;
                }

                // Turns the position into a 1-based count, so only the final adapter item equals
                // childCount. With 9 items, position 8 becomes 9.
                ++childIndex;
                if (childCount == childIndex) {
                    outRect.bottom = spanUnit * verticalSpacing;
                } else {
                    outRect.bottom = verticalSpacing;
                }
            }
        } else {
            outRect.set(0, 0, horizontalSpacing, horizontalSpacing);
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView rv,
                     RecyclerView.State state) {
    }

}
