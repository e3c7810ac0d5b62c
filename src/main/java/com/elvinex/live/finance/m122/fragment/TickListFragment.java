/*
 * Shows a scrolling list of recent tick prices, newest first, for one instrument chosen by the
 * "code" and "ex" arguments. Prices arrive through onPriceUpdate, which posts them to the handler
 * as message 903. The handler passes each price to applyPriceUpdate. That method keeps only prices
 * for this instrument and recomputes their change against the previous close or settlement. It
 * stores one entry per quote time and sends message 9900, which redraws the adapter. Arguments
 * must be parsed by onCreateView or refresh before any price arrives, because applyPriceUpdate
 * compares against code and exchange.
 */
package com.elvinex.live.finance.m122.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.quote.tools.ExcodeConfigStore;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickListFragment extends PriceFragment {
    /**
     * Each instance of this fragment keeps its own list.
     */
    private List<PriceData> tickList;
    private PriceData latestPrice;
    private Context context;
    private LayoutInflater inflater;
    private String code, decimalIndex;
    private String exchange, lastCloseText, lastSettleText;
    private Map<String, Object> extras;
    /**
     * Starts the list as its first row; its quote time of "0" makes the adapter show an empty time
     * cell.
     */
    private PriceData placeholderPrice;//占位记录的对象

    private View rootView;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 9900:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 903:
                    if (getActivity() == null) {
                        break;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyPriceUpdate((PriceData) msg.obj);
                        }
                    });
                    break;
            }
        }
    };

    private ListView listView;
    /**
     * lastSettle is the base for markets whose key is "2"; lastClose is the base for all others.
     */
    private float lastClose = 0, lastSettle;//昨收和结算价
    /**
     * Stays at four decimals when the "decimal" argument is not one of "0" to "4".
     */
    private DecimalFormat decimalFormat = NumberFormats.fourDecimalFormat;
    TickAdapter adapter;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The view is inflated and set up only on the first call, so later calls reuse it and keep
        // the ticks collected so far.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m121chart_tick_f, container, false);
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            listView = (ListView) rootView.findViewById(R.id.fenbiListView);
            adapter = new TickAdapter();
            listView.setAdapter(adapter);

            //接收跳转后传递的参数
            Bundle args = getArguments();
            // Float.parseFloat throws if "lastclose" or "lastsettle" is missing or not numeric.
            parseArguments(args);

            // Until this list exists, getCount returns 0, so the adapter set above shows nothing.
            tickList = new ArrayList<>();
            extras = new HashMap<>();

            placeholderPrice = new PriceData();
            placeholderPrice.setPrice_lastclose(String.valueOf(lastClose));
            placeholderPrice.setPrice_lastsettle(String.valueOf(lastSettle));
            placeholderPrice.setPrice_quotetime("0");
            placeholderPrice.setPrice_updown("0");
            tickList.add(placeholderPrice);

            //动态换背景
            if (ThemeSettings.isDarkMode(getActivity())) {
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal_night);
            } else {
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal);
            }
        }

        if (adapter != null) adapter.notifyDataSetChanged();

        // A reused root view may still have a parent from an earlier call, and returning it while
        // attached would fail when it is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 初始化数据
     */
    private void parseArguments(Bundle args) {
        code = args.getString("code");
        exchange = args.getString("ex");
        decimalIndex = args.getString("decimal");
        lastCloseText = args.getString("lastclose");
        lastClose = Float.parseFloat(lastCloseText);
        lastSettleText = args.getString("lastsettle");
        lastSettle = Float.parseFloat(lastSettleText);

        // 根据小数位改变小数的显示样式
        if ("0".equals(decimalIndex)) {
            // 保留0位小数
            decimalFormat = NumberFormats.wholeNumberFormat;
        } else if ("1".equals(decimalIndex)) {
            // 保留1位小数
            decimalFormat = NumberFormats.oneDecimalFormat;
        } else if ("2".equals(decimalIndex)) {
            // 保留2位小数
            decimalFormat = NumberFormats.twoDecimalFormat;
        } else if ("3".equals(decimalIndex)) {
            // 保留3位小数
            decimalFormat = NumberFormats.threeDecimalFormat;
        } else if ("4".equals(decimalIndex)) {
            // 保留4位小数
            decimalFormat = NumberFormats.fourDecimalFormat;
        }
    }

    /**
     * 将行情数据交给handler处理
     */
    @Override
    public void onPriceUpdate(PriceData priceData) {
        if (priceData != null) {
            Message msg = handler.obtainMessage();
            msg.what = 903;
            msg.obj = priceData;
            handler.sendMessage(msg);
        }
    }

    public void refresh(Bundle bundle) {
        // The cleared list is empty, so the next matching price takes the empty-list branch in
        // applyPriceUpdate.
        clearTicks();
        parseArguments(bundle);
    }

    public void clearTicks() {
        if (tickList != null) {
            tickList.clear();
            // Sending the message instead of notifying directly lets the handler redraw the list
            // on the thread it was created on.
            handler.sendEmptyMessage(9900);
        }
    }

    private void applyPriceUpdate(PriceData priceData) {
        if (priceData == null) {
            return;
        }
        latestPrice = priceData;

        //如果不是当前单品则return
        if (latestPrice.getPrice_code() != null &&
                code.equals(latestPrice.getPrice_code()) && exchange.equals(latestPrice.getPrice_excode())) {
            if (tickList != null) {
                float lastData = TextUtils.equals("2", ExcodeConfigStore.getMarketKey(context, latestPrice.getPrice_excode())) ?
                        lastSettle : lastClose;
                // The change is only recomputed when the base is non-zero. For example, a last
                // price of 3260 against a base of 3250 gives an updown of 10 and an updownrate of
                // 10 / 3250 * 100 ≈ 0.3077. Both the close and settle fields then hold the base
                // that was used.
                if (lastData != 0) { //在收盘价不为0的情况下设置正确的涨跌和涨跌幅
                    float newUpDown = TimeUtils.parseFloat(latestPrice.getPrice_last()) - lastData;
                    latestPrice.setPrice_updown("" + newUpDown);
                    latestPrice.setPrice_updownrate("" + (newUpDown / lastData * 100));
                    latestPrice.setPrice_lastclose(String.valueOf(lastData));
                    latestPrice.setPrice_lastsettle(String.valueOf(lastData));
                }
                //每一中新的时间只保存一条数据，并只保存最新99条
                if (tickList.size() == 0) {
                    tickList.add(latestPrice);
                } else if (!tickList.get(0).getPrice_quotetime().equals(latestPrice.getPrice_quotetime())) {
                    tickList.add(0, latestPrice);
                    if (tickList.size() > 99) {
                        tickList.remove(tickList.size() - 1);
                    }
                } else {
                    // The same quote time as the head replaces that entry, so each time keeps only
                    // its latest price.
                    tickList.remove(0);
                    tickList.add(0, latestPrice);
                }
                handler.sendEmptyMessage(9900);
            } else {
                // Reached after release() has nulled the list; a new empty list is made and this
                // price is not added to it.
                tickList = new ArrayList<>();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // adapter and tickList belong to this instance, so clearing them affects only it.
        if (adapter != null) adapter = null;
        // With the list nulled, getCount returns 0 until a matching price creates a new list.
        if (tickList != null) tickList = null;
        if (placeholderPrice != null) placeholderPrice = null;
        if (extras != null) extras = null;
    }

    private class TickAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (tickList != null) {
                return tickList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return getPriceData(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, since rows are identified only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so this layout is inflated only when no old row is passed in.
                convertView = inflater.inflate(R.layout.m121chart_tick_adapter, null);
            }
            TextView fenbiTime = (TextView) ViewFinder.find(convertView, R.id.fenbi_time);
            TextView fenbiPrice = (TextView) ViewFinder.find(convertView, R.id.fenbi_price);
            View dividerLine = ViewFinder.find(convertView, R.id.divider_line);
            // 动态换皮肤颜色
            if (ThemeSettings.isDarkMode(getActivity())) {
                fenbiPrice.setTextColor(getResources().getColor(R.color.text_color_dark_black_night));
                dividerLine.setBackgroundResource(R.color.divider_bg_night);
            } else {
                fenbiPrice.setTextColor(getResources().getColor(R.color.text_color_dark_black));
                dividerLine.setBackgroundResource(R.color.divider_bg);
            }
            // TimeUtils.formatTime formats the quote time; the placeholder's "0" shows as an empty
            // cell.
            fenbiTime.setText(!"0".equals(getPriceData(position).getPrice_quotetime()) ?
                    TimeUtils.formatTime(getPriceData(position).getPrice_quotetime()) : "");
            // The last price is parsed as a double and formatted with the precision chosen in
            // parseArguments, such as two decimals for "decimal" "2".
            fenbiPrice.setText(getPriceData(position).getPrice_last() != null ? decimalFormat
                    .format(Double.parseDouble(getPriceData(position).getPrice_last())) : "");
            return convertView;
        }

        public PriceData getPriceData(int position) {
            // When the list is null, the placeholder row is returned instead.
            if (tickList != null && tickList.size() >= position) {
                return tickList.get(position);
            } else {
                return placeholderPrice;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
