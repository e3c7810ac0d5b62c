/*
 * Runs a currency converter screen: one base currency with an amount at the top, and a swipeable,
 * reorderable list of other currencies whose amounts are converted from that base amount. Rates
 * arrive from a network call in fetchRates, onRatesLoaded merges them into the stored list, and
 * recalcAmounts turns the base amount into each row's amount. Redraws go through uiHandler, where
 * WHAT_NOTIFY_DATA refreshes the base row and then posts WHAT_NOTIFY_RATE for the list. A popup
 * keypad edits the base amount through appendDigit and deleteDigit, tapping a row swaps it with
 * the base, and a picker activity adds currencies. The base is kept in SharedPreferences and the
 * list in RateRepository, and persistCurrencies writes both before the picker opens and when the
 * fragment stops.
 */
package com.elvinex.live.finance.m225.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlavo.swipe.SwipeMenu;
import com.evlavo.swipe.SwipeMenuAdapter;
import com.evlavo.swipe.SwipeMenuBridge;
import com.evlavo.swipe.SwipeMenuCreator;
import com.evlavo.swipe.SwipeMenuItem;
import com.evlavo.swipe.SwipeMenuRecyclerView;
import com.evlavo.swipe.OnSwipeMenuItemClickListener;
import com.evlavo.swipe.touch.OnItemMoveListener;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.elvinex.live.finance.m225.rates.KeywordSyncer;
import com.elvinex.live.finance.m225.rates.RateRepository;
import com.elvinex.live.finance.m225.rates.RateRequests;
import com.elvinex.live.finance.m225.adapter.DatumAdapter;
import com.elvinex.live.finance.market.touch.SwipeDragCallback;
import com.elvinex.live.finance.market.listener.ActionListener;
import com.elvinex.live.finance.market.listener.PositionListener;
import com.elvinex.live.finance.market.listener.ViewClickListener;
import com.elvinex.live.finance.m225.data.IndexUer;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.m225.ui.IndexAbleActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so that a pull on srlMainRefresh calls onRefresh, which fetches the
 * rates again.
 */
public class ExchangeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_content_rv)
    SwipeMenuRecyclerView mainContentRv;
    @BindView(R.id.main_datum_rv)
    RecyclerView mainDatumRv;
    @BindView(R.id.KeyBoardLinear)
    LinearLayout KeyBoardLinear;
    @BindView(R.id.main_secret_btn)
    ImageButton mainSecretBtn;
    @BindView(R.id.tv_updatetime)
    TextView tvTime;
    @BindView(R.id.srl_mainRefresh)
    SwipeRefreshLayout srlMainRefresh;
    /**
     * Produces grouped strings with two decimals such as "1,234.50"; recalcAmounts strips the
     * commas before it parses such a string back.
     */
    private DecimalFormat decimalFormat;
    /**
     * Holds the base currency under the keys name, code, tradeunit, middleprice, scaler,
     * updatetime and country, plus the quote times nowtime and usaTime.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private PopupWindow keyboardPopup;
    private Context context;
    /**
     * The only element of datumList. It is changed in place rather than replaced, so the datum
     * adapter keeps showing the current base without being handed a new list.
     */
    private Uer baseUer;
    /**
     * A copy of the base taken just before selectCurrency overwrites it; updateCurrencyAt then
     * puts this copy into the list.
     */
    private Uer backupUer;
    /**
     * Reassigned from RateRepository in several places. ExchangeAdapter reads this field directly,
     * so a reassignment shows up at the adapter's next notify.
     */
    private List<Uer> currencyList;
    private List<Uer> datumList;
    private ExchangeAdapter adapter;
    private DatumAdapter datumAdapter;
    private ItemTouchHelper touchHelper;
    private String[] flagNames;
    /**
     * The first text view that DatumAdapter reports as tapped; its colour marks whether the keypad
     * is open.
     */
    private TextView activeTextView;
    /**
     * Flipped by toggleKeyboard and forced back to false by the popup's dismiss listener, so both
     * close paths leave it consistent.
     */
    private boolean keyboardVisible = false;
    private boolean refreshPending = true;
    private int digitCount = 0;
    /**
     * inputText is the amount being typed, savedInput is the text kept when the popup closes so
     * deleteDigit can restore it, and keyPressed is the last key, which is read only when
     * WHAT_ADD_NUM is handled.
     */
    private String inputText = "";
    private String savedInput = "";
    private String keyPressed = "";
    private View rootView;
    /**
     * Set by a long press or a drag move. While it is true, row clicks are ignored; a finger-up
     * either redraws the whole list or, after a delay, clears it.
     */
    private boolean listChanged = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for preferences, adapters and the repository, and as the guard in the network
        // callbacks.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when onCreateView runs again, so the ButterKnife
        // binding and the root click listener are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m225_main_fragment_layout, container, false);
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap outside the rows closes any swipe menu that is open.
                    mainContentRv.smoothCloseMenu();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        decimalFormat = new DecimalFormat("#,##0.00");
        // The preferences must exist before loadBaseUer reads them on the next lines.
        prefs = context.getSharedPreferences("datumDataConfig",
                Context.MODE_APPEND);
        prefsEditor = prefs.edit();
        currencyList = new ArrayList<>();
        datumList = new ArrayList<>();
        baseUer = loadBaseUer();
        // Added before setupDatumList so that DatumAdapter starts with the base row already in its
        // list.
        datumList.add(baseUer);
        // Asynchronous; its callback later replaces currencyList and recomputes the amounts.
        fetchRates();
        setupDatumList();
        setupContentList();
        setupKeyboard();
        flagNames = new String[]{"USD", "EUR", "GBP", "JPY", "HKD", "MOP", "CAD"
                , "INR", "THB", "KRW", "XAF", "XOF", "NZD"};
        // The adapter is already attached and reads the field, so this stored list is drawn when
        // WHAT_NOTIFY_DATA below leads to WHAT_NOTIFY_RATE.
        currencyList = RateRepository.getInstance(context).loadUers();
        // Starts the first draw: WHAT_NOTIFY_DATA refreshes the datum list, which in turn sends
        // WHAT_NOTIFY_RATE.
        uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
        uiHandler.sendEmptyMessageDelayed(WHAT_CLEAN_DB, 400);
    }

    private void setupContentList() {
        mainContentRv.setLayoutManager(new LinearLayoutManager(context));
        mainContentRv.setItemAnimator(new DefaultItemAnimator());
        mainContentRv.setSwipeMenuCreator(swipeMenuCreator);
        mainContentRv.setSwipeMenuItemClickListener(swipeItemListener);
        mainContentRv.setHasFixedSize(true);
        // A long press starts a drag, and each step of the drag is reported to itemMoveListener.
        mainContentRv.setLongPressDragEnabled(true);
        mainContentRv.setOnItemMoveListener(itemMoveListener);
        adapter = new ExchangeAdapter(context);
        adapter.setClickListener(menuClickListener);
        mainContentRv.setAdapter(adapter);
        // Added after setAdapter, so the footer becomes the last item and its position equals
        // currencyList.size().
        addFooter(mainContentRv);
        // Pull-to-refresh is turned off by long presses and drag moves; lifting the finger turns
        // it back on and redraws the whole list once if the order changed.
        mainContentRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    srlMainRefresh.setEnabled(true);
                    if (listChanged) {
                        adapter.notifyDataSetChanged();
                        listChanged = false;
                    }
                }
                // Returning false lets the list still handle the touch for scrolling, swiping and
                // dragging.
                return false;
            }
        });
    }

    private void setupDatumList() {
        mainDatumRv.setLayoutManager(new LinearLayoutManager(context));
        mainDatumRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps datumList itself, and that list holds baseUer, so changes to the base
        // show after datumAdapter.notifyDataSetChanged.
        datumAdapter = new DatumAdapter(datumList, context);
        datumAdapter.setListener(datumClickListener);
        datumAdapter.setChangeListener(datumAddListener);
        datumAdapter.setClickListener(datumTextListener);
        mainDatumRv.setAdapter(datumAdapter);
        SwipeDragCallback dragCallback = new SwipeDragCallback(datumAdapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        // Attaches drag and swipe handling, as defined by SwipeDragCallback, to the base list.
        touchHelper.attachToRecyclerView(mainDatumRv);
        // The hidden button shares the keypad listener, whose case for it does nothing.
        mainSecretBtn.setOnClickListener(keyboardClickListener);
        srlMainRefresh.setOnRefreshListener(this);
        srlMainRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary2));
    }

    private void fetchRates() {
        RateRequests.fetchUers(context).enqueue(new Callback<RestModel.RestData<Uer>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<Uer>> call, Response<RestModel.RestData<Uer>> response) {
                // Callbacks can arrive after the view is gone, so they act only while the stored
                // context is set.
                if (context != null) {
                    RestModel.RestData<Uer> body = response.body();
                    if (body != null) {
                        // These two values feed shouldRefresh. They stay at -1 until a response
                        // with a body arrives, and until then onResume never triggers a refresh.
                        refreshSeconds = body.refresh;
                        baseTime = TimeUtils2.getCurrentSeconds(context);
                    }
                    // A missing body is treated like a failure: onRatesLoaded(null) only reloads
                    // the stored list and recomputes the amounts.
                    onRatesLoaded(body != null ? body.data : null);
                    // The refresh spinner is stopped on success and on failure alike.
                    srlMainRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Uer>> call, Throwable t) {
                if (context != null) {
                    onRatesLoaded(null);
                    srlMainRefresh.setRefreshing(false);
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The view id is ignored. A tap on the base row toggles the keypad and shows the popup at the
     * bottom of the activity's main_content_rv view, or dismisses it.
     */
    private PositionListener datumClickListener = new PositionListener() {
        @Override
        public void onPositionChanged(int viewId) {
            toggleKeyboard();
            if (keyboardVisible) {
                keyboardPopup.showAtLocation((View) ((Activity) context).findViewById(R.id.main_content_rv),
                        Gravity.BOTTOM, 0, 0);
            } else {
                // toggleKeyboard has already emptied inputText, so onDismiss stores "" in
                // savedInput and a later delete has nothing to restore.
                keyboardPopup.dismiss();
            }
        }
    };

    /**
     * Opens the picker with request code 200 only while the keypad is hidden. Persisting first
     * writes the base into the preference keys that handleIndexResult compares afterwards.
     */
    private ActionListener datumAddListener = new ActionListener() {
        @Override
        public void onAction() {
            if (!keyboardVisible) {
                mainContentRv.smoothCloseMenu();
                persistCurrencies(currencyList);
                Intent intent = new Intent(context, IndexAbleActivity.class);
                intent.putExtra("FlagsName", flagNames);
                intent.putExtra("RequestCode", 200);
                startActivityForResult(intent, 200);
            }
        }
    };

    private ViewClickListener datumTextListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Only the first reported view is kept; later taps do not replace it.
            if (activeTextView == null) {
                activeTextView = (TextView) view;
            }
        }
    };

    private void toggleKeyboard() {
        // XOR with true flips the flag. Opening recolours the active text; closing also empties
        // inputText.
        keyboardVisible ^= true;
        if (keyboardVisible) {
            if (activeTextView != null) {
                activeTextView.setTextColor(Color.parseColor("#e83535"));
            }
        } else {
            inputText = "";
            if (activeTextView != null) {
                activeTextView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Keeps currencyList in step with a drag in the list. The moved row is carried by adjacent
     * swaps, so the rows between shift by one rather than trading places with it.
     */
    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            srlMainRefresh.setEnabled(false);
            int distance = fromPosition - toPosition;
            try {
                // Moving up by more than one: from 4 to 1 swaps (4,3), (3,2), (2,1), so the row
                // ends at 1 and rows 1 to 3 move down.
                if (distance > 1) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(currencyList, i, i - 1);
                    }
                } else if (toPosition - fromPosition > 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(currencyList, i, i + 1);
                    }
                } else {
                    // Adjacent or zero moves need a single swap.
                    Collections.swap(currencyList, fromPosition, toPosition);
                }
                // The new order is saved at once, and listChanged makes the finger-up handler
                // redraw the whole list.
                adapter.notifyItemMoved(fromPosition, toPosition);
                persistCurrencies(currencyList);
                listChanged = true;
            } catch (Exception ex) {
            }
            // Returning true tells the list that the move was accepted.
            return true;
        }

        @Override
        public void onItemDismiss(int fromPosition) {

        }
    };

    private PositionListener menuClickListener = new PositionListener() {
        @Override
        public void onPositionChanged(int viewId) {
            // viewId is the row tag set in bindHolder, which is the list index, and the footer's
            // tag equals the list size.
            int itemSize = currencyList.size();
            // Row taps do nothing while the keypad is open.
            if (!keyboardVisible) {
                // the footer sits right after the last currency and opens the picker
                if (viewId == itemSize) {
                    persistCurrencies(currencyList);
                    Intent intent = new Intent(context, IndexAbleActivity.class);
                    intent.putExtra("FlagsName", flagNames);
                    intent.putExtra("RequestCode", 201);
                    startActivityForResult(intent, 201);
                } else if (mainContentRv.ignoreNextClick) {
                    mainContentRv.ignoreNextClick = false;
                } else {
                    selectCurrency(viewId);
                }
            }
        }
    };

    /**
     * Builds the right swipe menu per view type from getItemViewType: currency rows of type 2 and
     * CNY rows of type 3 get one delete item, and the other types get an empty item.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu sLeftMenu, SwipeMenu sRightMenu, int viewType) {
            // The delete item is as wide as a row is high, so it is square.
            int height = getResources().getDimensionPixelSize(R.dimen.item_height);
            if (viewType == 2) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundDrawable(R.drawable
                        .m225_selector_delete).setImage(R.drawable.m225_ic_action_delete)
                        .setWidth(height).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                sRightMenu.addMenuItem(deleteItem);
            } else if (viewType == 3) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundDrawable(R.drawable
                        .m225_selector_delete).setImage(R.drawable.m225_ic_action_delete)
                        .setWidth(height).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                sRightMenu.addMenuItem(deleteItem);
            } else {
                SwipeMenuItem menuItem = new SwipeMenuItem(context);
                sRightMenu.addMenuItem(menuItem);
            }
        }
    };

    private OnSwipeMenuItemClickListener swipeItemListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int menuPosition, int direction) {
            // The menu closes before the list changes, so no open menu is left over a removed row.
            menuBridge.closeMenu();
            // Direction 1 needs no action, since only the right menu has items.
            if (direction == 1) {
            } else if (direction == -1) {
                // Only one item is ever added to the menu, so in practice menuPosition is 0; both
                // branches remove the row the same way.
                if (menuPosition == 1) {
                    // The row is removed from the list, animated out, saved, and then redrawn in
                    // full so that every row's tag matches its new index.
                    currencyList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    persistCurrencies(currencyList);
                    adapter.notifyDataSetChanged();
                }
                if (menuPosition == 0) {
                    currencyList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    persistCurrencies(currencyList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Seconds between refreshes as reported by the server, and the time of the last response in
     * seconds; -1 means no response yet.
     */
    private int refreshSeconds = -1;
    private int baseTime = -1;
    /**
     * Message codes for uiHandler; they only need to differ from each other.
     */
    private static final int WHAT_NOTIFY_DATA = 1;
    private static final int WHAT_NOTIFY_RATE = 0;
    private static final int WHAT_DELETE_NUM = 4;
    private static final int WHAT_ADD_NUM = 3;
    private static final int WHAT_HANDLER_ITEM = 100;
    private static final int WHAT_CLEAN_DB = 291;

    /**
     * Created without a Looper argument, so it runs on the thread that creates the fragment.
     * Keypad keys and redraws all pass through it in the order they were posted.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // It removes "KWR" rows and any row with the base code, so the base is not shown
                // both above and in the list. It then shows the quote time.
                case WHAT_NOTIFY_RATE:
                    for (int i = 0; i < currencyList.size(); i++) {
                        if ("KWR".equals(currencyList.get(i).getCode())) {
                            currencyList.remove(i);
                        }
                    }
                    for (int i = 0; i < currencyList.size(); i++) {
                        if (baseUer.getCode().equals(currencyList.get(i).getCode())) {
                            currencyList.remove(i);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // onRatesLoaded writes the same USD quote time to both keys, so the choice of
                    // key matters only for the defaults shown before the first successful load.
                    if (baseUer.getCode().equals("CNY")) {
                        tvTime.setText(TimeUtils2.formatTime(prefs.getString("usaTime", "1495200000")));
                    } else {
                        tvTime.setText(TimeUtils2.formatTime(prefs.getString("nowtime", "0")));
                    }
                    break;

                case WHAT_NOTIFY_DATA:
                    datumAdapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessage(WHAT_NOTIFY_RATE);
                    break;

                case WHAT_HANDLER_ITEM:
                    // Posted 300 ms after a finger lifts from a row. It turns pull-to-refresh back
                    // on and clears listChanged so that row clicks work again.
                    srlMainRefresh.setEnabled(true);
                    if (listChanged) {
                        listChanged = false;
                    }
                    break;

                case WHAT_ADD_NUM:
                    appendDigit();
                    break;

                case WHAT_DELETE_NUM:
                    deleteDigit();
                    break;

                // Sent once with a 400 ms delay from onActivityCreated.
                case WHAT_CLEAN_DB:
                    KeywordSyncer syncer = new KeywordSyncer(getContext());
                    syncer.syncKeywords();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // refreshPending is set, and the same fetch runs as at start-up.
        refreshPending = true;
        fetchRates();
    }

    /**
     * The footer is inflated against the list so its layout parameters fit it, but it is not
     * attached; the adapter hands it back for the footer position.
     */
    private void addFooter(SwipeMenuRecyclerView mRecyclerView) {
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.m225_exchange_footer_item, mRecyclerView, false);
        adapter.setFooter(footerView);
    }

    /**
     * Swaps the base with the tapped row. A copy of the old base takes the tapped row's place. The
     * base takes the row's code, name, trade unit, rate, time and country, but keeps its own
     * amount. The amounts are then recomputed from that kept amount.
     */
    private void selectCurrency(final int position) {
        // The copy holds the old base, amount included, and becomes the list row that replaces the
        // tapped one.
        backupUer = new Uer(baseUer.getName(), baseUer.getCode(), baseUer.getTradeUnit(),
                baseUer.getLast(), baseUer.getScaler(), baseUer.getQuoteTime(), baseUer.getCountry());
        baseUer.setTradeUnit(currencyList.get(position).getTradeUnit());
        baseUer.setLast(currencyList.get(position).getLast());
        baseUer.setCode(currencyList.get(position).getCode());
        baseUer.setName(currencyList.get(position).getName());
        baseUer.setScaler(backupUer.getScaler());
        baseUer.setQuoteTime(currencyList.get(position).getQuoteTime());
        baseUer.setCountry(currencyList.get(position).getCountry());
        // Example: base USD with amount 100, tap a EUR row; the base becomes EUR with amount 100,
        // and a USD row takes EUR's place before every amount is recomputed from 100 EUR.
        updateCurrencyAt(position);
        recalcAmounts("", true);
    }

    /**
     * Replaces the tapped row with the old base, rewrites the whole repository from the list, and
     * asks for a redraw.
     */
    private void updateCurrencyAt(int position) {
        currencyList.remove(position);
        currencyList.add(position, backupUer);
        RateRepository.getInstance(context).clearUers();
        RateRepository.getInstance(context).saveUers(currencyList);
        uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
    }

    @Override
    public void onResume() {
        // The first fetch comes from onActivityCreated; on resume the rates are fetched again only
        // when the list has rows and the server's interval has passed.
        super.onResume();
        if (hasCurrencies() && shouldRefresh()) {
            onRefresh();
        }
    }

    private boolean hasCurrencies() {
        return currencyList != null && currencyList.size() > 0;
    }

    /**
     * Example: refreshSeconds 60 and baseTime 1000; at 1061 the result is 1061-1000-60 = 1 and a
     * refresh runs, while at 1060 it is 0 and none runs.
     */
    private boolean shouldRefresh() {
        return refreshSeconds > 0 && baseTime > 0 &&
                TimeUtils2.getCurrentSeconds(getActivity()) - baseTime - refreshSeconds > 0;
    }

    /**
     * Merges fresh rates into the stored data. It updates the base's rate, stores the USD quote
     * time, rebuilds the saved list from fresh copies in the saved order, and refreshes the
     * picker's index. With null it only reloads and recomputes.
     */
    private void onRatesLoaded(List<Uer> rates) {
        if (rates != null) {
            for (int i = 0; i < rates.size(); i++) {
                // Only the first "KWR" entry is removed, and the loop stops there.
                if ("KWR".equals(rates.get(i).getCode())) {
                    rates.remove(i);
                    break;
                }
            }
            // A base still stored as "KWR" takes over the "KRW" entry's code and rate.
            if ("KWR".equals(baseUer.getCode())) {
                for (Uer uer : rates) {
                    if ("KRW".equals(uer.getCode())) {
                        baseUer.setCode(uer.getCode());
                        baseUer.setLast(uer.getLast());
                        break;
                    }
                }
            } else {
                // Otherwise only the rate of the entry with the same code is copied; name, unit
                // and amount stay as stored.
                for (Uer uer : rates) {
                    if (uer.getCode() != null) {
                        if (uer.getCode().equals(baseUer.getCode())) {
                            baseUer.setLast(uer.getLast());
                            break;
                        }
                    }
                }
            }

            List<Uer> paiList = new ArrayList<>();
            List<IndexUer> indexUerList = new ArrayList<>();
            List<Uer> list = RateRepository.getInstance(context).loadUers();
            for (Uer uer : rates) {
                if (uer.getCode() != null) {
                    // The USD entry's quote time becomes the base's time and both stored times;
                    // entries after the first USD are not looked at.
                    if (uer.getCode().equals("USD")) {
                        baseUer.setQuoteTime(uer.getQuoteTime());
                        prefsEditor.putString("nowtime", uer.getQuoteTime());
                        prefsEditor.putString("usaTime", uer.getQuoteTime());
                        prefsEditor.commit();
                        break;
                    }
                }
            }
            // For each saved row, in saved order, a fresh copy of the matching rate is taken.
            // Saved rows that have no match in the response are left out of the new list.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < rates.size(); j++) {
                    if (list.get(i).getCode().equals(rates.get(j).getCode())) {
                        paiList.add(new Uer(rates.get(j).getName(), rates.get(j).getCode(),
                                rates.get(j).getTradeUnit(), rates.get(j).getLast(),
                                rates.get(j).getScaler(), rates.get(j).getQuoteTime(),
                                rates.get(j).getCountry()));
                        break;
                    }
                }
            }
            // The repository is cleared and then refilled, so it holds exactly the rows of
            // paiList.
            RateRepository.getInstance(context).clearUers();
            RateRepository.getInstance(context).saveUers(paiList);
            // Every fetched rate goes to the index used by the picker, with an empty string as the
            // last argument.
            for (int i = 0; i < rates.size(); i++) {
                indexUerList.add(new IndexUer(rates.get(i).getName(), rates.get(i).getCode(),
                        rates.get(i).getTradeUnit(), rates.get(i).getLast(), rates.get(i)
                        .getScaler(), rates.get(i).getQuoteTime(), rates.get(i).getCountry(), ""));
            }
            RateRepository.getInstance(context).updateIndexUers(indexUerList);
        }
        // The list is reloaded from storage, so the adapter shows the rows just written by
        // saveUers.
        currencyList = RateRepository.getInstance(context).loadUers();
        uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
        // Amounts are recomputed from the base's stored amount against the new rates.
        recalcAmounts("", true);
    }

    /**
     * Converts an amount of the base currency into every row's amount and then redraws. With
     * rebuild, the base's own stored amount is used and the argument is ignored. An empty or "0"
     * amount sets every row to "0.00".
     */
    private void recalcAmounts(String scaler, boolean rebuild) {
        Uer targetUer = baseUer;
        if (rebuild) {
            scaler = targetUer.getScaler();
        }
        if (!"".equals(scaler) && !"0".equals(scaler)) {
            // Commas from an earlier decimalFormat output are removed: "1,234.50" becomes
            // "1234.50".
            String amountStr = scaler.replace(",", "");
            if ("CNY".equals(targetUer.getCode())) {
                // rates are quoted in CNY per trade unit of the foreign currency
                for (int i = 0; i < currencyList.size(); i++) {
                    try {
                        // Example: tradeUnit "100" and last "700" give 100/700 per CNY, and an
                        // amount of 1000 yields 142.857..., shown as "142.86".
                        double factor = Double.parseDouble(currencyList.get(i).getTradeUnit()) /
                                Double.parseDouble(currencyList.get(i).getLast());
                        double converted = factor * Double.parseDouble(amountStr);
                        currencyList.get(i).setScaler("" + decimalFormat.format(converted));
                    } catch (Exception e) {
                    }
                }
            } else {
                for (int i = 0; i < currencyList.size(); i++) {
                    try {
                        // Example: base last "700", row last "100" and an amount of 10 give a
                        // ratio of 7 and "70.00"; trade units are not used on this path.
                        double cross = 1.0 * Double.parseDouble(targetUer.getLast()) /
                                Double.parseDouble(currencyList.get(i).getLast());
                        double converted = Double.parseDouble(amountStr) * cross;
                        currencyList.get(i).setScaler("" + decimalFormat.format(converted));
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            for (int i = 0; i < currencyList.size(); i++) {
                currencyList.get(i).setScaler("0.00");
            }
        }
        // Only the list needs redrawing; callers that also changed the base post WHAT_NOTIFY_DATA
        // themselves.
        uiHandler.sendEmptyMessage(WHAT_NOTIFY_RATE);
    }

    private void persistCurrencies(List<Uer> currencies) {
        // The base goes into the preferences and the list goes into the repository, which is
        // cleared and rewritten from currencyList.
        saveBaseUer(baseUer.getName(), baseUer.getCode(), baseUer.getTradeUnit(), baseUer.getLast(),
                baseUer.getScaler(), baseUer.getQuoteTime(), baseUer.getCountry());
        RateRepository.getInstance(context).clearUers();
        RateRepository.getInstance(context).saveUers(currencyList);
    }

    private void saveBaseUer(String name, String code, String unit, String rate,
                             String value, String time, String country) {
        prefsEditor.putString("name", name);
        prefsEditor.putString("code", code);
        prefsEditor.putString("tradeunit", unit);
        prefsEditor.putString("middleprice", rate);
        prefsEditor.putString("scaler", value);
        prefsEditor.putString("updatetime", time);
        prefsEditor.putString("country", country);
        // commit writes at once, before the method returns.
        prefsEditor.commit();
    }

    private Uer loadBaseUer() {
        String name = prefs.getString("name", "");
        String code = prefs.getString("code", "");
        String unit = prefs.getString("tradeunit", "");
        String rate = prefs.getString("middleprice", "");
        // With nothing saved, the base starts with an amount of "100" and empty text fields.
        String value = prefs.getString("scaler", "100");
        String time = prefs.getString("updatetime", "");
        String country = prefs.getString("country", "");
        // older versions stored the Korean won under a misspelled code
        if (code.equals("KWR")) {
            code = "KRW";
            prefs.edit().putString("code", "KRW").commit();
        }
        return new Uer(name, code, unit, rate, value, time, country);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled for every result code, including a cancelled picker.
        handleIndexResult(requestCode);
    }

    /**
     * Reloads the list that the picker may have changed. For request 200, if the code saved in the
     * preferences now differs from the base, which persistCurrencies had written just before the
     * picker started, the old base goes into the list and the base takes the saved currency while
     * keeping its amount.
     */
    private void handleIndexResult(final int requestCode) {
        String scaler = baseUer.getScaler();
        int dup = 0;
        int idx = 0;
        // Any later change to currencyList is read through this reloaded list, since the adapter
        // reads the field.
        currencyList = RateRepository.getInstance(context).loadUers();
        int listSize = currencyList.size();
        if (requestCode == 200) {
            if (!baseUer.getCode().equals(prefs.getString("code", ""))) {
                // Looks for a row that already has the new base code, so the currency is not shown
                // both as the base and in the list.
                for (int j = 0; j < listSize; j++) {
                    if (currencyList.get(j).getCode().equals(prefs.getString("code", ""))) {
                        dup = 1;
                        idx = j;
                        break;
                    }
                }
                Uer newUer = new Uer(baseUer.getName(), baseUer.getCode(), baseUer.getTradeUnit()
                        , baseUer.getLast(), baseUer.getScaler(), baseUer.getQuoteTime(),
                        baseUer.getCountry());
                // Example: base USD, saved code EUR, EUR row at index 2; that row is deleted from
                // the repository and the list, and a USD row is appended at the end.
                if (dup != 0) {
                    RateRepository.getInstance(context).deleteUer(currencyList.get(idx));
                    currencyList.remove(idx);
                    currencyList.add(newUer);
                    RateRepository.getInstance(context).saveUer(newUer);
                } else {
                    currencyList.add(newUer);
                    RateRepository.getInstance(context).saveUer(newUer);
                }
                // The amount read before any change is kept, so the new base shows the same
                // number.
                baseUer.setScaler(scaler);
                baseUer.setCode(prefs.getString("code", ""));
                baseUer.setName(prefs.getString("name", ""));
                baseUer.setLast(prefs.getString("middleprice", ""));
                baseUer.setTradeUnit(prefs.getString("tradeunit", ""));
                baseUer.setQuoteTime(prefs.getString("updatetime", ""));
                baseUer.setCountry(prefs.getString("country", ""));
                prefsEditor.commit();
            }
            uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
        }
        // Runs for every request code, so after request 201 the reloaded list is recomputed from
        // the base's amount.
        recalcAmounts(baseUer.getScaler(), false);
    }

    @SuppressLint("InflateParams")
    private void setupKeyboard() {
        // The popup and its key bindings are created only once; the settings below are applied on
        // each call.
        if (keyboardPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View keyboardView = inflater.inflate(R.layout.m225_keyboardview, null);
            keyboardPopup = new PopupWindow(keyboardView);
            bindKeyboardKeys(keyboardView);
        }
        keyboardPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        keyboardPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the keypad dismiss the popup.
        keyboardPopup.setFocusable(true);
        keyboardPopup.setTouchable(true);
        keyboardPopup.setOutsideTouchable(true);
        keyboardPopup.setBackgroundDrawable(new BitmapDrawable());
        // Each dismissal, whether by the close key, a base tap, an outside touch or onStop, resets
        // the colour and the flag. It also moves the typed text to savedInput and leaves "0" in
        // inputText.
        keyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activeTextView != null) {
                    activeTextView.setTextColor(Color.parseColor("#333333"));
                }
                keyboardVisible = false;
                savedInput = inputText;
                inputText = "0";
            }
        });
    }

    /**
     * Every key, including the cancel and close views, shares keyboardClickListener, which tells
     * them apart by view id.
     */
    private void bindKeyboardKeys(View root) {
        Button btn1 = root.findViewById(R.id.keyBoard_1);
        btn1.setOnClickListener(keyboardClickListener);
        Button btn2 = root.findViewById(R.id.keyBoard_2);
        btn2.setOnClickListener(keyboardClickListener);
        Button btn3 = root.findViewById(R.id.keyBoard_3);
        btn3.setOnClickListener(keyboardClickListener);
        Button btn4 = root.findViewById(R.id.keyBoard_4);
        btn4.setOnClickListener(keyboardClickListener);
        Button btn5 = root.findViewById(R.id.keyBoard_5);
        btn5.setOnClickListener(keyboardClickListener);
        Button btn6 = root.findViewById(R.id.keyBoard_6);
        btn6.setOnClickListener(keyboardClickListener);
        Button btn7 = root.findViewById(R.id.keyBoard_7);
        btn7.setOnClickListener(keyboardClickListener);
        Button btn8 = root.findViewById(R.id.keyBoard_8);
        btn8.setOnClickListener(keyboardClickListener);
        Button btn9 = root.findViewById(R.id.keyBoard_9);
        btn9.setOnClickListener(keyboardClickListener);
        Button btn0 = root.findViewById(R.id.keyBoard_0);
        btn0.setOnClickListener(keyboardClickListener);
        Button btnDot = root.findViewById(R.id.keyBoard_point);
        btnDot.setOnClickListener(keyboardClickListener);
        Button btnClean = root.findViewById(R.id.keyBoard_clean);
        btnClean.setOnClickListener(keyboardClickListener);
        View btnCancel = root.findViewById(R.id.keyBoard_cancel);
        btnCancel.setOnClickListener(keyboardClickListener);
        View btnClose = root.findViewById(R.id.keyBoard_close);
        btnClose.setOnClickListener(keyboardClickListener);
    }

    /**
     * Accepts a key only if the result is a valid amount: up to ten integer digits, up to nine
     * with one decimal, or up to eight with two decimals, or a leading 0.
     */
    private void appendDigit() {
        Pattern formatPattern = Pattern.compile("^([1-9]\\d{0,9}|0)|(^([1-9]\\d{0,8}|0)([.]?|(\\.\\d{1})?)$)|(^([1-9]\\d{0,7}|0))([.]?|(\\.\\d{1,2})?)$");
        // The key is tested on a copy first, so a rejected key leaves inputText unchanged.
        String candidate = (inputText + keyPressed).replace(",", "");
        if (formatPattern.matcher(candidate).matches()) {
            inputText = inputText + keyPressed;
        } else {
            // a leading zero is replaced by the pressed key
            String leading = candidate.substring(0, 1);
            // Example: after a dismissal inputText is "0"; pressing 5 gives "05", which fails, and
            // because it starts with 0 and has no dot, inputText becomes "5".
            if (leading.equals("0") && !candidate.contains(".")) {
                inputText = keyPressed;
            }
        }
        // The amounts and the base change only if the resulting text is valid; the base gets the
        // text exactly as typed, without grouping.
        if (formatPattern.matcher(inputText).matches()) {
            recalcAmounts(inputText, false);
            baseUer.setScaler(inputText);
            uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
        }
    }

    /**
     * Removes the last typed character, never going below "0", and recomputes the amounts if the
     * result is a valid amount of up to ten integer digits and two decimals.
     */
    private void deleteDigit() {
        Pattern pattern = Pattern.compile("^([1-9]\\d{0,9}|0)([.]?|(\\.\\d{1,2})?)$");
        // After an outside-touch dismissal inputText is "0" and savedInput holds the earlier text;
        // that text is restored first, so "125" is then shortened to "12".
        if (inputText.equals("0") && !savedInput.equals("")) {
            inputText = savedInput;
            savedInput = "";
        }
        if (inputText.length() > 1) {
            inputText = inputText.substring(0, inputText.length() - 1);
        } else if (!"0".equals(inputText)) {
            inputText = "0";
        }
        if (pattern.matcher(inputText).matches()) {
            recalcAmounts(inputText, false);
            baseUer.setScaler(inputText);
            uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA);
        }
    }

    /**
     * Key views only record the key and post a message; appendDigit and deleteDigit do the work
     * when uiHandler processes it.
     */
    private View.OnClickListener keyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.keyBoard_1:
                    keyPressed = "1";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_2:
                    keyPressed = "2";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_3:
                    keyPressed = "3";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_4:
                    keyPressed = "4";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_5:
                    keyPressed = "5";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_6:
                    keyPressed = "6";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_7:
                    keyPressed = "7";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_8:
                    keyPressed = "8";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_9:
                    keyPressed = "9";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_0:
                    keyPressed = "0";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_point:
                    keyPressed = ".";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_clean:
                    // Clear empties the text and enters "0", so the base becomes "0" and every row
                    // shows "0.00".
                    keyPressed = "0";
                    inputText = "";
                    uiHandler.sendEmptyMessage(WHAT_ADD_NUM);
                    break;
                case R.id.keyBoard_cancel:
                    uiHandler.sendEmptyMessage(WHAT_DELETE_NUM);
                    break;
                case R.id.keyBoard_close:
                    // The flag is flipped first, so the dismiss listener saves an empty text.
                    toggleKeyboard();
                    keyboardPopup.dismiss();
                    break;
                case R.id.main_secret_btn:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here runs the dismiss listener, and the base and list are then saved to
        // storage.
        keyboardPopup.dismiss();
        persistCurrencies(currencyList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the application's shared DAO session when the fragment is destroyed.
        MyApplication.getInstances().getDaoSession().clear();
    }

    /**
     * Inner class that reads the fragment's currencyList, listChanged and uiHandler directly. View
     * types: 0 header, 1 footer, 2 currency row, 3 CNY row. Rows are tagged with their list index
     * so listeners can map a click back to currencyList.
     */
    public class ExchangeAdapter extends SwipeMenuAdapter {

        private final Context context;
        private PositionListener listener;
        private View headerView;
        private View footerView;

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The header and footer return their stored views; every other type gets a freshly
            // inflated row.
            if (footerView != null && viewType == 1) {
                return footerView;
            }
            if (headerView != null && viewType == 0) {
                return headerView;
            }
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.m225_exchange_menu_item, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createHolder(realContentView, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ExchangeHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            if (headerView != null && position == 0) {
                return 0;
            }
            // The footer is always the last position, one past the last list index when there is
            // no header.
            if (footerView != null && position == getItemCount() - 1) {
                return 1;
            }
            // CNY rows get type 3; they are bound the same way as type 2 rows.
            if ("CNY".equals(currencyList.get(position).getCode())) {
                return 3;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            // Adds one item each for the header and footer: five currencies with a footer give 6
            // items, with the footer at position 5.
            if (footerView == null && headerView == null) {
                return currencyList != null ? currencyList.size() : 0;
            } else if (headerView == null && footerView != null) {
                return currencyList != null ? currencyList.size() + 1 : 0;
            } else if (headerView != null && footerView == null) {
                return currencyList != null ? currencyList.size() + 1 : 0;
            } else {
                return currencyList != null ? currencyList.size() + 2 : 0;
            }
        }

        public void setFooter(View footer) {
            footerView = footer;
            // Tells the list that one item was added at the end, where the footer now sits.
            notifyItemInserted(getItemCount() - 1);
        }

        public ExchangeAdapter(Context context) {
            this.context = context;
        }

        public void setClickListener(PositionListener listener) {
            this.listener = listener;
        }

        public void bindHolder(ExchangeHolder holder, int position) {
            if (headerView != null) {
                // With a header, positions shift by one so the tag and the lookup use the list
                // index.
                position--;
            }
            // The footer's tag is currencyList.size(), which is what menuClickListener checks to
            // open the picker.
            holder.itemView.setTag(position);
            if (getItemViewType(position) == 2) {
                holder.bindUer(currencyList.get(position));
                holder.setListener(listener);
            } else if (getItemViewType(position) == 1) {
                holder.setListener(listener);
            } else if (getItemViewType(position) == 3) {
                holder.bindUer(currencyList.get(position));
                holder.setListener(listener);
            }
        }

        /**
         * Every branch builds the same holder; the holder itself tells the header and footer apart
         * by comparing views.
         */
        public ExchangeHolder createHolder(View itemView, int viewType) {
            if (footerView != null && viewType == 1) {
                return new ExchangeHolder(itemView, context);
            }
            if (headerView != null && viewType == 0) {
                return new ExchangeHolder(itemView, context);
            }
            return new ExchangeHolder(itemView, context);
        }

        class ExchangeHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {

            private Context context;
            private PositionListener listener;
            private TextView countryView;
            private TextView nameView;
            private TextView codeView;
            private TextView rateView;
            private ImageView flagView;

            void setListener(PositionListener listener) {
                this.listener = listener;
            }

            ExchangeHolder(View itemView, Context context) {
                super(itemView);
                this.context = context;
                // The footer gets only the click handler (it opens the picker); the header gets
                // no handlers. Neither gets child lookups.
                if (itemView == footerView) {
                    itemView.setOnClickListener(this);
                    return;
                }
                if (itemView == headerView) {
                    return;
                }
                // Currency rows get long-press, click and touch handlers.
                itemView.setOnLongClickListener(this);
                itemView.setOnClickListener(this);
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // After a finger lifts from a row, WHAT_HANDLER_ITEM runs 300 ms
                            // later; returning false leaves the touch to the list.
                            uiHandler.sendEmptyMessageDelayed(WHAT_HANDLER_ITEM, 300);
                        }
                        return false;
                    }
                });
                flagView = itemView.findViewById(R.id.menu_country_iv);
                codeView = itemView.findViewById(R.id.menu_code_tv);
                rateView = itemView.findViewById(R.id.menu_exchange_tv);
                nameView = itemView.findViewById(R.id.menu_exname_tv);
                countryView = itemView.findViewById(R.id.menu_flag_tv);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Clicks are ignored while listChanged is set, so a long press or drag does
                    // not also count as a tap.
                    if (!listChanged) {
                        listener.onPositionChanged((Integer) v.getTag());
                    }
                }
            }

            public void bindUer(Uer uer) {
                codeView.setText(uer.getCode());
                // The rate text view shows the converted amount, not the raw rate.
                rateView.setText(uer.getScaler());
                nameView.setText(uer.getName());
                // The flag image is looked up by the lower-case currency code.
                flagView.setBackgroundResource(RateDataInitializer.getFlagResourceId
                        (context, uer.getCode().toLowerCase()));
                countryView.setText(uer.getCountry());
            }

            @Override
            public boolean onLongClick(View v) {
                // A long press blocks pull-to-refresh and marks the list as changed until the
                // finger lifts; returning false lets the long-press drag start.
                srlMainRefresh.setEnabled(false);
                listChanged = true;
                return false;
            }
        }
    }
}
