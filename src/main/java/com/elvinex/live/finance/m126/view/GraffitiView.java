/*
 * Draws freehand lines, other shape types and text over a background bitmap that is stretched to
 * the view size. Each touch gesture builds a current Shape holding its own path, paint, type, text
 * and point array, and onDraw paints it live over the cache bitmap. When the shape is committed it
 * is drawn once into the cache canvas and appended to the static history list. Undo, refresh and
 * later layout changes rebuild the cache from the scaled background and replay the history. If the
 * listener enables orientation switching, losing window focus hands the history to the listener
 * and regaining focus restores it.
 */
package com.elvinex.live.finance.m126.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvinex.live.finance.m126.listener.ShapeEditListener;
import com.elvinex.live.finance.m126.model.Shape;
import com.elvinex.live.finance.m126.model.ShapeType;
import com.elvinex.live.finance.m126.render.ShapeDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板类
 **/
public class GraffitiView extends View {
    //原始的用户层编辑图片
    private Bitmap background;
    //压缩后用户层编辑背景
    private Bitmap scaledBitmap;
    //画图层图片
    private Bitmap cacheBitmap;
    /**
     * Draws into cacheBitmap; it is created once and then pointed at each new cache bitmap with
     * setBitmap.
     */
    private Canvas cacheCanvas;

    /**
     * Last point accepted by quadTo, used as the next curve's control point and to filter small
     * moves.
     */
    private float lastX;
    private float lastY;
    //文本起始坐标
    public   float[]  touchPoints;
    //当前绘图的路劲
    private Path currentPath;
    /**
     * Paint of the shape in progress, replaced by startItem; setStrokeWidth also updates it so the
     * current shape follows width changes.
     */
    private Paint strokePaint;
    private Paint bitmapPaint;

    //历史记录保存,用于屏幕旋转的数据保存
    private static List<Shape> history;
    private String text;
    private Shape currentItem;
    /**
     * Set on attach and consumed by the first layout whose changed flag is true, which builds the
     * scaled background and the cache.
     */
    private boolean needsInit;

    private int viewWidth = 0;
    private int viewHeight = 0;
    //画笔设置
    public int paintColor = Color.WHITE;
    /**
     * Read only by createPaint, so a new size applies to shapes started afterwards.
     */
    private int textSize = 16;
    public float strokeWidth = 3.0f;
    private ShapeType graffitiType = ShapeType.LINE;
    //文本接收事件计数器
    private int    textClickCount = 0 ;
    private ShapeEditListener listener;
    public GraffitiView(Context context) {
        super(context);
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Arms needsInit so the next changed layout, when the view size is known, builds the
        // bitmaps.
        init();
    }

    @Override
    public void dispatchWindowFocusChanged(boolean isFocus){
        super.dispatchWindowFocusChanged(isFocus);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Acts only when a listener exists and its orientation state is on; on focus gain the
        // saved shapes are restored and redrawn, on focus loss the history is passed out and then
        // emptied.
        if(listener != null){

            if(listener.getOrientationState()){//开启横竖屏切换
                if(hasWindowFocus){
                    setSaveDatas(listener.onRestoreInstanceDatas());
                    listener.onRestoreInstanceAfter();
                }else{
                    listener.onSvaeInstanceDatas(history);
                    if(hasHistory())history.clear();
                }
            }
        }

    }

    /**
     * Creates the bitmap paint and the shared history only when they do not exist yet, so
     * reattaching keeps shapes already drawn.
     */
    private void init() {
        needsInit = true;
        if (bitmapPaint == null) {
            bitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
        if (history == null) {
            history = new ArrayList<>();
        }
    }

    /**
     * 清空历史记录
     */
    public void clearHistory(){
        // Empties the list and replaces it with a new one; the cache is not redrawn, so shapes
        // already on screen stay until the next reset.
        if(hasHistory())
            history.clear();
        history = new ArrayList<>();
    }

    public List<Shape> getSaveDatas() {
        return history;
    }

    /**
     * Null or empty input is ignored and leaves the current history in place; otherwise its
     * contents are replaced and refresh replays them over a rescaled background.
     */
    public void setSaveDatas(List<Shape> data) {
        if (data != null && data.size() > 0) {
            if (history == null)
                history = new ArrayList<>();
            else history.clear();
            history.addAll(data);
            refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The first changed layout builds the bitmaps, later changed layouts rescale and replay
        // the history, and unchanged layouts only record the size.
        if (needsInit && changed) {
            needsInit = false;
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

            // Must run before createCacheBitmap, because the cache is copied from scaledBitmap.
            setBitmapMatrix(background);

            createCacheBitmap();
        } else if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            refresh();
        } else {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }

    }

    /**
     * Only stores the bitmap; it is scaled at the next first layout or refresh.
     */
    public void setBtimap(Bitmap bitmap){
        this.background = bitmap;
    }

    public void setListener(ShapeEditListener listener) {
        this.listener = listener;
    }

    /**
     * Stretches the bitmap to exactly the view size with separate x and y factors, so the aspect
     * ratio is not kept: a 1000x500 bitmap in a 500x500 view scales by 0.5 and 1.0. Without a
     * bitmap or before the view is measured it returns and keeps the previous scaledBitmap.
     */
    public void setBitmapMatrix(Bitmap bitmap) {
        if (bitmap == null) return;
        if (viewWidth <= 0 || viewHeight <= 0) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //原始图片和控件宽高一样,直接剪切返回原始图 否则会生成等大的缩放bitmap
        if (viewWidth == width && viewHeight == height) {
            // Same size needs no scaling, only a mutable ARGB_8888 copy.
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, viewWidth, viewHeight).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Matrix matrix = new Matrix();
            float scaledWidth = (float) viewWidth / width;
            float scaledHeight = (float) viewHeight / height;
            matrix.postScale(scaledWidth, scaledHeight);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true).copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * 创建画图层
     */
    public void createCacheBitmap() {

        // The cache starts as a copy of the scaled background, so strokes are drawn over the
        // picture; without a background it is a blank bitmap of the view size.
        if (scaledBitmap != null) {
            cacheBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        }
        // Reuses the existing canvas by giving it the new bitmap.
        if (cacheCanvas == null) {
            cacheCanvas = new Canvas(cacheBitmap);
        }else{
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    public void setPaintColor(int color){
        this.paintColor = color;
    }
    public void setPaintTextSize(int size){
        this.textSize = size;
    }
    public void setStrokeWidth(float width){
        this.strokeWidth = width;
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(width);
        }
    }

    public void setGraffitiType(ShapeType type){
        this.graffitiType = type;
    }

    /**
     * Also puts the text into the current item right away so the preview shows it.
     */
    public  void setTextStr(String text){
        this.text = text;
        applyText();
    }

    /**
     * Removes only the newest shape, then rebuilds the cache and replays the rest; redrawAll also
     * replaces the item in progress with an empty Shape.
     */
    public void undo() {
        if (hasHistory()) {
            history.remove(history.size() - 1);
            listener.onTouchEvent2Change(paintColor, graffitiType);
            resetCanvas();
        }
    }

    private boolean hasHistory() {
        if (history != null && history.size() > 0)
            return true;
        return false;
    }

    /**
     * Committed shapes come from the cache bitmap; the shape in progress is drawn on top and
     * skipped while its type is null.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        if (currentItem != null) {
            if (currentItem.type != null) {
                ShapeDrawer.drawShape(canvas, currentItem);
            }
        }
    }

    private void refresh() {
        // Rescales from the original background and rebuilds the drawing layer before replaying.
        setBitmapMatrix(background);
        resetCanvas();
    }

    private void resetCanvas() {
        createCacheBitmap();
        redrawAll();
    }

    /**
     * Replays oldest first, so later shapes cover earlier ones as they did when drawn.
     */
    private void redrawAll() {
        currentItem = new Shape();
        if (hasHistory()) {
            for (Shape shape : history) {
                ShapeDrawer.drawShape(cacheCanvas, shape);
            }
        }
        invalidate();
    }

    /**
     * Acts only in text mode after a tap has started an item (odd count): for example count 1
     * fetches the text, commits it, and leaves count 2, so the next tap starts a new item.
     */
    public void confirmText(){
        if (graffitiType == ShapeType.TEXT && textClickCount % 2 == 1) {
             fetchText();
             commitText();
        }
    }

    /**
     * 从回调接口获取文本
     */
    private void fetchText() {
        if (currentItem != null && listener != null) {
            currentItem.text = listener.getTextStr();
        }
    }

    /**
     * 把文本写入到画布
     */
    private void commitText() {
        // The count rises even when the text is empty, so an empty confirm drops the item and the
        // next tap starts a fresh one.
        textClickCount++;
        if (!TextUtils.isEmpty(currentItem.text)) {
            commitItem();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view receives the whole gesture after ACTION_DOWN.
        float cx = event.getX();
        float cy = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (graffitiType == ShapeType.TEXT) {
                    textClickCount++;
                    // An odd tap starts a text item; for text, the point array holds the tap
                    // position followed by the view width and height.
                    if (textClickCount % 2 == 1) {//文本类型单数事件处理
                        startItem();

                        touchPoints[0] = cx;
                        touchPoints[1] = cy;
                        touchPoints[2] = viewWidth;
                        touchPoints[3] = viewHeight;
                        if(listener !=null){
                            listener.setTextCoordinate(cx, cy);
                        }
                    } else {//文本类型双数事件处理
                        // An even tap only reads the text; the ACTION_UP that follows commits it
                        // through endStroke when it is not empty.
                        if (currentItem != null  && listener !=null) {
                            currentItem.text = listener.getTextStr();
                        }

                    }
                } else {
                    // For other shapes the array holds the start point and the current end; the
                    // end starts 4 px away, so a tap with no move still has a small extent.
                    startItem();

                    touchPoints[0] = cx;
                    touchPoints[1] = cy;
                    touchPoints[2] = cx+4;
                    touchPoints[3] = cy+4;
                    textClickCount = 0;
                    if (graffitiType == ShapeType.LINE) {
                        startPath(cx, cy);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Text items ignore moves; other shapes track the finger as their end point.
                if (graffitiType != ShapeType.TEXT) {
                    touchPoints[2] = cx;
                    touchPoints[3] = cy;
                    if (graffitiType == ShapeType.LINE) {
                        quadTo(cx, cy);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // endStroke commits every non-text shape, and a text shape only once it has text.
                if (graffitiType != ShapeType.TEXT) {
                    touchPoints[2] = cx;
                    touchPoints[3] = cy;
                }
                endStroke(cx, cy);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Makes a new path, point array and paint for each shape, because committed shapes in the
     * history keep references to their own objects and are replayed from them; reusing the objects
     * would change shapes already saved.
     */
    private void startItem() {
        currentPath = new Path();
        touchPoints = new float[4];
        strokePaint = createPaint();

        currentItem = new Shape();
        currentItem.path = currentPath;
        currentItem.paint = strokePaint;
        currentItem.type = graffitiType;
        currentItem.text = "";
        currentItem.point2D = touchPoints;
        //声明事件形状后,监听事件项和类型变化
        listener.onTouchEvent2Change(paintColor, graffitiType);
    }

    /**
     * Text and arrow shapes are filled and use half the stroke width, for example 1.5 for a width
     * of 3; every other type is stroked at full width.
     */
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (graffitiType == ShapeType.TEXT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth / 2);
            paint.setTextSize(textSize);
        }else if(graffitiType == ShapeType.LINE_ARROW){  //箭头类型
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth/2);
        }else{
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(paintColor);
        return paint;
    }

    private void startPath(float cx, float cy) {
        currentPath.moveTo(cx, cy);
        lastX = cx;
        lastY = cy;
    }

    /**
     * Moves under 4 px on both axes are ignored. Otherwise a curve is added with the last point as
     * control and the midpoint as end: from (10,10) to (20,14) it ends at (15,12) and the last
     * point becomes (20,14).
     */
    private void quadTo(float cx, float cy) {
        float dx = Math.abs(cx - lastX);
        float dy = Math.abs(lastY - cy);
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (lastX + cx) / 2, (lastY + cy) / 2);
            lastX = cx;
            lastY = cy;
        }
    }

    private void applyText() {
        if (currentItem != null) {
            currentItem.text = text;
            invalidate();
        }
    }

    /**
     * A line is closed with a straight segment from the last midpoint to the release point.
     */
    private void endStroke(float cx, float cy) {
        if (graffitiType == ShapeType.LINE) {
            lastX = cx;
            lastY = cy;
            currentPath.lineTo(lastX, lastY);
        }
        // A text item without text is not committed and stays only as the preview.
        if (currentItem != null && currentItem.type != null) {
            if (graffitiType == ShapeType.TEXT && TextUtils.isEmpty(currentItem.text)) {
                return;
            }
        }
        commitItem();
    }

    /**
     * Drawing into the cache once means onDraw never has to replay the history for each frame.
     */
    private void commitItem() {
        ShapeDrawer.drawShape(cacheCanvas, currentItem);
        history.add(currentItem);
    }
}
