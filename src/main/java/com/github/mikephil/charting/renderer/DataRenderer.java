/*
 * Supplies the paints and drawing helpers that concrete chart renderers share, while subclasses
 * provide buffer setup and data, value, extra and highlight drawing through the abstract methods.
 * Besides value text and reference lines, it draws max/min callouts beside a node, an x-value tag
 * kept inside the content area, loading hints and a highlight info box. The box is built in a
 * fixed order: drawRect lazily prepares scratch rectangles, colors and dp-based sizes, setRectF
 * lays out mRectBg and mRectText, and drawRoundRect paints the frame. After that, drawLableDate
 * and the row helpers write text inside mRectText. Every paint is shared mutable state: each
 * helper sets the color, size, alignment or style it needs and leaves it changed for the next
 * caller.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Abstract baseclass of all Renderers.
 * 图表所有调色器基类
 *
 */
public abstract class DataRenderer  extends Renderer{
    protected Paint mRenderPaint;
    protected Paint mDrawPaint;
    protected Paint mValuePaint;
    protected Paint mTextBgPaint;//文字背景画笔
    protected Paint mMaxMinPaint;//最大最小值画笔 上面画笔已经用于点击画笔,避免冲突新加此画笔
    protected Paint mLoadingPaint;//加载提示画笔
    protected Paint mHighlightPaint;//点击画笔
    protected Paint mGridPaint;//虚线格画笔
    protected Path linePath = new Path();
    final String loadData="加载数据 ";
    final String loading="加载中... ";
    /**
     * Pixel sizes that checkHighlightInfoNumbers fills once. Index 0 is the box top, 1 its reach
     * from the anchor, 2 its base height, 3 the text inset and 4 the row step. Indexes 5 to 8 are
     * dot and label offsets, 9 is the corner radius and gap, and 10 and 11 are the text sizes.
     */
    float[] highlightInfoNumbers;

    /**
     * Colors that checkHighlightInfoColors fills once: 0 is the box and tag fill, 1 the outline
     * and divider, 2 the header and tag text, 3 the row labels and 4 the row values.
     */
    int[] highlightInfoColors;

    /**
     * Scratch rectangles are reused across draws instead of being allocated on each call. They
     * stay null until checkHighlightInfos runs, and mRectText only holds a layout after setRectF.
     */
    Rect mRect;
    RectF mRectBg;
    RectF mRectText;
    /**
     * animator object used for driving the animations that modify the drawn values
     */
    protected ChartAnimator mAnimator;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);

        this.mAnimator = animator;

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);

        mDrawPaint = new Paint(Paint.DITHER_FLAG);

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        // This 9 dp size is only the starting value, because applyValueTextStyle replaces it with
        // the data set's size.
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));//初始值
        mValuePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setStrokeWidth(1f);
        
        //文字背景画笔
        mTextBgPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gray fill is only the initial state, because drawRoundRect changes this paint's
        // color and style for every highlight box.
        mTextBgPaint.setColor(Color.argb(218, 125, 125, 125));
        mTextBgPaint.setStyle(Paint.Style.FILL);
        mTextBgPaint.setStrokeWidth(1f);

        mMaxMinPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaxMinPaint.setColor(Color.rgb(63, 63, 63));
        mMaxMinPaint.setTextAlign(Paint.Align.CENTER);
        mMaxMinPaint.setTextSize(Utils.convertDpToPixel(9f));//初始值
        mMaxMinPaint.setStyle(Paint.Style.FILL);
        mMaxMinPaint.setStrokeWidth(1f);


        mLoadingPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mLoadingPaint.setColor(Color.WHITE);
        mLoadingPaint.setTextSize(Utils.convertDpToPixel(15f));
        // Because the text is right-aligned, the x passed to drawLoading marks where the hint text
        // ends.
        mLoadingPaint.setTextAlign(Paint.Align.RIGHT);
        mLoadingPaint.setStyle(Paint.Style.FILL);
        mLoadingPaint.setStrokeWidth(2f);

        mHighlightPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setTextSize(Utils.convertDpToPixel(12f));

        // A gray one-pixel stroke at alpha 120, dashed as 6 px on and 6 px off with a phase of 1.
        mGridPaint=new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAlpha(120);
        //虚线效果
        mGridPaint.setPathEffect(new DashPathEffect(new float[]{6,6},1));
    }


    /**
     * Returns the Paint object this renderer uses for drawing the values (value-text).
     *
     * @return
     */
    public Paint getPaintValues() {
        return mValuePaint;
    }

    public Paint getPaintHighlight() {
        return mHighlightPaint;
    }


    public Paint getPaintRender() {
        return mRenderPaint;
    }


    /**
     * The typeface and size stay on mValuePaint, so later value-text helpers keep using them until
     * another set is applied.
     */
    protected void applyValueTextStyle(IDataSet set) {
        mValuePaint.setTypeface(set.getValueTypeface());
        mValuePaint.setTextSize(set.getValueTextSize());
    }


    /**
     * Initializes the buffers used for rendering with new values.
     * Since this method should be called after every data-change, it should not
     * be called from outside MPAndroidChart.
     */
    public abstract void initBuffers();

    /**
     * Passes the drawData(...)-call forward to the LineChartRenderer.
     *
     * @param c
     */
    public abstract void drawData(Canvas c);

    /**
     * Draws the actual value (numbers) onto the chart.
     * Not each renderer has them, but line- and bar-renderers do.
     *
     * @param c
     */
    public abstract void drawValues(Canvas c);

    /**
     * Draws the actual value likes max and min value onto the chart.
     * @param c
     * @param formatter
     * @param value
     * @param entry
     * @param dataSetIndex
     * @param x
     * @param y
     * @param color
     */
    public void drawValue(Canvas c, ValueFormatter formatter, float value, Entry entry, int dataSetIndex,
                          float x, float y, int color) {

        // The color stays set on the shared paint after the call. With center alignment, x is the
        // middle of the text and y is its baseline.
        mValuePaint.setColor(color);

        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler),
                   x,
                   y,
                   mValuePaint);
    }

    /**
     * c画图，formatter 格式化，value=Y坐标值，entry=节点，x和y画字符串x和y
     * @param c
     * @param formatter
     * @param value
     * @param entry
     * @param dataSetIndex
     * @param x
     * @param y
     * @param color
     */
    public void drawValue2(Canvas c, ValueFormatter formatter, float value, Entry entry, int dataSetIndex,
                          float x, float y, int color) {
        // The text is formatted before the color changes, which gives the same output as the
        // formatter-based drawValue for the same arguments.
        String text=formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);

        mValuePaint.setColor(color);

        c.drawText(text,
                x,
                y,
                mValuePaint);

    }

    /**
     * 画参考线和参考范围形参
     *
     * @param c
     * @param text 文字描述
     * @param x 文字及线中心X坐标
     * @param y 文字Y坐标
     * @param length 线向两侧延伸的长度
     * @param lineY 线的Y坐标
     * @param color 文字和线颜色
     */
    public void drawValueLine(Canvas c,String text, float x, float y, float length, float lineY, int color) {

        // The text and the line share mValuePaint, so they get the same color and the paint's
        // one-pixel stroke width.
        mValuePaint.setColor(color);

        c.drawText(text,
                x,
                y,
                mValuePaint);

        // For x = 100 and length = 30, the line runs from 70 to 130 at height lineY, independent
        // of the text baseline y.
        c.drawLine(x-length,
                lineY,
                x+length,
                lineY,
                mValuePaint);

    }

    /**
     * 画最大最小值：使用默认
     * @param c
     * @param text
     * @param x
     * @param y
     * @param color
     */
    public void drawValue(Canvas c, String text, float x, float y, int color) {

        mValuePaint.setColor(color);

        // Half of the measured text width, w, is used to stop the centered text from spilling over
        // a content edge.
        Rect rect=new Rect();
        this.mValuePaint.getTextBounds(text,0,text.length(),rect);
        int w=rect.width()/2;
        // With w = 20, an x that isInBoundsLeft accepts while it rejects x - 20 becomes
        // offsetLeft() + 20. The right-edge test runs only when the left one does not apply.
        if(this.mViewPortHandler.isInBoundsLeft(x)&&!this.mViewPortHandler.isInBoundsLeft(x-w)){
            x=this.mViewPortHandler.offsetLeft()+w;
        }else if(this.mViewPortHandler.isInBoundsRight(x)&&!this.mViewPortHandler.isInBoundsRight(x+w)){
            x=this.mViewPortHandler.contentRight()-w;
        }
        c.drawText(text,
                x,
                y,
                mValuePaint);

    }

    /**
     * 画最大最小值：使用自定义最值画笔
     * @param c
     * @param text
     * @param offset 文字距节点的水平距离
     * @param x
     * @param y
     * @param color
     */
    public void drawValue(Canvas c,String text,float offset, float x, float y, int color) {

        // The ptX slots hold: 0, where the callout starts beside the node; 1 and 3, the top and
        // bottom around y; 2, the far edge; and 4, the text center.
        float[]ptX=new float[5];

        Rect rectText=new Rect();
        // The size and alignment are reset because drawXValue, drawLableDate and the row helpers
        // leave other values on this shared paint.
        mMaxMinPaint.setTextSize(Utils.convertDpToPixel(9f));
        mMaxMinPaint.setTextAlign(Paint.Align.CENTER);
        mMaxMinPaint.getTextBounds(text,0,text.length(),rectText);
        // The callout width is the text width plus 16 px, and w is an int, so w / 2 truncates.
        // With x = 100, offset = 10 and a 30 px text, w is 46. If isInBoundsRight(156) holds, the
        // callout starts at 110 with its text centered at 133; otherwise it starts at 90 with its
        // text centered at 67.
        int w=rectText.width()+16;
        float h=rectText.height()/2+8;

        ptX[1]=y-h;
        ptX[3]=y+h;

        if(mViewPortHandler.isInBoundsRight(x+offset+w)){
            ptX[0]=x+offset;
            ptX[2]=ptX[0]+w;
            ptX[4]=ptX[0]+w/2;
        }else{
            ptX[0]=x-offset;
            ptX[2]=ptX[0]-w;
            ptX[4]=ptX[0]-w/2;
        }

        // The connector to the callout uses mTextBgPaint, so its color is whatever the last
        // drawRoundRect left, or the constructor's gray if none has run.
        c.drawLine(x,y,ptX[0],y,mTextBgPaint);

        mMaxMinPaint.setColor(color);
        
        // The text is drawn at ptX[4], the middle of the box. The paint's alignment and size are
        // reset above before measuring.
        c.drawText(text.toString(),
                ptX[4],
                y+10,
                mMaxMinPaint);

    }

    /**
     * Draws a rounded tag whose top edge is at h, with text centered near x. The viewport
     * parameter shadows the field, and its content edges bound the tag.
     */
    void drawXValue(Canvas c,ViewPortHandler mViewPortHandler,String text,float x,float h,int color){

        checkHighlightInfos();

        // This text size stays on mMaxMinPaint for later users.
        mMaxMinPaint.setTextSize(highlightInfoNumbers[10]);

        mMaxMinPaint.getTextBounds(text,0,text.length(),mRect);
        // The half-width is half the text width plus 16 px. The baseline sits the text height plus
        // 8 px below the top, and the tag ends 8 px under the baseline.
        int w=mRect.width() / 2+16;
        float h2=mRect.height()+h+8;

        float l=x-w;
        float r=x+w;

        // Clamping keeps the full width 2w. With w = 36, x = 30 and contentLeft() = 40, l becomes
        // 40, the text center 76 and r 112. The right edge is handled the same way, mirrored.
        if(l<mViewPortHandler.contentLeft()){
            l=mViewPortHandler.contentLeft();
            x=l+w;
            r=l+w*2;
        }else if(r>mViewPortHandler.contentRight()){
            r=mViewPortHandler.contentRight();
            x=r-w;
            l=r-w*2;
        }

        this.mRectBg.set(l,h,r,h2+8);

        mMaxMinPaint.setStyle(Paint.Style.FILL);
        mMaxMinPaint.setColor(highlightInfoColors[0]);
        // The fill is painted first and the outline in the given color on top of it. The style
        // then returns to FILL for the text.
        c.drawRoundRect(mRectBg,highlightInfoNumbers[9],highlightInfoNumbers[9],mMaxMinPaint);

        mMaxMinPaint.setStyle(Paint.Style.STROKE);
        mMaxMinPaint.setColor(color);
        c.drawRoundRect(mRectBg,highlightInfoNumbers[9],highlightInfoNumbers[9],mMaxMinPaint);

        mMaxMinPaint.setStyle(Paint.Style.FILL);
        mMaxMinPaint.setColor(highlightInfoColors[2]);
        mMaxMinPaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(
                text,
                x,
                h2,
                mMaxMinPaint);
    }

    /**
     * 点击状态
     * @param c
     * @param x
     * @param y
     * @param color
     * @param loadType 1时显示加载数据，其他显示加载中
     */
    public void drawLoading(Canvas c, float x, float y, int color, int loadType){
        // A loadType of 1 selects loadData, and any other value selects loading.
        mLoadingPaint.setColor(color);
        if(loadType==1){
            c.drawText(loadData,x,y,mLoadingPaint);
        }else{
            c.drawText(loading,x,y,mLoadingPaint);
        }
    }

    /**
     * A DRAG gesture selects loadData. Every other gesture, including null, selects loading.
     */
    public void drawLoading(Canvas c, float x, float y, int color, ChartTouchListener.ChartGesture gesture){
        mLoadingPaint.setColor(color);
        if(gesture== ChartTouchListener.ChartGesture.DRAG){
            c.drawText(loadData,x,y,mLoadingPaint);
        }else{
            c.drawText(loading,x,y,mLoadingPaint);
        }
    }

    /**
     * Each rectangle and table is built only while it is null, so repeated calls cost little and
     * keep the values from the first call.
     */
    void checkHighlightInfos(){
        if(this.mRect==null){
            this.mRect=new Rect();
        }
        if(this.mRectBg==null){
            this.mRectBg=new RectF();
        }
        if(this.mRectText==null){
            this.mRectText=new RectF();
        }
        checkHighlightInfoColors();
        checkHighlightInfoNumbers();
    }

    /**
     * The five colors are stored in the order the box helpers index them.
     */
    void checkHighlightInfoColors(){
        if(this.highlightInfoColors==null){
            int c1= Color.parseColor("#CBFFFFFF");
            int c2= Color.parseColor("#AACACEDB");
            int c3= Color.parseColor("#FF3E89DC");
            int c4= Color.parseColor("#FFA0A6BD");
            int c5= Color.parseColor("#FF606D8E");
            this.highlightInfoColors=new int[]{c1,c2,c3,c4,c5};
        }
    }

    /**
     * The sizes come from the viewport as it is at the first call. Nothing in this class resets
     * them, so a later resize keeps the old box top and width.
     */
    void checkHighlightInfoNumbers(){
        if(this.highlightInfoNumbers==null){
            float n1=mViewPortHandler.contentTop()+mViewPortHandler.contentHeight()/8;
            // At 1 dp = 1 px, a content width of 300 and a chart width of 360 give max(300, 308) /
            // 2 + 20 = 174.
            float n2=Math.max(mViewPortHandler.contentWidth(),mViewPortHandler.getChartWidth()-Utils.convertDpToPixel(52f))/2+Utils.convertDpToPixel(20f);
            float n3=Utils.convertDpToPixel(80);
            float n4=Utils.convertDpToPixel(8f);
            float n5=Utils.convertDpToPixel(20f);
            float n6=Utils.convertDpToPixel(22f);
            float n7=Utils.convertDpToPixel(26f);
            float n8=Utils.convertDpToPixel(3f);
            float n9=Utils.convertDpToPixel(7f);
            float n10=Utils.convertDpToPixel(4f);
            float n11=Utils.convertDpToPixel(11f);
            float n12=Utils.convertDpToPixel(12f);
            float n13=Utils.convertDpToPixel(18f);
            this.highlightInfoNumbers=new float[]{n1,n2,n3,n4,n5,n6,n7,n8,n9,n10,n11,n12,n13};
        }
    }

    /**
     * Uses one x for both the side test and the anchor.
     */
    void drawRect(Canvas canvas, float left,int labelType, int position){
        drawRect(canvas,left,left,left,labelType,position);
    }

    /**
     * Tests the side using the rectangle's center. The box is anchored to the rectangle's left
     * edge when it goes left and to its right edge when it goes right, with a gap of index 9.
     */
    void drawRect(Canvas canvas, RectF rectF,int labelType, int position){
        drawRect(canvas,rectF.left,rectF.centerX(),rectF.right,labelType,position);
    }

    /**
     * setRectF dereferences mRectBg and the size table, so checkHighlightInfos must run first.
     * drawRoundRect and the later text helpers rely on the layout that setRectF writes.
     */
    void drawRect(Canvas canvas, float leftA,float leftB,float leftR,int labelType, int position){
        checkHighlightInfos();
        setRectF(leftA,leftB,leftR,labelType);
        drawRoundRect(canvas,position);
    }

    void setRectF(float leftA,float leftB,float leftR,int labelType){
        if(mViewPortHandler.isContentCenterRight(leftB)){//right
            // When isContentCenterRight accepts leftB, the box spans from leftA - index 1 to leftA
            // - index 9; otherwise it mirrors to the right of leftR. With the numbers above, it is
            // 174 - 4 = 170 px wide and 80 px tall.
            mRectBg.set(leftA-highlightInfoNumbers[1],highlightInfoNumbers[0],leftA-highlightInfoNumbers[9],highlightInfoNumbers[0]+highlightInfoNumbers[2]);
        }else{//left
            mRectBg.set(leftR+highlightInfoNumbers[9],highlightInfoNumbers[0],leftR+highlightInfoNumbers[1],highlightInfoNumbers[0]+highlightInfoNumbers[2]);
        }

        // A labelType of 2 keeps the base height, and each step below or above it removes or adds
        // one row step: 80 px becomes 60 or 100.
        if(labelType<2){//小于2时背景框缩短一行，大于2时加高一行
            mRectBg.set(mRectBg.left,mRectBg.top,mRectBg.right,mRectBg.bottom-highlightInfoNumbers[4]);
        }else if(labelType>2){
            mRectBg.set(mRectBg.left,mRectBg.top,mRectBg.right,mRectBg.bottom+highlightInfoNumbers[4]);
        }
        // The text area's top lies index 4 below the box top and serves as the header baseline.
        mRectText.set(mRectBg.left+highlightInfoNumbers[3],mRectBg.top+highlightInfoNumbers[4],mRectBg.right-highlightInfoNumbers[3],mRectBg.bottom-highlightInfoNumbers[3]);
    }

    /**
     * The paint is still in stroke mode when the divider is drawn, and it stays in that color and
     * style afterwards.
     */
    void drawRoundRect( Canvas canvas,int position){
        mTextBgPaint.setColor(highlightInfoColors[0]);
        mTextBgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mRectBg,highlightInfoNumbers[9],highlightInfoNumbers[9],mTextBgPaint);
        mTextBgPaint.setStyle(Paint.Style.STROKE);
        mTextBgPaint.setColor(highlightInfoColors[1]);
        canvas.drawRoundRect(mRectBg,highlightInfoNumbers[9],highlightInfoNumbers[9],mTextBgPaint);

        //画线
        float aY=mRectText.top+highlightInfoNumbers[8];
        // The divider sits index 8 below the header baseline, between the header and the first
        // row.
        canvas.drawLine(mRectText.left,aY,mRectText.right,aY,mTextBgPaint);
    }

    /**
     * Expects a prior drawRect, because it reads mRectText and the tables without creating them.
     * label1 starts at the left edge and label2 ends at the right edge.
     */
    void drawLableDate(Canvas canvas,String label1,String label2){
        mMaxMinPaint.setTextSize(highlightInfoNumbers[10]);

        mMaxMinPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinPaint.setColor(highlightInfoColors[2]);//日期颜色
        canvas.drawText(label1, mRectText.left, mRectText.top, mMaxMinPaint);

        mMaxMinPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(label2, mRectText.right, mRectText.top, mMaxMinPaint);
    }

    /**
     * The dot's radius equals its x offset, so its left edge touches the text area's left side.
     * The dot center sits index 5 below the header baseline, and the text baseline sits index 6
     * below it.
     */
    void drawValue1(Canvas canvas, String value,String label,int color){
        mMaxMinPaint.setTextSize(highlightInfoNumbers[11]);

        //圆点
        mMaxMinPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinPaint.setColor(color);
        canvas.drawCircle(mRectText.left+highlightInfoNumbers[7],mRectText.top+highlightInfoNumbers[5],highlightInfoNumbers[7] , mMaxMinPaint);

        //label
        mMaxMinPaint.setColor(highlightInfoColors[3]);
        canvas.drawText(label, mRectText.left+highlightInfoNumbers[8], mRectText.top+highlightInfoNumbers[6], mMaxMinPaint);

        //value
        mMaxMinPaint.setTextAlign(Paint.Align.RIGHT);
        mMaxMinPaint.setColor(highlightInfoColors[4]);
        canvas.drawText(value, mRectText.right, mRectText.top+highlightInfoNumbers[6], mMaxMinPaint);
    }

    /**
     * Uses the same layout as drawValue1, one row step lower. At 1 dp = 1 px, the dot center is 42
     * px and the text baseline 46 px below mRectText.top.
     */
    void drawValue2(Canvas canvas, String value,String label,int color){
        mMaxMinPaint.setTextSize(highlightInfoNumbers[11]);

        //圆点
        mMaxMinPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinPaint.setColor(color);
        canvas.drawCircle(mRectText.left+highlightInfoNumbers[7],mRectText.top+highlightInfoNumbers[5]+highlightInfoNumbers[4] , highlightInfoNumbers[7] , mMaxMinPaint);

        //label
        mMaxMinPaint.setColor(highlightInfoColors[3]);
        canvas.drawText(label, mRectText.left+highlightInfoNumbers[8], mRectText.top+highlightInfoNumbers[6]+highlightInfoNumbers[4], mMaxMinPaint);

        //value
        mMaxMinPaint.setTextAlign(Paint.Align.RIGHT);
        mMaxMinPaint.setColor(highlightInfoColors[4]);
        canvas.drawText(value, mRectText.right, mRectText.top+highlightInfoNumbers[6]+highlightInfoNumbers[4], mMaxMinPaint);
    }

    /**
     * At 1 dp = 1 px, the baseline falls 20 + 66 = 86 px below the box top. That stays inside the
     * text area only when setRectF has added the extra row, because its bottom is then at 100 - 8
     * = 92 px.
     */
    void drawValue3(Canvas canvas, String value,String label,int color){
        mMaxMinPaint.setTextSize(highlightInfoNumbers[11]);

        //圆点
        mMaxMinPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinPaint.setColor(color);
        canvas.drawCircle(mRectText.left+highlightInfoNumbers[7],mRectText.top+highlightInfoNumbers[5]+2*highlightInfoNumbers[4] , highlightInfoNumbers[7] , mMaxMinPaint);

        //label
        mMaxMinPaint.setColor(highlightInfoColors[3]);
        canvas.drawText(label, mRectText.left+highlightInfoNumbers[8], mRectText.top+highlightInfoNumbers[6]+2*highlightInfoNumbers[4], mMaxMinPaint);

        //value
        mMaxMinPaint.setTextAlign(Paint.Align.RIGHT);
        mMaxMinPaint.setColor(highlightInfoColors[4]);
        canvas.drawText(value, mRectText.right, mRectText.top+highlightInfoNumbers[6]+2*highlightInfoNumbers[4], mMaxMinPaint);
    }
    /**
     * Draws all kinds of extras (e.g. indicators) onto the chart.
     * @param c
     */
    public abstract void drawExtras(Canvas c);

    /**
     * Draws all highlight indicators for the values that are currently highlighted.
     *
     * @param c           the canvas
     * @param indices     the highlighter that contains all information about the
     *                    highlighted values
     */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);
}
