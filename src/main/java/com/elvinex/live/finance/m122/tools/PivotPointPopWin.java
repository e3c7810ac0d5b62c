/*
 * Shows a full-screen popup that lists the pivot-point levels of one K-line bar through
 * PivotPointAdapter. The first showPopupWindow call inflates the layout, wires the dismiss
 * handlers and creates the adapter. Later calls keep the same popup and adapter and push the new
 * bar, number format, orientation and theme into it. Values given to the constructor are replaced
 * by those passed to showPopupWindow before anything is built.
 */
package com.elvinex.live.finance.m122.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.pivot.adapter.PivotPointAdapter;
import com.elvinex.live.finance.m122.bean.KLineBean;

import java.text.DecimalFormat;

public class PivotPointPopWin {
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    public boolean viewTypeLand = false;
    public boolean themeNight = false;
    /**
     * Theme the close icon is compared against; setthemeNightStyle swaps the icon only when this
     * differs from themeNight.
     */
    public boolean themeNightLast = false;

    private DecimalFormat df;
    private KLineBean bean;

    private PivotPointAdapter adapter;
    private ImageView close_pop;

    public PivotPointPopWin(Context context,DecimalFormat df,KLineBean bean, boolean viewTypeLand, boolean themeNight) {
        this.context = context;
        this.df = df;
        this.bean = bean;
        this.viewTypeLand = viewTypeLand;
        this.themeNight = themeNight;
    }

    public void showPopupWindow(View v, DecimalFormat df,KLineBean bean, boolean viewTypeLand, boolean themeNight) {
        this.df = df;
        this.bean = bean;
        this.viewTypeLand = viewTypeLand;
        this.themeNight = themeNight;
        initPopupWindow();
        showPopupWindow();
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.m122pivot_point_pop, null);
            // Starting opposite to themeNight makes the first setthemeNightStyle call set the
            // close icon.
            themeNightLast = !themeNight;
            initViewSet(popView);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x80000000);
            popupWindow.setBackgroundDrawable(dw);
        } else {
            setthemeNightStyle();
            setRecyclerViewAdapter();
            // An empty adapter gets the bar directly. Otherwise the adapter is given a null bar
            // and notified, then the new bar and notified again, so the rows are rebound twice.
            if (adapter.getItemCount() == 0) {
                adapter.setDataFromKLine(df, bean,viewTypeLand,themeNight);
            } else {
                adapter.setDataFromKLine(df,null,viewTypeLand,themeNight);
                adapter.notifyDataSetChanged();
                adapter.setDataFromKLine(df, bean,viewTypeLand,themeNight);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置是不是夜间模式
     */
    private void setthemeNightStyle() {
        if (themeNightLast != themeNight) {
            if (close_pop != null) {
                // 设置图片和背景色
                close_pop.setImageResource(themeNight ? R.drawable.m122img_pivot_point_close_n
                        : R.drawable.m122img_pivot_point_close);
            }
        }
        if (recyclerView != null) {
            // 设置图片和背景色
            recyclerView.setBackgroundResource(themeNight ? R.drawable.m000bg_activity_n : R.drawable.m000bg_activity);
        }
    }

    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        close_pop = (ImageView) v.findViewById(R.id.close_pop);
        // A click on the root view or on the close button dismisses the popup. popupWindow is
        // assigned only after initView, but clicks can arrive only once it is shown.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.close_pop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViewSet(View v) {
        initView(v);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Depends on recyclerView from initView, so it has to run after it.
        setthemeNightStyle();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // Created once from the first show's df and bean; later data reaches it through
        // setDataFromKLine.
        if (adapter == null) {
            adapter = new PivotPointAdapter(context,df,bean,viewTypeLand,themeNight);
        }
        recyclerView.setAdapter(adapter);
    }
}
