/*
 * Captures one or more views as bitmap slices, stacks them into one tall PNG saved as <storage
 * root>/northwind/<folder>/<fileName>, asks the media scanner to index it, and reports progress
 * through ShotCallback. takeShot either reuses the last saved file or calls captureViews.
 * captureViews stores slices in bitmapCache under the keys "0", "1", …, takes the width from the
 * first view and sums totalHeight; RecyclerViews are expanded by binding their items off screen. A
 * new thread then runs composeLongBitmap, which calls saveAndShare, which calls finishShot. The
 * saving flag blocks a new capture until finishShot runs.
 */
package com.elvinex.live.finance.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.etf.api.ShotCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长截屏实现
 * 步骤：
 * 1.传入需要截图的View（LinearLayout，ListView...）
 * 2.截图
 * 3.拼接
 * 4.保存并回调保存的路径
 */

public class LongScreenshot {
    // 图片是否正在保存
    public boolean saving;
    // 是否已取消图片生成
    public boolean cancelled;

    /**
     * shotStart and shotEndView fire on the caller's thread; shotEndBitmap fires on the render
     * thread, or on the caller's thread when a cached file is reused.
     */
    private ShotCallback callback;
    private Context context;
    private int width; // 图片宽度
    /**
     * Sum of all slice heights, used as the height of the final bitmap; each slice source must add
     * its own height exactly once.
     */
    private int totalHeight = 0; // 图片高度
    /**
     * Keys are decimal slice indexes, so composeLongBitmap can walk them in capture order.
     */
    private LruCache<String, Bitmap> bitmapCache; // 图片缓存
    private Bitmap longBitmap = null; // 最终图片
    /**
     * Sleep applied both before composing and before finishShot: 200 ms when a RecyclerView was
     * captured, otherwise 20 ms.
     */
    private long delayMs = 200; // 时间间隔
    /**
     * Next free cache key; addSlice post-increments it.
     */
    private int cacheIndex = 0; // 当前图片缓存下标
    /**
     * Kept between calls so takeShot can reuse the file while the tag stays the same.
     */
    private String fileName; // 保存图片的文件名
    private String shareTitle; // 分享标题
    /**
     * Number of slots expected for the image, set by captureViews or captureRecyclerView.
     */
    private int slotCount; // 图片数量
    private String folder; // 保存文件夹名称
    /**
     * Unix seconds from prepareFileName; the initial 0 fails the ">= 10" check, so the first
     * takeShot always captures.
     */
    private int timestamp = 0; // 图片时间戳
    private boolean cacheEnabled = true; // 是否开启图片缓存
    /**
     * The tag that fileName was last built for.
     */
    private String currentTag;
    private boolean batching; // captureViews is capturing its views

    public void takeShot(Context context, String tag, boolean delay, ShotCallback callback,
                         View... views) {
        // Uses "ScreenShotLong" as the folder under northwind.
        takeShot(context, "ScreenShotLong", tag, delay, callback, views);
    }

    /**
     * @param context  上下文信息，用来发广播，保存图片和分享使用
     * @param folder   保存的文件夹名称，以northwind为根目录
     * @param tag      分享内容，标记生成时间和部分分享内容使用
     * @param delay    传true重新截图，传false直接取缓存图片
     * @param callback 回调
     * @param views    需要截图的view
     */
    public void takeShot(Context context, String folder, String tag, boolean delay,
                         ShotCallback callback, View... views) {
        this.context = context;
        this.folder = folder;
        this.callback = callback;
        // shareTitle is only passed on later as the albumName argument to scanMediaFile.
        shareTitle =
                "星河资讯分享图片" + UpdateUtils.getVersionDigits(context) + tag + TimeUtils2.getTimeString(context);


        // Reuse needs a file name from an earlier call; otherwise the method names a new file and
        // captures.
        if (cacheEnabled && !TextUtils.isEmpty(fileName) && timestamp >= 10) {
            String path = buildFilePath(folder, fileName);
            File file = new File(path);
            if (file.exists()) {
                // A different tag gets a new timestamped name, and the earlier file stays on disk.
                if (!TextUtils.equals(tag, currentTag)) {
                    prepareFileName(tag);
                    captureViews(views);
                } else {
                    // Same tag with delay true deletes the file and captures again under the same
                    // name, since the timestamp does not change.
                    if (delay) {
                        file.delete();
                        captureViews(views);
                    } else {
                        // Returns the existing path without startShot, so shotStart and
                        // shotEndView are not fired.
                        finishShot(path);
                    }
                }
            } else {
                prepareFileName(tag);
                captureViews(views);
            }
        } else {
            prepareFileName(tag);
            captureViews(views);
        }
    }

    // tag和加上十位的时间戳
    private void prepareFileName(String tag) {
        // Whole seconds since the epoch, so two calls within the same second with the same tag get
        // the same name.
        timestamp = (int) (System.currentTimeMillis() / 1000);
        fileName =
                "HTTakeShotShare" + UpdateUtils.getVersionDigits(context) + tag + timestamp + ".png";
        currentTag = tag;
    }

    /**
     * Walks the keys 0..putCount-1. The cache is new for each capture, so putCount matches the
     * slices added; keys the LruCache already evicted return null and are skipped.
     */
    private void releaseBitmaps() {
        if (bitmapCache != null) {
            int putCount = bitmapCache.putCount();
            for (int i = 0; i < putCount; i++) {

                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                if (bitmap != null) {
                    bitmapCache.remove(String.valueOf(i));
                    if (!bitmap.isRecycled()) bitmap.recycle();
                }
            }
            // Nulling the cache makes addSlice ignore further puts until captureViews creates a
            // new one.
            bitmapCache = null;
        }
        if (longBitmap != null) {
            if (!longBitmap.isRecycled()) longBitmap.recycle();
            longBitmap = null;
        }
    }

    public void startShot() {
        // While saving is true, captureViews returns at once, so captures cannot overlap.
        saving = true;
        MyApplication.setToast("图片保存中...");
        if (callback != null) {
            callback.shotStart();
        }
    }

    public void notifyViewsCaptured() {
        if (callback != null) {
            callback.shotEndView();
        }
    }

    /**
     * Calls back only when the shot was not cancelled and takeShot has set context and callback.
     */
    public void finishShot(String path) {
        // context为null表示外部未初始化
        if (!cancelled && context != null && callback != null)
            callback.shotEndBitmap(path);
        // Cleared even when cancelled, so the next capture is not blocked.
        saving = false;
    }

    /**
     * 取消图片生成
     */
    public void cancel() {
        cancelled = true;
    }


    //主要调用方法
    public void captureViews(View... views) {
        if (saving) return;
        // With no views, nothing is started and no callback fires.
        if (views == null || views.length <= 0) return;
        startShot();

        int length = views.length;
        // When a RecyclerView was captured, the background render starts once, after all views
        // are captured.
        boolean bgTask = true; // 非RecyclerView时在此处开始拼接

        // -1 means no width yet; addEllipsisSlice also checks this value.
        width = -1;
        totalHeight = 0; // 图片高度
        // maxMemory is in KB. The default LruCache sizeOf counts each entry as 1, so this caps the
        // number of slices, not bytes; a 256 MB heap gives 32768 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapCache = new LruCache<>(maxMemory / 8);
        cacheIndex = 0; // 缓存下标重置
        batching = true;
        /* step 1：截图并拼接  */
        for (int i = 0; i < length; i++) {
            // Null views are skipped but still counted in length, and so in slotCount.
            if (views[i] == null) continue;
            int before = cacheIndex;
            if (views[i] instanceof LinearLayout) {
                addSlice(captureLinearLayout((LinearLayout) views[i]));
            } else if (views[i] instanceof ScrollView) {
                addSlice(captureScrollView((ScrollView) views[i]));
            } else if (views[i] instanceof ListView) {
                addSlice(captureListView((ListView) views[i]));
            } else if (views[i] instanceof RecyclerView) {
                // RecyclerView items add their own heights in captureRecyclerItem, which is why
                // the height step below skips RecyclerViews.
                bgTask = false;
                delayMs = 200; // 统一延时
                captureRecyclerView((RecyclerView) views[i], i);
            } else {
                addSlice(captureView(views[i]));
            }
            // Width comes from the first non-null view; every slice is drawn at x 0 on a canvas
            // this wide, so wider slices are cut off on the right.
            if (width < 0) width = views[i].getWidth();
            // Adds the height of the slice just stored, but only if this view actually added one.
            if (!(views[i] instanceof RecyclerView) && cacheIndex > before)
                totalHeight += ((bitmapCache.get(String.valueOf(cacheIndex - 1)))).getHeight();

        }
        // From here on, a direct captureRecyclerView call starts its own render.
        batching = false;

        /* step 2：保存图片  */
        if (bgTask) {
            // Records one slot per passed view, including null ones.
            slotCount = length;
            delayMs = 20; // 无尾图，延迟缩短时间
            renderInBackground();
        } else {
            // Both branches render once; the RecyclerView path keeps delayMs at 200.
            renderInBackground();
        }
    }

    public void renderInBackground() {
        // shotEndView fires on the caller's thread before the worker thread starts.
        notifyViewsCaptured();

        new Thread() {
            @Override
            public void run() {
                composeLongBitmap();
            }
        }.start();
    }

    // 将截好的图片拼成一张长图
    public void composeLongBitmap() {
        try {
            // Waits delayMs before drawing the slices.
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Bitmap.createBitmap needs width and totalHeight above zero, so at least one slice must
        // have been captured.
        longBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(longBitmap);

        // Opaque white fill, so any transparent parts of the slices come out white in the PNG.
        canvas.drawColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        // Slices are drawn top to bottom in key order, and startY advances by each slice's height.
        int putCount = bitmapCache.putCount();
        int startY = 0;
        for (int i = 0; i < putCount; i++) {
            Bitmap bitmap = bitmapCache.get(String.valueOf(i));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, startY, null);
                startY += bitmap.getHeight();
            }
        }
        bitmapCache.createCount();
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // Saving runs on the same worker thread, right after composing.
        saveAndShare();

    }

    // 截View图片
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The drawing cache is copied before it is destroyed, so the returned bitmap outlives the
        // cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        return bitmap;
    }

    // 截scrollview图片
    public Bitmap captureScrollView(ScrollView scrollView) {
        // Height is the sum of the child heights, so the bitmap can be taller than the visible
        // ScrollView; margins and padding are not counted.
        int h = 0;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                scrollView.getWidth(),
                h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    // 截linearLayout图片
    public Bitmap captureLinearLayout(LinearLayout linearLayout) {
        // Only the heights of the direct children are summed; padding and margins are not
        // included.
        int h = 0;

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            h += linearLayout.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                linearLayout.getWidth(),
                h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayout.draw(canvas);
        return bitmap;
    }

    // 截listView图片
    public Bitmap captureListView(ListView listView) {
        // getChildCount covers only the rows currently attached, so this captures just the rows on
        // screen.
        int h = 0;

        for (int i = 0; i < listView.getChildCount(); i++) {
            h += listView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                listView.getWidth(),
                h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        listView.draw(canvas);
        return bitmap;
    }

    // 截recyclerView图片
    public void captureRecyclerView(RecyclerView view, int slotIndex) {
        captureRecyclerView(view, slotIndex, 200);
    }

    /**
     * Captures a head of items from position 0 and, when the visible area is beyond it, an
     * ellipsis slice plus the visible tail. For example, with head 200, positions 300..312 visible
     * and 500 items: visibleLength is 12 and endOffset is 200; since 300 > 200, items 0..23 are
     * captured, then the ellipsis, then items 300..311. With 50..58 visible, the method captures
     * only items 0..199.
     */
    public void captureRecyclerView(RecyclerView view, int slotIndex, int head) {
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // Without an adapter or a LinearLayoutManager, nothing is captured.
        if (adapter == null || !(manager instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) manager;
        int begin = lm.findFirstVisibleItemPosition();
        int end = lm.findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        int visibleLength = Math.max(10, end - begin);
        // A head smaller than the visible length falls back to 30 items, capped at count.
        int endOffset = head < visibleLength ? Math.min(30, count) : Math.min(head, count);
        int headCount; // 头部截取的条目数
        int tailStart; // 尾部截取的起始位置
        int tailEnd; // 尾部截取的结束位置
        if (begin > endOffset) {
            // 多加一个省略号图
            tailStart = begin;
            tailEnd = begin + visibleLength;
            // When the tail would run past the end, the head grows by the items lost: begin 495,
            // visibleLength 10, count 500 gives headCount 25 and items 495..499.
            if (tailEnd > count) {
                headCount = visibleLength * 2 + visibleLength - (count - begin);
                tailEnd = count;
            } else {
                headCount = visibleLength * 2;
            }
        } else {
            headCount = endOffset;
            tailStart = endOffset;
            tailEnd = endOffset;
        }
        // Slot count equals the slots before this view plus the head and tail items; the ellipsis
        // is added below.
        slotCount = slotIndex + headCount + tailEnd - tailStart;

        // Each item is bound into a fresh ViewHolder, so it does not matter what is currently on
        // screen.
        for (int i = 0; i < headCount; i++) captureRecyclerItem(view, adapter, i);

        if (begin > endOffset) {
            slotCount++; // 省略号图
            addEllipsisSlice();
            for (int i = tailStart; i < tailEnd; i++) captureRecyclerItem(view, adapter, i);
        }
        // Rendering starts once this RecyclerView is captured, or after all views in captureViews.
        if (!batching) renderInBackground();
    }

    // 添加图片到缓存
    public void addSlice(Bitmap slice) {
        // Null slices use no key, so the keys stay contiguous for composeLongBitmap and
        // releaseBitmaps.
        if (bitmapCache != null && slice != null)
            bitmapCache.put(String.valueOf(cacheIndex++), slice);
    }

    // 插个省略号图
    public void addEllipsisSlice() {
        Paint mLeftPaint = new Paint();
        mLeftPaint.setTextAlign(Paint.Align.CENTER);
        mLeftPaint.setStyle(Paint.Style.FILL);
        mLeftPaint.setColor(Color.BLACK);
        mLeftPaint.setTextSize(32);
        String text = "······";
        Rect bounds = new Rect();
        mLeftPaint.getTextBounds(text, 0, text.length(), bounds);
        int mWidth = bounds.width() * 2;
        // Before any width is known, the band is four times the text width; after that it spans
        // the full image width.
        mWidth = width < 0 ? mWidth * 2 : width;
        int textHeight = 80;
        Bitmap textBg = Bitmap.createBitmap(mWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBg);
        canvas.drawColor(Color.LTGRAY);

        // The baseline sits at y 40 in the 80 px band, so the dots appear above the vertical
        // centre.
        canvas.drawText(text, mWidth / 2, textHeight / 2, mLeftPaint);
        addSlice(textBg);
        // This slice adds its own height, because captureViews skips RecyclerView slices when
        // summing heights.
        totalHeight += textHeight;
    }

    //截图
    public void captureRecyclerItem(RecyclerView parent, RecyclerView.Adapter adapter, int i) {
        RecyclerView.ViewHolder holder = (adapter.createViewHolder(parent, adapter.getItemViewType(i)));
        adapter.onBindViewHolder(holder, i);

        // Measured at exactly the parent's width with unbounded height, so each item takes its
        // natural height; it is then laid out at the origin.
        holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0,
                holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        holder.itemView.setDrawingCacheEnabled(true);
        holder.itemView.buildDrawingCache();
        // The item view's own drawing cache bitmap is stored directly, not copied.
        addSlice(holder.itemView.getDrawingCache());
        totalHeight += holder.itemView.getMeasuredHeight();
    }

    /* 保存和分享*/
    public void saveAndShare() {
        // Writes the composed bitmap; fileName was fixed by takeShot before capture.
        String bitmapPath = saveBitmapInFolder(longBitmap, folder, fileName);
        // 通知相册更新图片，方便查看
        scanMediaFile(context, bitmapPath, fileName, shareTitle);
        //释放引用
        releaseBitmaps();

        // A second delayMs pause comes before the final callback.
        try {
            Thread.sleep(delayMs);
        } catch (
                InterruptedException e) {
            e.printStackTrace();
        }
        finishShot(bitmapPath);
    }

    public void scanMediaFile(Context context, String bitmapPath, String fileName, String albumName) {
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bitmapPath));
        context.sendBroadcast(scannerIntent);
    }

    public String buildFilePath(String folder, String fileName) {
        String mSavePath;
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // External storage root when it is mounted, otherwise the data directory.
            mSavePath = android.os.Environment.getExternalStorageDirectory().getPath();

        } else {
            mSavePath = android.os.Environment.getDataDirectory().getPath();
        }

        return mSavePath + File.separator + "northwind" + File.separator + folder + File.separator + fileName;
    }

    public String saveBitmapInFolder(Bitmap bitmap, String folder, String fileName) {
        String path = buildFilePath(folder, fileName);
        return writeBitmap(bitmap, path);
    }

    public String writeBitmap(Bitmap bitmap, String path) {
        // A null bitmap returns the path without writing anything.
        if (bitmap == null) return path;
        File file = new File(path);
        // Creates the northwind root first and then the folder under it.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().getParentFile().exists()) {
                if (file.getParentFile().getParentFile().mkdirs()) {
                    file.getParentFile().mkdirs();
                }
            } else {
                file.getParentFile().mkdirs();
            }
        }
        // An existing file is deleted; FileOutputStream then creates it again.
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the write succeeded; errors are only printed.
        return path;
    }
}
