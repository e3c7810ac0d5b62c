/*
 * Shows a drawable through a single Matrix that pinch gestures, one- or multi-finger drags and
 * double taps all change. On the first global layout the image is fitted and centred, and that fit
 * becomes the lowest zoom. Pinching is kept between that zoom and 3x, and double taps animate to
 * 1.5x or back to the fit. After every scale step keepImageInBounds re-aligns or recentres the
 * image, and after every drag clampTranslation pulls the edges back to the view. The touch
 * listener hands each event first to the double-tap detector, then to the pinch detector, then to
 * its own drag logic.
 */
package com.elvinex.live.finance.m121.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ZoomImageView";

    /** 初试时根据图片大小和view大小而计算出的缩放倍数 */
    private float minScale = 1;
    /** 是否是第一次onLayout */
    private boolean firstLayout = true;
    /** ImageView位置属性矩阵的值，依此是：MSCALE_X,MSKEW_X,MTRANS_X,MSKEW_Y,MSCALE_Y,MTRANS_Y,MPERSP_0,MPERSP_1,MPERSP_2 */
    private final float[] matrixValues = new float[9];
    /** 缩放手势检测器 */
    private ScaleGestureDetector scaleDetector = null;

    private GestureDetector gestureDetector;

    /** 缩放、平移使用的矩阵 */
    private final Matrix baseMatrix = new Matrix();

    //水平、垂直平移探针值（控制能否水平平移、垂直平移）
    private boolean canTranslateVertically = true, canTranslateHorizontally = true;

    /**
     * Pointer count of the previous event; a change resets the drag focus, so adding or lifting a
     * finger does not make the image jump by the shift in the averaged focus.
     */
    private int lastPointerCount;
    //最近的焦点坐标
    private float lastFocusX, lastFocusY;
    //是否正在拖动
    private boolean isDragging;
    //touch容差
    private int touchSlop;

    /**
     * Set when a zoom animation is posted and cleared by that animation's last frame, so double
     * taps during an animation are swallowed instead of starting a second one.
     */
    private boolean isDoubleTapping = false;


    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed because all positioning is done through setImageMatrix;
        // other scale types ignore the image matrix.
        super.setScaleType(ScaleType.MATRIX);

        //ImageView的双击监听事件
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (isDoubleTapping) return true;
                float x = event.getX();
                float y = event.getY();
                // Below 1.5x the tap zooms in to 1.5x around the tap point; at or above it the tap
                // zooms back to minScale. Returning true makes onTouch stop handling this event.
                if (getScale() < 1.5f) {
                    postDelayed(new ZoomAnimation(1.5f,x,y),16);
                    isDoubleTapping = true;
                    return true;
                }

                postDelayed(new ZoomAnimation(minScale,x,y),16);
                isDoubleTapping = true;
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * 缩放bitmap时执行
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zooming in is allowed only below 3x and zooming out only above minScale, and the factor
        // is then clipped so that the resulting scale lands exactly on the limit.
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }
        /**
         * 缩放的范围控制
         */
        if ( (scale < 3f && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f)) {
            /**
             * 最大值值最小值判断
             */
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            // At scale 2.8 with factor 1.2 the product 3.36 would pass 3, so the factor becomes
            // 3/2.8, about 1.071.
            if (scaleFactor * scale > 3f) {
                scaleFactor = 3f / scale;
            }

            /**
             * 设置缩放比例
             */
            baseMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            /**
             * 边界修正，图片小于控件时居中
             */
            keepImageInBounds();
            // keepImageInBounds has already corrected the matrix, so the view is redrawn once with
            // the final position.
            setImageMatrix(baseMatrix);
        }
        //返回true，该事件表明已经处理了这次缩放
        return true;
    }

    /**
     * Computes one translation from the image's mapped rectangle and applies it to baseMatrix
     * without redrawing; callers call setImageMatrix afterwards. On an axis where the image is at
     * least as large as the view, a gap on one side is closed by aligning that edge; where it is
     * smaller, the image is centred.
     */
    private void keepImageInBounds() {
        RectF matrixRectF = getMatrixRectF();

        float deltaX = 0.0f;
        float deltaY = 0.0f;

        final int screenWidth = this.getWidth();
        final int screenHeight = this.getHeight();

        /**
         * 缩放后Image所占区域宽度大于屏幕宽度
         * 1.缩小后左边有空隙，向左移（左边框对齐）
         * 2.缩小后右边有空隙，向右移（右边框对齐）
         */
        if (matrixRectF.width() >= screenWidth) {
            if (matrixRectF.left > 0) {
                deltaX = -matrixRectF.left;
            }
            if (matrixRectF.right < screenWidth) {
                deltaX = screenWidth - matrixRectF.right;
            }
        }

        /**
         * 缩放后Image所占区域高度大于屏幕高度
         * 1.缩小后上边有空隙，向上移（上边框对齐）
         * 2.缩小后下边有空隙，向下移（下边框对齐）
         */
        if (matrixRectF.height() >= screenHeight) {
            if (matrixRectF.top > 0) {
                deltaY = -matrixRectF.top;
            }
            if (matrixRectF.bottom < screenHeight) {
                deltaY = screenHeight - matrixRectF.bottom;
            }
        }

        /**
         * 缩放后Image所占区域宽度小于屏幕宽度，让它水平居中显示
         */
        if (matrixRectF.width() < screenWidth) {
            // Moves the image centre, right minus half the width, onto the view centre. For a
            // 1000-pixel view and an image spanning 100 to 500, deltaX is 500 - 500 + 200 = 200,
            // giving 300 to 700.
            deltaX = screenWidth * 0.5f - matrixRectF.right + 0.5f * matrixRectF.width();
        }
        /**
         * 缩放后Image所占区域高度小于屏幕高度，让它垂直居中显示
         */
        if (matrixRectF.height() < screenHeight) {
            deltaY = screenHeight * 0.5f - matrixRectF.bottom + 0.5f * matrixRectF.height();
        }

        baseMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 根据当前矩阵计算图片所占的区域
     * @return 描述ImageView位置信息的RectF对象
     */
    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through baseMatrix to get the image's rectangle in
        // view coordinates; with no drawable the rectangle stays all zero.
        Matrix matrix = baseMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A consumed double-tap event ends handling here, so neither the pinch detector nor the
        // drag code sees it.
        if (gestureDetector.onTouchEvent(event)) return true;
        scaleDetector.onTouchEvent(event);
        //计算所有触点的中心坐标
        int pointerCount = event.getPointerCount();
        // The focus is the average of all pointer positions, so movement with two fingers also
        // pans the image.
        float x=0,y=0;
        for (int i = 0;i< pointerCount;i++) {
            x+= event.getX(i);
            y+= event.getY(i);
        }
        x/=pointerCount;
        y/=pointerCount;

        //手指数量发生变化时，重置拖动状态和焦点
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY=y;
        }
        lastPointerCount=pointerCount;
        RectF matrixRectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果图片宽高大于view宽高，不允许父亲拦截
                if (matrixRectF.width() > getWidth()
                        || matrixRectF.height()> getHeight()) {
                    // While the image overflows the view on either axis, the parent is asked not
                    // to intercept, so drags pan the image instead of scrolling the container.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (matrixRectF.width() > getWidth()
                        || matrixRectF.height()> getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = x - lastFocusX; //x方向的移动距离。
                float dy = y - lastFocusY;

                //判断是否进入拖动状态
                if (!isDragging) {
                    //拖动时的容差值（否则在变化时，很敏感） touchSlop
                    isDragging = isDragBeyondSlop(dx,dy);
                }
                if (isDragging && null!=getDrawable()) {
                    canTranslateHorizontally = true;
                    canTranslateVertically = true;
                    //图片宽度小于view宽度时不能水平平移
                    if (matrixRectF.width() < getWidth()) {
                        canTranslateHorizontally = false;
                        dx = 0; //x水平方向不能移动了
                    }
                    if (matrixRectF.height() < getHeight()) {
                        canTranslateVertically = false;
                        dy=0;
                    }
                    baseMatrix.postTranslate(dx,dy);
                    //越界处理
                    clampTranslation();
                    setImageMatrix(baseMatrix);
                }
                // The focus is updated on every move, even before dragging starts, so the slop
                // test compares per-event movement and not the total travel since the finger went
                // down.
                lastFocusX =x;
                lastFocusY=y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default; zeroing the count makes the next ACTION_DOWN count as
                // a pointer change and reset the focus.
                lastPointerCount = 0;
            default:
                break;
        }
        return true;
    }
    /**
     * 防止越界，移动后的位置，必须保证屏幕宽或高，必须充满控件，要不然不让你移动了
     */
    private void clampTranslation() {
        // Only corrects axes that are still allowed to translate. For a 2000-pixel-tall image in a
        // 1000-pixel view dragged so its top sits at 50, deltaY becomes -50 and the top edge meets
        // the view top.
        RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        //图片的宽或高大于屏幕
        if (rect.top > 0 && canTranslateVertically) {
            deltaY = -rect.top; //<0 向上移动
        }
        if (rect.bottom < screenHeight && canTranslateVertically) {
            deltaY = screenHeight - rect.bottom; //>0向下移动
        }
        if (rect.left > 0 && canTranslateHorizontally) {
            deltaX = -rect.left; //<0 向左移动
        }
        if (rect.right < screenWidth && canTranslateHorizontally) {
            deltaX = screenWidth - rect.right; //>0向右移动
        }
        baseMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 是否拖动了，容差
     */
    private boolean isDragBeyondSlop(float dx, float dy) {
        //x²+y²=z²
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }

    /**
     * 返回当前缩放倍数
     */
    public final float getScale(){
        // Reads only the horizontal scale; every scale in this class is applied equally on both
        // axes, so this value is the zoom on both.
        baseMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        /**
         * 注册监听
         */
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /**
         * 移除监听
         */
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on the first layout that finds a drawable; if none is set yet it returns with
        // firstLayout still true and tries again on a later layout.
        if(firstLayout) {
            //获取ImageView 初始化，展示出来
            Drawable d = getDrawable();
            if (null == d) {
                return;
            }
            //控件的宽
            int width = getWidth();
            //控件的高度
            int height = getHeight();
            //获取图片的宽
            int dw = d.getIntrinsicWidth();
            //图片高度
            int dh = d.getIntrinsicHeight();

            //缩放比例
            float scale = 1.0f;
            // 如果图片的宽大于控件，则缩放至控件的宽
            if (dw > width && dh <= height) {
                scale = width * 1.0f / dw;
            }
            // 如果宽度小于控件宽度，但是高度大于控件高度
            if (dh > height && dw <= width) {
                scale = height * 1.0f / dh;
            }
            // 如果宽度和高度都大于控件 ，则缩放比例 = min(width/dw,height/dh)
            if (dw > width && dh > height) {
                scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
            }

            // The fit scale; for a 2160x1000 image in a 1080x1920 view only the width overflows,
            // so scale is 0.5.
            minScale = scale;

            //将图片移动至控件的中心
            baseMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
            // The image is first centred using integer division, then scaled about the view centre
            // so it stays centred. In the example above the translation is (-540, 460), and
            // scaling by 0.5 about (540, 960) maps the left edge -540 to 0 and the right edge 1620
            // to 1080.
            baseMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(baseMatrix);

            firstLayout = false;
        }
    }
    /**
     * Grows or shrinks the zoom by 7% per frame about a fixed pivot, reposting itself every 16 ms
     * until it passes the target, then corrects by one exact factor.
     */
    private  class ZoomAnimation implements Runnable{

        //目标的缩放比例属性
        private float targetScale;
        private float pivotX;
        private float pivotY;

        private float stepFactor;//缩放因子

        public ZoomAnimation(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;

            // The direction is fixed at construction from the current zoom; equal scales count as
            // shrinking, and the final correction still lands on the target.
            if (getScale() < targetScale)
                stepFactor = 1.07f;
            else
                stepFactor=0.93f;
        }

        @Override
        public void run() {
            //缩放的操作
            baseMatrix.postScale(stepFactor, stepFactor, pivotX, pivotY);
            keepImageInBounds();
            setImageMatrix(baseMatrix);
            float currentScale = getScale();

            // Going from 1.0 toward 1.5, five steps give about 1.403 and the sixth about 1.501, so
            // the loop stops and fix is 1.5/1.501.
            if (stepFactor > 1.0f && currentScale < targetScale
                    ||  stepFactor < 1.0f &&  targetScale < currentScale) {
                //尚未达到目标倍数，下一帧继续缩放
                postDelayed(this, 16);
            } else {
                //修正到正好是目标倍数
                float fix = targetScale / currentScale;
                baseMatrix.postScale(fix, fix, pivotX, pivotY);
                keepImageInBounds();
                setImageMatrix(baseMatrix);
                // Clearing the flag here lets the next double tap start a new animation.
                isDoubleTapping = false;
            }
        }
    }
}
