/*
 * Draws a title at the left and a pill-shaped bar at the right that shows a value from 0 to 100.
 * The whole bar is painted in trackColor, the filled part in fillColor, and the value and the
 * remainder are printed as text. The constructor reads styled attributes, and refreshValues builds
 * the texts from progress. onMeasure works out the bar geometry from the view size, and onDraw
 * moves the canvas to the bar's left edge and centre line. The fill is built from a left arc, a
 * middle rectangle and a right cap, and setProgress updates the value and redraws.
 */
package com.elvinex.live.finance.m314.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.Logger;

import java.text.DecimalFormat;

public class LoadingCustomView extends View {

    private String title;
    private int titleX;
    private int titleY;
    /**
     * Half of the bar height; used as the radius of both rounded ends.
     */
    private int radius;
    private int progressRight;
    /**
     * Centre of the right end in bar coordinates: radius + middleWidth, which equals barWidth -
     * radius.
     */
    private int rightCircleX;
    private float loadingWidth;
    private int middleWidth;
    /**
     * progress / 100, so 50 gives 0.5; values at or below 0 and at or above 1 take their own
     * branches in onDraw.
     */
    private float progressRatio;
    private String remainingText;
    private String progressText;
    private Context context;


    private int titleHalfHeight;
    private int valueHalfHeight;

    private Paint progressPaint;
    private final int defaultTrackColor = Color.parseColor("#FF00A919");
    private final int defaultFillColor = Color.parseColor("#FFF25753");
    private int trackColor = Color.parseColor("#00A919");
    private int fillColor = Color.parseColor("#F25753");

    private int titleColor;
    private final float defaultTitleSize;
    private float titleSize;
    private Paint titlePaint;

    private int valueColor;
    private final float defaultValueSize;
    private float valueSize;
    private Paint valuePaint;
    private final float defaultValue = 50;

    private int measuredWidth;
    private int measuredHeight;
    private int barWidth;
    private int barHeight;
    private final int defaultTextColor = Color.parseColor("#FF333333");
    private final int defaultValueColor = Color.parseColor("#FFFFFFFF");

    private int startAngle = 90;
    private int leftStartAngle = -90;
    private int rightStartOffset = 0;
    private boolean enabled = true;
    private float progress;
    private final int leftPadding;
    private final int rightPadding;
    private final int topPadding;
    private final int bottomPadding;
    private boolean showPercent = true;
    /**
     * Six times the width of "0" in the value paint; below this width, text is anchored to the
     * bar's edge instead of centred.
     */
    private int minTextSpace;
    private int animationDuration = 5000;
    /**
     * Always two decimals, for example 37.5 becomes "37.50".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("###########0.00");


    /**
     * The View constructor of no parameters does not support adding a view in XML.
     *
     * @param context the current context
     */
    public LoadingCustomView(Context context) {
        this(context, null);
    }

    public LoadingCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only a first value; onMeasure replaces it from the measured height.
        barHeight = dpToPx(20);
        this.context = context;
        defaultTitleSize = spToPx(16);
        defaultValueSize = spToPx(14);
        leftPadding = dpToPx(120);
        rightPadding = dpToPx(12);
        topPadding = dpToPx(12);
        bottomPadding = dpToPx(12);
        // Integer arithmetic: a 36 px right padding gives titleX = 27.
        titleX = rightPadding * 3 / 4;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingCustomView);
        // Attributes are read by index, so the styleable must list progress, track color, fill
        // color, title, title color, title size, value color and value size at indices 0 to 7.
        trackColor = array.getColor(1, defaultTrackColor);
        fillColor = array.getColor(2, defaultFillColor);
        progress = array.getFloat(0, defaultValue);
        progressRatio = progress / 100;
        // barWidth is still 0 here, so loadingWidth comes out 0; only the texts matter until
        // onDraw computes the width again.
        refreshValues();

        title = array.getString(3);
        titleColor = array.getColor(4, defaultTextColor);
        titleSize = array.getDimension(5, defaultTitleSize);


        valueColor = array.getColor(6, defaultValueColor);
        valueSize = array.getDimension(7, defaultValueSize);

        array.recycle();

        // Runs after the attributes are read, so the paints pick up the styled colours and sizes.
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        titlePaint.getTextBounds("A", 0, 1, bounds);
        // Half the height of "A"; added to the vertical centre so the title baseline sits with the
        // letters centred.
        titleHalfHeight = bounds.height() / 2;
        valuePaint.getTextBounds("0", 0, 1, bounds);
        // For example, a "0" 20 px wide gives 120 px.
        minTextSpace = bounds.width() * 6;
        valueHalfHeight = bounds.height() / 2;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        // In every measure mode this comes out as the spec's own size, so the view takes the full
        // space offered.
        int widthMod = resolveSize(widthVal, widthMeasureSpec);
        int heightMod = resolveSize(heightVal, heightMeasureSpec);
        measuredWidth = widthMod;
        measuredHeight = heightMod;
        // Example: width 1080, left padding 360, right padding 36 gives barWidth 684; height 150
        // minus 72 of padding gives barHeight 78, radius 39, middleWidth 606, rightCircleX 645.
        barWidth = measuredWidth - leftPadding - rightPadding;
        barHeight = measuredHeight - topPadding - bottomPadding;
        radius = barHeight / 2;
        progressRight = measuredWidth - rightPadding;
        middleWidth = barWidth - radius * 2;
        rightCircleX = radius + middleWidth;
        titleY = measuredHeight / 2 + titleHalfHeight;
        setMeasuredDimension(widthMod, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitle(canvas);
        // drawBackground moves the canvas, so everything after it uses bar coordinates, with x
        // from the bar's left and y = 0 on its centre line. drawTitle therefore has to run first.
        drawBackground(canvas);

        if (progressRatio <= 0) {
            valuePaint.setTextAlign(Paint.Align.CENTER);
            // A baseline at half the digit height below the centre line centres the text
            // vertically in the bar.
            canvas.drawText(remainingText, barWidth / 2, valueHalfHeight, valuePaint);
            return;
        }

        // A full bar is painted over entirely in the fill colour.
        if (progressRatio >= 1) {
            progressPaint.setColor(fillColor);
            drawTrack(canvas);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(progressText, barWidth / 2, valueHalfHeight, valuePaint);
        } else {
            // Computed again here because barWidth is only known after measuring.
            loadingWidth = progressRatio * barWidth;
            progressPaint.setColor(fillColor);
            drawLeftArc(canvas);
            // The fill grows in stages: left arc first, the rectangle once past the left radius,
            // and the right cap once past rightCircleX.
            if (loadingWidth > radius) {
                drawMiddleRect(canvas);
            }
            if (loadingWidth > rightCircleX) {
                drawRightArc(canvas);
            }
            drawProgressText(canvas);
            drawRemainingText(canvas);
        }

    }

    private void drawTitle(Canvas canvas) {
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, titleX, titleY, titlePaint);
        }
    }

    private void drawProgressText(Canvas canvas) {
        // With less filled width than minTextSpace, the text starts at the bar's left edge instead
        // of being centred in a span narrower than itself.
        if (loadingWidth < minTextSpace) {//progress text align left
            valuePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(progressText, 0, valueHalfHeight, valuePaint);
        } else {//progress text align center
            valuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(progressText, loadingWidth / 2, valueHalfHeight, valuePaint);
        }
    }

    private void drawRemainingText(Canvas canvas) {
        // Width of the unfilled part, truncated to whole pixels.
        int rightWidth = (int) (barWidth - loadingWidth);
        Logger.getInstance().log("rightWidth=" + rightWidth
                + ",mTextWidth6=" + minTextSpace
                + ",mProgressBarWidth=" + barWidth
                + ",mProgressLoadingWidth=" + loadingWidth
                + ".mProgressBarRight=" + progressRight);
        if (rightWidth > minTextSpace) {//remaining text align center
            valuePaint.setTextAlign(Paint.Align.CENTER);
            // (barWidth + loadingWidth) / 2 is the centre of the unfilled part, for example (684 +
            // 342) / 2 = 513.
            float countWidth = barWidth + loadingWidth;
            canvas.drawText(remainingText, countWidth / 2, valueHalfHeight, valuePaint);
        } else {//remaining text align right
            valuePaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(remainingText, barWidth, valueHalfHeight, valuePaint);
        }
    }

    /**
     * draw background shape (Round rectangle)
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {

        progressPaint.setColor(trackColor);
        // Moves the origin to the bar's left edge and vertical centre, since barHeight / 2 +
        // topPadding equals measuredHeight / 2.
        canvas.translate(leftPadding, barHeight / 2 + topPadding);
        drawTrack(canvas);
        progressPaint.setColor(fillColor);
    }

    private void drawTrack(Canvas canvas) {
        // Two full circles at the ends plus the rectangle between their centres form the pill.
        canvas.drawCircle(radius, 0, radius, progressPaint);
        canvas.drawRect(new RectF(radius, -radius, rightCircleX, radius), progressPaint);
        canvas.drawCircle(rightCircleX, 0, radius, progressPaint);
    }

    /**
     * draw left arc
     *
     * @param canvas
     */
    private void drawLeftArc(Canvas canvas) {
        // Fills the part of the left circle left of the chord at x = widthVal. With radius 39 and
        // fill 13: mo = 26, acos(26/39) is about 48.19°, so the arc starts at 131.81° and sweeps
        // 96.38°, centred on 180°. At fill >= radius, mo is 0, which gives a 180° sweep, the full
        // left half.
        final float widthVal = (loadingWidth < radius) ? loadingWidth : radius;
        final RectF rectF = new RectF(0, -radius, radius * 2, radius);
        double mo = radius - widthVal;
        double ji = mo / radius;
        double acos = Math.acos(ji);
        double degrees = Math.toDegrees(acos);
        float startAngle = (float) (this.startAngle + (90.0 - degrees));
        float sweepAngle = (float) (degrees * 2);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);
    }

    /**
     * draw middle rectangle
     *
     * @param canvas
     */
    private void drawMiddleRect(Canvas canvas) {
        // The rectangle stops at rightCircleX; anything further is drawn by drawRightArc.
        float widthVal = (loadingWidth > rightCircleX) ? rightCircleX : loadingWidth;
        final RectF rectF = new RectF(radius, -radius, widthVal, radius);
        canvas.drawRect(rectF, progressPaint);
    }

    /**
     * draw right arc,
     * If you are not stretching, don't need to draw the arc part
     *
     * @param canvas
     */
    private void drawRightArc(Canvas canvas) {
        // How far the fill reaches past the right end's centre; below a full bar this stays under
        // radius, so acos gets a value in [0, 1).
        float widthVal = loadingWidth - rightCircleX;
        if (widthVal <= 0) {
            return;
        }

        canvas.translate(rightCircleX, 0);
        final RectF rectF = new RectF(-radius, -radius, radius, radius);
        double mo = widthVal;
        double ji = mo / radius;
        double acos = Math.acos(ji);
        double y = Math.toDegrees(acos);
        float startAngle1 = leftStartAngle;
        float startAngle2 = (float) (y + rightStartOffset);
        float sweepAngle2 = (float) (90.0 - y);
        // Two sectors run from the top (-90°) and from y down to 90°, each sweeping 90 - y. With r
        // = 39 and w = 13, y is about 70.53° and each sweeps about 19.47°.
        canvas.drawArc(rectF, startAngle1, sweepAngle2, true, progressPaint);
        canvas.drawArc(rectF, startAngle2, sweepAngle2, true, progressPaint);

        // triangle between the two sectors, up to the chord at widthVal
        Path path = new Path();
        // Half-height of the chord at x = w; with r = 39 and w = 13 it is about 36.77. The
        // triangle fills the wedge between the two sectors.
        double x = Math.sqrt(radius * radius - mo * mo);
        final float triangleHalfWidth = (float) widthVal;
        final float triangleHalfHeight = (float) x;
        path.moveTo(0, 0);
        path.lineTo(triangleHalfWidth, triangleHalfHeight);
        path.lineTo(triangleHalfWidth, -triangleHalfHeight);
        path.close();
        canvas.drawPath(path, progressPaint);
        // Restores bar coordinates for the text drawn after this.
        canvas.translate(-rightCircleX, 0);
    }

    public void setTitleProgress(String title, float progress) {
        this.title = title;
        setProgress(progress);
    }

    /**
     * progress is not clamped; 120 takes the full-bar branch and prints "120.00%", with a
     * remainder of "-20.00%".
     */
    public void setProgress(float progress) {
        this.progress = progress;
        progressRatio = this.progress / 100.0f;
        refreshValues();

        invalidate();
    }

    public void refreshValues() {
        loadingWidth = progressRatio * barWidth;
        // The remainder is 100 - progress, so 37.5 gives "62.50".
        remainingText = decimalFormat.format(100 - progress);
        // showPercent is never changed in this class, so both texts get a "%" suffix.
        if (showPercent) {
            progressText = decimalFormat.format(progress) + "%";
            remainingText += "%";
        } else {
            progressText = decimalFormat.format(progress);
        }
    }

    /**
     * Set fillColor
     *
     * @param colors if the length is 1, set fillColor; if the length is 2, set fillColor, trackColor; otherwise do nothing
     */
    public void setProgressColor(int... colors) {
        switch (colors.length) {
            case 1:
                fillColor = colors[0];
                invalidate();
                break;
            case 2:
                trackColor = colors[1];
                fillColor = colors[0];
                invalidate();
                break;
        }
    }

    public int dpToPx(int dp) {
        // The cast truncates; 12 dp at a density of 2.625 is 31.5, which gives 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float spToPx(float sp) {
        // scaledDensity includes the user's font-scale setting, so text sizes follow it.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }
}
