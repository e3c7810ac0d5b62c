/*
 * Draws a horizontal row of tab views, recolors and resizes their tagged titles, and paints an
 * indicator under the selected tab that follows a scroll. A pager-style caller reports progress
 * through setScrollPosition, which stores the selected index and the fraction scrolled toward the
 * next tab and then requests a redraw. onDraw uses one of two passes: a plain pass that only
 * colors titles, or an animated pass that interpolates the indicator between two tabs, reports its
 * width to the listener and draws a rectangle, outline or bitmap. All indicator drawing goes
 * through one shared Paint, whose color changes only in the constructor and in updatePaint.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabStripView extends LinearLayout {
    /**
     * Unit used for every setTextSize call, so normalTextSize and selectedTextSize are read as
     * scaled pixels.
     */
    private final int spUnit = TypedValue.COMPLEX_UNIT_SP;
    /**
     * Sizes in sp. setNormalTextSize keeps the selected size 2 sp above the normal one, so 14
     * gives 16 for the selected title.
     */
    private int selectedTextSize = 16;
    private int normalTextSize = 17;
    private int selectedTextColor = 0xff333333;
    private int normalTextColor = 0xffaaaaaa;
    private int indicatorColor = 0xff1479d7;

    /**
     * Indicator bar thickness in pixels, fixed at 2 dp when the view is built.
     */
    private final int indicatorHeightPx;
    private int selectedIndex = 0;
    /**
     * The tab that was selected before the current one. setScrollPosition changes it only when the
     * position changes, so repeated calls for the same tab keep it.
     */
    private int previousIndex = 0;
    /**
     * Fraction from 0 to 1 of the way from selectedIndex toward the next tab. 0 means the strip is
     * at rest on selectedIndex.
     */
    private float positionOffset;
    /**
     * Offset seen on the previous gradient draw. Comparing it with the current one tells whether
     * the scroll is moving forward or back.
     */
    private float lastPositionOffset = 0;

    private final Paint paint;

    public boolean colorAnimated = true;
    public boolean sizeAnimated = false;
    public boolean indicatorVisible = false;
    public boolean fixedWidthIndicator = false;
    public boolean gradientIndicator = false;
    /**
     * Half the width in pixels of the fixed gradient indicator, reset to 8 dp in the constructor.
     */
    private int indicatorHalfWidth = 20;
    public int indicatorMarginX = 20;
    public int tabPadding = 20;
    private Bitmap indicatorBitmap;
    private int[] drawableIds;
    private WidthChangeListener widthListener;
    /**
     * Fixed palette that setNightMode copies into the three live color fields.
     */
    private final int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private final int defaultTextColor = 0xff333333;
    private final int lightTextColor = 0xffffffff;
    private final int lightGrayColor = 0xffaaaaaa;
    private final int mediumGrayColor = 0xff989fb7;
    private final int accentColor = 0xff1479d7;
    private final int whiteColor = 0xffffffff;

    TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw by default, so without this line the indicator and title
        // colors would never be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // Spacing comes from dp times density. At density 2, padding and the indicator side margin
        // are 20 px, the half width is 16 px and the bar is 4 px thick.
        tabPadding = (int) (10 * density);
        indicatorMarginX = tabPadding;
        indicatorHalfWidth = (int) (8 * density);
        indicatorHeightPx = (int) (2 * density);

        paint = new Paint();
        // The Paint starts with the default indicator color. Later changes reach it only through
        // updatePaint.
        paint.setColor(getIndicatorColor());
    }

    public void setNormalTextSize(int size) {
        this.selectedTextSize = size + 2;
        this.normalTextSize = size;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        refreshStyle();
    }

    /**
     * Stores the color only. The paint keeps its old color until updatePaint, setColors or
     * setNightMode runs.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public void setColors(int selected, int normal, int indicator) {
        this.selectedTextColor = selected;
        this.normalTextColor = normal;
        this.indicatorColor = indicator;
        updatePaint();
    }

    /**
     * true switches to white selected text and indicator with blue-gray normal text. false
     * restores dark text, light gray normal text and the blue indicator. Both then push the
     * indicator color into the paint.
     */
    public void setNightMode(boolean inAllColor) {
        if (inAllColor) {
            selectedTextColor = lightTextColor;
            normalTextColor = mediumGrayColor;
            indicatorColor = lightTextColor;
        } else {
            selectedTextColor = defaultTextColor;
            normalTextColor = lightGrayColor;
            indicatorColor = accentColor;
        }
        updatePaint();
    }

    public void updatePaint() {
        refreshStyle();
        paint.setColor(indicatorColor);
    }

    public int getNormalTextColor() {
        return this.normalTextColor;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public Bitmap getIndicatorBitmap() {
        return indicatorBitmap;
    }

    public void setIndicatorBitmap(Bitmap indicatorBitmap) {
        this.indicatorBitmap = indicatorBitmap;
    }

    public void setDrawableIds(@DrawableRes int[] drawableIds) {
        this.drawableIds = drawableIds;
    }

    TabStripView(Context context) {
        this(context, null);
    }

    /**
     * previousIndex is moved before selectedIndex is overwritten, so it holds the tab just left.
     * invalidate makes onDraw run with the new values.
     */
    void setScrollPosition(int position, float positionOffset) {
        if (selectedIndex != position) {
            previousIndex = selectedIndex;
            selectedIndex = position;
        }
        this.positionOffset = positionOffset;
        invalidate();
    }

    // the channel values are never filled in, so this always yields black
    private int getSelectedFadeColor(float off) {
        int[] rgb = new int[3];
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    // the channel values are never filled in, so this always yields black
    private int getNormalFadeColor(float off) {
        int[] rgb = new int[3];
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorAnimated) {
            drawTabAnimation(canvas);
        } else {
            drawTabColors(canvas);
        }
    }

    /**
     * Each child must contain a TextView tagged "tvintab". Only the title at selectedIndex gets
     * the selected state and color.
     */
    protected void drawTabColors(Canvas canvas) {
        int tabCount = getChildCount();
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setSelected(selectedIndex == i);
                if (selectedIndex == i) {
                    ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextColor(getSelectedTextColor());
                } else {
                    ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextColor(getNormalTextColor());
                }
            }
        }
    }

    /**
     * Every title is first reset to the normal color and size, then the selected one is recolored.
     * selectedIndex must be a valid child index, or getChildAt returns null.
     */
    protected void drawTabAnimation(Canvas canvas) {
        int tabCount = getChildCount();
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextColor(getNormalTextColor());
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextSize(spUnit, normalTextSize);
            }

            View selectedTitle = getChildAt(selectedIndex);
            ((TextView) selectedTitle.findViewWithTag("tvintab")).setTextColor(getSelectedTextColor());
            int selectedLeft = selectedTitle.getLeft();
            int selectedRight = selectedTitle.getRight();
            int oldSelectedTextColor = getSelectedTextColor();
            int currentSelectedTextColor = getSelectedTextColor();

            // The indicator is interpolated only while a scroll toward a following tab is in
            // progress. On the last tab there is no next child, so the bounds stay on the selected
            // tab.
            if (positionOffset > 0.f && selectedIndex < getChildCount() - 1) {

                if (oldSelectedTextColor != currentSelectedTextColor) {
                    blendColors(currentSelectedTextColor, oldSelectedTextColor, positionOffset);
                }

                View nextTitle = getChildAt(selectedIndex + 1);
                // Linear interpolation of both edges. Selected 100..200, next 200..320 and offset
                // 0.25 give left 75+50=125, right 150+80=230, and a reported width of 105.
                int nextLeft = (int) (positionOffset * nextTitle.getLeft());
                int nextRight = (int) (positionOffset * nextTitle.getRight());

                selectedLeft = (int) ((1.f - positionOffset) * selectedLeft) + nextLeft;
                selectedRight = (int) ((1.f - positionOffset) * selectedRight) + nextRight;

                // The listener registered through setWidthChangeListener is called on every such
                // frame.
                widthListener.onIndicatorWidthChanged(selectedRight - selectedLeft);
            }

            if (sizeAnimated) {
                // At rest, the selected title is set to the larger selected size, and the tab left
                // behind returns to the normal size.
                if (positionOffset == 0) {
                    if (previousIndex != selectedIndex) {
                        ((TextView) getChildAt(previousIndex).findViewWithTag("tvintab")).setTextSize(spUnit, normalTextSize);
                    }
                    ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextColor(getSelectedTextColor());
                    ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextSize(spUnit, selectedTextSize);
                } else {
                    if (previousIndex > selectedIndex) {
                        ((TextView) getChildAt(previousIndex).findViewWithTag("tvintab")).setTextColor(getNormalFadeColor(1.f - positionOffset));
                        ((TextView) getChildAt(previousIndex).findViewWithTag("tvintab")).setTextSize(spUnit, selectedTextSize - positionOffset * 2);

                        ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextColor(getSelectedFadeColor(positionOffset));
                        ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextSize(spUnit, normalTextSize + positionOffset * 2);
                    } else {
                        if (previousIndex != selectedIndex) {
                            ((TextView) getChildAt(previousIndex).findViewWithTag("tvintab")).setTextColor(getSelectedFadeColor(positionOffset));
                            ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextSize(spUnit, selectedTextSize - positionOffset * 2);
                        }
                        ((TextView) getChildAt(selectedIndex).findViewWithTag("tvintab")).setTextColor(getNormalFadeColor(positionOffset));
                        ((TextView) getChildAt(selectedIndex + 1).findViewWithTag("tvintab")).setTextSize(spUnit, normalTextSize + positionOffset * 2);
                    }
                }
            }

            if (indicatorVisible) {
                int indicatorHeight = selectedTitle.getHeight();
                if (fixedWidthIndicator) {
                    if (gradientIndicator) {
                        // This value is the horizontal center of the interpolated bounds, not a
                        // left edge.
                        int indicatorLeft = (selectedLeft + selectedRight) / 2;
                        int itemWidth = selectedRight - selectedLeft;
                        // At rest the bar is 2 × indicatorHalfWidth wide and centered. Resetting
                        // lastPositionOffset makes the next scroll count as forward.
                        if (positionOffset == 0) {
                            canvas.drawRect(
                                    indicatorLeft - indicatorHalfWidth,
                                    indicatorHeight - indicatorHeightPx,
                                    indicatorLeft + indicatorHalfWidth,
                                    indicatorHeight, paint);
                            lastPositionOffset = 0f;
                        } else {
                            // While the offset grows, the left edge stretches by itemWidth ×
                            // offset. While it shrinks, the right edge stretches by itemWidth × (1
                            // − offset). With item width 105 and offset 0.4, the bar grows 42 px
                            // on one side.
                            if (lastPositionOffset < positionOffset) {
                                canvas.drawRect(
                                        indicatorLeft - indicatorHalfWidth - itemWidth * positionOffset,
                                        indicatorHeight - indicatorHeightPx,
                                        indicatorLeft + indicatorHalfWidth,
                                        indicatorHeight, paint);
                            } else {
                                canvas.drawRect(
                                        indicatorLeft - indicatorHalfWidth,
                                        indicatorHeight - indicatorHeightPx,
                                        indicatorLeft + indicatorHalfWidth + itemWidth * (1 - positionOffset),
                                        indicatorHeight, paint);
                            }
                            lastPositionOffset = positionOffset;
                        }
                    } else {
                        if (getIndicatorBitmap() != null) {
                            // The bitmap spans the tab bounds with an 18 px inset at the top and
                            // the bottom.
                            drawScaledBitmap(canvas, getIndicatorBitmap(), selectedLeft,
                                    18,
                                    selectedRight - selectedLeft,
                                    indicatorHeight - 36);
                        } else {
                            // A bar inset by indicatorMarginX on both sides, reaching from the bar
                            // thickness above the bottom to 4 px below it.
                            canvas.drawRect(selectedLeft + indicatorMarginX,
                                    indicatorHeight - indicatorHeightPx, selectedRight
                                            - indicatorMarginX, indicatorHeight + 4, paint);
                        }
                    }
                } else {
                    if (getIndicatorBitmap() != null) {
                        drawScaledBitmap(canvas, getIndicatorBitmap(), selectedLeft,
                                18,
                                selectedRight - selectedLeft,
                                indicatorHeight - 36);
                    } else {
                        // The outline mode draws a stroked box 4 px inside the top and bottom.
                        // FILL is restored afterwards because the same paint is used by the filled
                        // modes.
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(selectedLeft, 4f, selectedRight, indicatorHeight - 4, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                }
            }
        }
    }

    /**
     * Maps the whole bitmap into the box at (newX, newY) of the given size. A null source rect and
     * paint draw the full image with default filtering.
     */
    public static void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int newX, int newY,
                                        int newWidth, int newHeight) {
        Rect rect = new Rect();
        rect.left = newX;
        rect.top = newY;
        rect.right = newX + newWidth;
        rect.bottom = newY + newHeight;
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Per-channel weighted mix with ratio weighting color1. Red 200 against 0 at ratio 0.25 gives
     * 50. Alpha is dropped, because Color.rgb returns an opaque color.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setWidthChangeListener(WidthChangeListener listener) {
        widthListener = listener;
    }

    private void refreshStyle() {

    }

    /**
     * Receives the indicator width in pixels while it is being interpolated between two tabs.
     */
    public interface WidthChangeListener {
        public void onIndicatorWidthChanged(int width);
    }
}
