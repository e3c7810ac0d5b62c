/*
 * Shows a live list of buy/sell quotes for the codes chosen in the trade config, filled from the
 * shared price cache and kept current by pushed quotes. Resuming posts message 111, which builds
 * the code strings and, after an 800 ms delay (message 962), starts the price refresher with this
 * fragment as its push listener. A non-null pushed quote is posted to the handler, applied to its
 * row on a new worker thread, and the changed row is repainted through message 891 only when it is
 * visible and the list is idle. reloadPrices rebuilds the rows from the cache, asks for a full
 * repaint (9900) and posts 111 again so the refresher restarts with the current codes. Pausing or
 * stopping cancels any pending start, and pausing also stops the refresher.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.trading.adapter.BuySellAdapter;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.util.TradeConfigLoader;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.List;

public class PriceListFragment extends Fragment implements PushListener {

    /**
     * Host activity, cast in onAttach; it supplies the show type and receives row clicks.
     */
    PriceSelectionListener listener;
    View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private BuySellAdapter adapter;
    private List<PriceData> priceList;
    private ProgressBar progressBar;

    private List<PriceData> allPrices;
    private List<PriceData> cachedPrices;
    /**
     * Codes read from the trade config on each resume; their order sets the row order built in
     * reloadPrices.
     */
    private ArrayList<String> selectedCodes;
    private SharedPreferences prefs;
    /**
     * True while reloadPrices runs; requestPrices cancels instead of scheduling while it is set.
     */
    private boolean reloading;
    private LayoutInflater inflater;

    /**
     * Written by the scroll listener; 0 is RecyclerView's idle state, and the visible range stays
     * -1 until the first scroll state change.
     */
    private int scrollState = 0;
    private int firstVisible = -1;
    private int lastVisible = -1;
    /**
     * Dispatches every message code: 111 builds the request, 903 applies a pushed quote, 891
     * repaints one row, 892 clears a row's push flag, 9900 repaints all rows, 962 starts the
     * refresher.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    requestPrices();
                    break;
                case 903:
                    final PriceData temp = (PriceData) msg.obj;
                    if (temp != null) {
                        // One thread per quote; updatePrice is synchronized, so concurrent quotes
                        // and a reload run one at a time, and the repaint comes back through 891.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                updatePrice(temp);
                            }
                        }.start();
                    }
                    break;
                case 891:
                    if (msg.arg1 >= 0) {
                        refreshRow(msg.arg1);
                    }
                    break;
                case 892:
                    clearUdpFlag(msg.arg1);
                    break;
                case 9900:
                    notifyAdapterChanged();
                    break;
                case 962:
                    // Uses the strings built by the last requestPrices call.
                    PriceRefresher.getInstance().start(context, codePairs, codeNames, PriceListFragment.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * For codes A and B with names nA/nB and short names sA/sB, requestPrices builds codePairs
     * "nA|sA,nB|sB" and codeNames "sA|sB".
     */
    String codePairs = "";
    String codeNames = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host must implement PriceSelectionListener, or attaching fails.
            listener = (PriceSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so changes to the configured codes take effect.
        selectedCodes = TradeConfigManager.getInstance().getCodes(context);
        TradeConfigLoader.initialized = true;
        handler.sendEmptyMessage(111);

    }


    @Override
    public void onPause() {
        super.onPause();
        stopUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null)
            handler.removeMessages(111);
        // Removing 111 above and the pending 962 here keeps the refresher from being started after
        // the fragment stops.
        cancelRequest();
    }

    public interface PriceSelectionListener {

        int getShowType();

        void onpriceitemListsSelected(PriceData temp, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view and initViews run once per fragment instance; later calls return the
        // same root, so the list and adapter survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.t_pricelist_fg, container, false);
            prefs = context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE);
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            initViews();

        }
        return rootView;
    }

    private void requestPrices() {
        // Needs rows already loaded and at least one code; otherwise any pending refresher start
        // is cancelled.
        if (!reloading && priceList != null && priceList.size() > 0 && selectedCodes != null && selectedCodes.size() > 0) {
            codePairs = "";
            codeNames = "";
            for (int i = 0; i < selectedCodes.size(); i++) {
                String name = TradeConfigManager.getInstance().getNameFor(getActivity(), selectedCodes.get(i));
                String shortName = TradeConfigManager.getInstance().getShortName(getActivity(), selectedCodes.get(i));
                codePairs += name + "|" + shortName;
                codeNames += shortName;
                if (i < selectedCodes.size() - 1) {
                    codePairs += ",";
                    codeNames += "|";
                }
            }
            // Debounced: scheduleRequest drops a pending 962 before posting a new one after 800
            // ms, so rapid calls start the refresher once.
            scheduleRequest();

        } else {
            cancelRequest();
        }
    }

    public void stopUpdates() {
        cancelRequest();
        PriceRefresher.getInstance().stop();
    }


    public void scheduleRequest() {
        handler.removeMessages(962);
        handler.sendEmptyMessageDelayed(962, 800);
    }


    public void cancelRequest() {
        handler.removeMessages(962);
    }

    @Override
    public void onUDP_push(String str) {
        PriceData tempData = null;
        // Only strings containing both braces are parsed; anything else yields null, which the
        // overload below ignores.
        if (str.indexOf("{") >= 0 && str.indexOf("}") >= 0) {
            tempData = PriceParser.parseQuote(context, str);
        }
        onUDP_push(tempData);
    }

    @Override
    public void onUDP_push(PriceData pd) {
        if (pd != null) {
            // The quote is handed to the handler, which starts the worker thread for updatePrice.
            Message msg = handler.obtainMessage();
            msg.what = 903;
            msg.obj = pd;
            handler.sendMessage(msg);
        }
    }

    /**
     * The loop only matches i == position, so this clears the flag of that one row when 0 <=
     * position < size and does nothing otherwise.
     */
    public void clearUdpFlag(int position) {

        int itemCount = priceList.size();

        if (itemCount > 0 && position > -1) {
            for (int i = 0; i < itemCount; i++) {
                if (position == i) {
                    priceList.get(i).setUdp_flag(false);
                    refreshRow(position);
                    break;
                }

            }
        }
    }

    /**
     * A row matches only on both code and exchange code; a quote with an unchanged quote time is
     * skipped as a repeat. It runs on a worker thread per push, so it holds the same lock as
     * reloadPrices, which clears and refills the rows.
     */
    public synchronized void updatePrice(PriceData temp) {

        if (priceList == null || priceList.size() <= 0)
            return;
        int position = -1;
        int itemCount = priceList.size();

        for (int i = 0; i < itemCount; i++) {
            PriceData tempCurrent = priceList.get(i);
            if (tempCurrent.getPrice_code().equals(temp.getPrice_code()) && tempCurrent.getPrice_excode().equals(temp.getPrice_excode())) {
                if (!tempCurrent.getPrice_quotetime().equals(temp.getPrice_quotetime())) {
                    String code = tempCurrent.getPrice_code();
                    // Buy is the last price plus the spread stored under "tradeSP" + code +
                    // "buyspread" (default "0"); sell is the last price. Last "100.5" with spread
                    // 0.5 gives buy "101.0", sell "100.5".
                    float spread = Float.parseFloat(prefs.getString("tradeSP" + code + "buyspread", "0"));
                    String newBuy = "" + (Float.parseFloat(temp.getPrice_last()) + spread);
                    String newSell = temp.getPrice_last();
                    // Change is measured against the row's previous sell: previous 100, last 101
                    // gives updown 1.0 and rate 1.0 percent. An empty or unparsable previous sell
                    // reads as 0, the rate is forced to 0 to avoid dividing by zero, and updown
                    // equals the full last price.
                    float oriSell = parseFloatSafe(tempCurrent.getPriceTTJsell());
                    float difValue = Float.parseFloat(temp.getPrice_last()) - oriSell;
                    float difPercRate = oriSell == 0 ? 0 : (difValue / oriSell) * 100;
                    temp.setPrice_updown("" + difValue);
                    temp.setPrice_updownrate("" + difPercRate);

                    // Values are copied into the existing row object, so the adapter keeps the
                    // same instance; the incoming object is not stored.
                    tempCurrent.setPrice_updown(temp.getPrice_updown());
                    tempCurrent.setPrice_updownrate(temp.getPrice_updownrate());
                    tempCurrent.setPriceTTJbuy(newBuy);
                    tempCurrent.setPriceTTJsell(newSell);
                    tempCurrent.setPrice_quotetime(temp.getPrice_quotetime());

                    // If several rows match, only the last matching position is repainted.
                    position = i;
                }
            }
        }
        // only refresh the row when it is on screen and the list is not scrolling
        if (position >= 0) {
            // Before any scroll state change firstVisible is -1 and lastVisible is -1, so every
            // matched position passes both bounds.
            if (position >= firstVisible) {
                if (lastVisible < 0 || position <= lastVisible) {
                    if (scrollState == 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = 891;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            }

        }
    }

    /**
     * Returns 0 for null or non-numeric input instead of throwing.
     */
    public float parseFloatSafe(String val) {
        float ret = 0;
        try {
            ret = Float.valueOf(val);
        } catch (Exception e) {
        }
        return ret;
    }

    private void refreshRow(int position) {
        // Bounds are checked against the adapter's count, so a stale position from an earlier
        // message is dropped.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()
                && priceList != null && priceList.size() > 0) {
            // The "change4udp" payload reaches the adapter's payload-aware bind for this row.
            adapter.notifyItemChanged(position, "change4udp");
        }
    }

    private void initViews() {
        // Created once and shared by reference with the adapter; reloadPrices clears and refills
        // this same list so the adapter sees the new rows.
        priceList = new ArrayList<>();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.priceListView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;

                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Only refreshed when the scroll state changes, not on every scroll step.
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                }

            }
        });
        adapter = new BuySellAdapter(priceList, getActivity());
        adapter.setOnItemClickListener(new BuySellAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a click on a position that no longer exists after a reload.
                if (priceList != null && priceList.size() > position)
                    listener.onpriceitemListsSelected(priceList.get(position), position);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public synchronized void reloadPrices() {
        reloading = true;
        // Show type 1 selects the detailed row layout.
        adapter.setDetailedMode(listener.getShowType() == 1);
        cachedPrices = PriceDataCache.getInstance().getSnapshot();

        allPrices = PriceDataCache.getInstance().getPrices();

        if (allPrices != null && allPrices.size() > 0) {
            if (priceList != null) {
                priceList.clear();
            }
            if (selectedCodes == null || selectedCodes.size() == 0) {
                // Falls back to the config when no codes were loaded by onResume.
                selectedCodes = TradeConfigManager.getInstance().getCodes(context);
            }

            if (selectedCodes != null && selectedCodes.size() > 0) {
                if (priceList == null)
                    priceList = new ArrayList<>();

                // Each code takes the first cache entry whose getPriceExCodeT equals it; codes
                // with no match give no row, and a repeated code gives a repeated row.
                for (int i = 0; i < selectedCodes.size(); i++) {
                    for (int j = 0; j < allPrices.size(); j++) {
                        String code = selectedCodes.get(i);
                        if (code.equals(allPrices.get(j).getPriceExCodeT())) {
                            priceList.add(allPrices.get(j));
                            break;
                        }
                    }
                }
            } else {
                // With no codes configured, every cached quote is shown.
                priceList.addAll(allPrices);
            }
        }

        if (priceList != null && priceList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            handler.sendEmptyMessage(9900);
        } else {
            // The progress bar stays visible while there are no rows.
            progressBar.setVisibility(View.VISIBLE);
        }

        TradeConfigLoader.initialized = false;
        // Cleared before 111 is posted, so requestPrices can schedule the refresher with the
        // rebuilt rows.
        reloading = false;
        handler.sendEmptyMessage(111);
    }

    public void notifyAdapterChanged() {
        // Skipped before attach or before initViews has created the adapter.
        if (context != null && adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void enableChangeMode() {
        // Does nothing with no rows or when already detailed; otherwise switches mode and repaints
        // all rows through 9900.
        if (priceList == null || priceList.size() == 0) {
            return;
        }
        if (adapter.isDetailedMode()) {
            return;
        }
        adapter.setDetailedMode(true);
        handler.sendEmptyMessage(9900);
    }

    public void disableChangeMode() {
        // The mirror of enableChangeMode: does nothing with no rows or when already in simple
        // mode.
        if (priceList == null || priceList.size() == 0) {
            return;
        }
        if (!adapter.isDetailedMode()) {
            return;
        }
        adapter.setDetailedMode(false);
        handler.sendEmptyMessage(9900);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
