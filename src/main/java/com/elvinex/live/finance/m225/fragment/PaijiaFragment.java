/*
 * Shows the stored selection of Paijia quotes in a two-column SwipeMenuRecyclerView, with a footer
 * cell after the last quote. Users can drag rows to reorder, swipe or tap a delete button to
 * remove one, and pull to refresh. The list always comes from RateRepository.loadSelectedPaijias;
 * a network fetch through RateRequests only updates the repository first, and the list is then
 * reloaded from it. Reorders and removals write the codes back to AppSettings as one
 * comma-terminated string, which isFavorite and deleteItem read too. A main-thread Handler runs
 * list redisplay, deferred edit-mode exit and the re-enabling of refresh, and EventBus
 * MessageEvents tell the host when the delete buttons appear or vanish.
 */
package com.elvinex.live.finance.m225.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlavo.swipe.Closeable;
import com.evlavo.swipe.SwipeMenu;
import com.evlavo.swipe.SwipeMenuAdapter;
import com.evlavo.swipe.SwipeMenuCreator;
import com.evlavo.swipe.SwipeMenuItem;
import com.evlavo.swipe.SwipeMenuItemClickListener;
import com.evlavo.swipe.SwipeMenuRecyclerView;
import com.evlavo.swipe.touch.OnItemMoveListener;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.market.listener.PositionListener;
import com.elvinex.live.finance.m225.data.MessageEvent;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.elvinex.live.finance.m225.rates.RateRepository;
import com.elvinex.live.finance.m225.rates.RateRequests;
import com.elvinex.live.finance.m225.ui.SearchPaijiaActivity;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ProgressHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaijiaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreateView through PaijiaFragment_ViewBinding, so it is null
     * before that call.
     */
    @BindView(R.id.main_content_rv)
    SwipeMenuRecyclerView mainContentRv;
    @BindView(R.id.srl_mainRefresh)
    SwipeRefreshLayout srlMainRefresh;
    /**
     * The adapter reads this field directly each time, so reassigning it changes what is shown
     * only after a handler message 0 triggers a rebind.
     */
    private List<Paijia> paijiaList;
    /**
     * True from a drag or long press until message 100 or a footer tap clears it. While set, it
     * blocks pull-to-refresh in onRefresh, and a footer tap leaves edit mode instead of opening
     * the search screen.
     */
    private boolean editing = false;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Rate rows (types 2 and 3) get a delete item as wide as a row is tall; the footer's
            // item (type 1) has no width, so it opens no menu.
            int width = viewType == 1 ? 0 : getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).setBackgroundDrawable(R.drawable.m225_selector_delete)
                    .setImage(R.drawable.m225_ic_action_delete).setWidth(width);
            rightMenu.addMenuItem(deleteItem);// 添加右侧菜单。
        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {

            menuBridge.smoothCloseMenu(); // 关闭被点击的菜单。

            // Only direction -1 changes the list, and both menu positions remove the row and store
            // the order left. The full refresh after the removal rebinds every row, so the position
            // tags and delete-button positions stay current.
            if (direction == 1) {

            } else if (direction == -1) {


                // The creator adds a single right-hand item, so clicks normally arrive with menu
                // position 0. Both branches do the same removal.
                if (menuPosition == 1) {
                    paijiaList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    adapter.notifyDataSetChanged();
                }

                if (menuPosition == 0) {
                    paijiaList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    adapter.notifyDataSetChanged();

                }
                // Stores the shortened order so the removed code is gone from the saved string;
                // this also runs when the menu position matched neither branch.
                saveOrder();

            }

        }
    };


    /**
     * Moves the dragged item by adjacent swaps. For a move from 4 to 1 the difference is 3, so it
     * swaps (4,3), (3,2), (2,1): the item lands at index 1 and the others shift down one. A move
     * of one step does a single swap.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Turned off so the drag is not read as a pull-to-refresh; message 100 turns it back
            // on after the finger lifts.
            srlMainRefresh.setEnabled(false);
            int difference = fromPosition - toPosition;
            try {
                if (difference > 1) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(paijiaList, i, i - 1);
                    }
                } else if ((toPosition - fromPosition) > 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(paijiaList, i, i + 1);
                    }
                } else {
                    Collections.swap(paijiaList, fromPosition, toPosition);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Saved on every step of the drag, not only at the drop, so an interrupted drag
                // still keeps the order reached.
                saveOrder();
                editing = true;
            } catch (Exception e) {
            }

            // Any exception from the swaps, such as an index past the list end, is swallowed. The
            // list and stored order are then left as they were, yet the move is still reported as
            // handled.
            return true;// 返回true表示处理了，返回false表示你没有处理。
        }

        @Override
        public void onItemDismiss(int adapterPosition) {
        }
    };

    /**
     * Receives the tag that bindItem stored. Only a tag equal to paijiaList.size() is acted on;
     * with no header, that is the footer's index.
     */
    private PositionListener onItemClickListener = new PositionListener() {
        @Override
        public void onPositionChanged(int newPosition) {

            if (newPosition == paijiaList.size()) {
                if (editing) {
                    editing = false;
                    exitEditMode();
                } else {

                    Intent intent = new Intent(getContext(), SearchPaijiaActivity.class);
                    // Whatever result comes back, onActivityResult reloads the selection, because
                    // reloadList ignores the code.
                    intent.putExtra("RequestCode", 201);
                    startActivityForResult(intent, 201);
                }

            }


        }
    };

    private PaijiaAdapter adapter;
    /**
     * Two decimal places; for example, "7.1234" is shown as 7.12.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Built without a Looper argument, so it posts to the thread that creates the fragment. Its
     * messages touch views, so that must be the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Redisplay after any list reload. A fresh footer view replaces the previous one
                // each time. The null fallback keeps getItemCount and the footer index valid.
                case 0:
                    if (paijiaList == null) {
                        paijiaList = new ArrayList<>();
                    }
                    addFooter(mainContentRv);
                    adapter.notifyDataSetChanged();
                    // Lets delete buttons act again. deleteItem clears this flag between a removal
                    // and this redisplay, and it starts false until the first redisplay.
                    dataLoaded = true;
                    if (loadingHelper != null && progressDialog != null) {
                        loadingHelper.dismissProgress(progressDialog);
                    }
                    break;
                case 1:
                    // Leaves edit mode only if the recycler view has set pendingExitEdit, then
                    // clears the flag so a repeated message does nothing.
                    if (mainContentRv.pendingExitEdit) {
                        exitEditMode();
                        mainContentRv.pendingExitEdit = false;
                    }
                    break;

                // Queued 300 ms after a finger lifts from a row. It ends the editing state from a
                // drag or long press, but the delete buttons stay until exitEditMode runs.
                case 100:
                    srlMainRefresh.setEnabled(true);
                    if (editing) {
                        editing = false;
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Paging away hides the delete buttons and saves the order through exitEditMode.
        if (!isVisibleToUser) {
            exitEditMode();
        }
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflation, binding and EventBus registration happen once per fragment instance. Later
        // calls return the same rootView, so the subscriber is never registered twice.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.m225_paijia_layout, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);

        }


        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound views exist. The repository list replaces the
        // empty list at once; setupRecyclerView shows it with a footer, and loadData then tries
        // the network.
        super.onActivityCreated(savedInstanceState);

        paijiaList = new ArrayList<>();
        paijiaList = RateRepository.getInstance(getContext()).loadSelectedPaijias();

        setupRecyclerView();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        // Delivered on the main thread. Only an event from "activity" with flag "click" ends edit
        // mode.
        if (event.getFrom().equals("activity") && event.getFlag().equals("click")) {
            exitEditMode();
        }
    }

    /**
     * Does nothing unless the delete buttons are showing, so repeated calls post one "invisible"
     * event. It does not clear the editing flag.
     */
    private void exitEditMode() {
        if (adapter != null && adapter.showDelete) {
            adapter.showDelete = false;
            saveOrder();
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("fragment", "invisible"));
        }
    }

    private void setupRecyclerView() {
        srlMainRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary2));
        srlMainRefresh.setOnRefreshListener(this);

        // No span size lookup is set, so the footer takes one of the two cells like any quote.
        mainContentRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mainContentRv.setItemAnimator(new DefaultItemAnimator());  //view动画
        mainContentRv.setSwipeMenuCreator(swipeMenuCreator); //创建左右菜单
        mainContentRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);  //菜单点击监听
        mainContentRv.setHasFixedSize(true);
        mainContentRv.setLongPressDragEnabled(true);
        mainContentRv.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI
        mainContentRv.setOnSelectedShadowResource(R.drawable.m225_item_shadow);// 设置阴影


        adapter = new PaijiaAdapter(getContext());
        adapter.setListener(onItemClickListener);
        mainContentRv.setAdapter(adapter);
        // Queued rather than run inline, so the footer is attached on a later main-loop pass,
        // after this method and loadData return.
        handler.sendEmptyMessage(0);


    }

    /**
     * With no network, it only shows a message and stops the spinner, keeping the stored list. A
     * missing response body passes null to onDataReceived, which still reloads from the
     * repository.
     */
    private void loadData() {

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            MyApplication.setToast("网络异常");
            srlMainRefresh.setRefreshing(false);
            return;
        }
        RateRequests.fetchPaijias(getContext()).enqueue(new Callback<RestModel.RestData<Paijia>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<Paijia>> call, Response<RestModel.RestData<Paijia>> response) {
                RestModel.RestData<Paijia> body = response.body();
                onDataReceived(body != null ? body.data : null);
                srlMainRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Paijia>> call, Throwable t) {
                srlMainRefresh.setRefreshing(false);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Each code is followed by a comma, so rows USD, EUR and JPY are stored as "USD,EUR,JPY,". An
     * empty list stores an empty string. deleteItem relies on the trailing comma to cut out one
     * entry.
     */
    public void saveOrder() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < paijiaList.size(); i++) {
            result.append(paijiaList.get(i).getCode() + ",");
        }
        AppSettings.setPaijiaCode(getContext(), result.toString());
    }


    @Override
    public void onRefresh() {
        // While dragging or after a long press, the refresh gesture is cancelled at once, so the
        // list is not replaced in the middle of an edit.
        if (editing) {
            srlMainRefresh.setRefreshing(false);
            return;
        }
        loadData();
    }


    /**
     * A substring test on the stored string: with "USD,EUR," stored, both "USD" and "EUR" match,
     * as would any shorter piece of that text.
     */
    public boolean isFavorite(String codes) {

        String result = AppSettings.getPaijiaCode(getContext());
        if (result.contains(codes)) {
            return true;
        }
        return false;
    }


    /**
     * Created on the first delete and reused after that. Message 0 dismisses the dialog only when
     * both exist.
     */
    private ProgressDialog progressDialog;
    private ProgressHelper loadingHelper;
    /**
     * False until the first redisplay, and again from each delete until the delayed redisplay; the
     * delete button ignores taps while it is false.
     */
    boolean dataLoaded;

    /**
     * Removes the row, then cuts "code," from the stored string so the others keep their order;
     * deleting EUR from "USD,EUR,JPY," leaves "USD,JPY,". Any pending message 0 is dropped and a
     * new one is sent one second later, so quick deletes end in one redisplay and one dismissal.
     */
    private void deleteItem(Paijia paijia, int position) {

        if (progressDialog == null || loadingHelper == null) {
            progressDialog = new ProgressDialog(getActivity());
            loadingHelper = new ProgressHelper();
        }

        loadingHelper.showProgress(progressDialog, "删除中...");

        dataLoaded = false;
        paijiaList.remove(position);
        adapter.notifyItemRemoved(position);
        String result = AppSettings.getPaijiaCode(getContext()).replace(paijia.getCode() + ",", "");
        AppSettings.setPaijiaCode(getContext(), result);

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Inflates a new footer on each call; the adapter keeps only the latest view.
     */
    private void addFooter(SwipeMenuRecyclerView mRecyclerView) {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.m225_footer_item, mRecyclerView, false);
        this.adapter.addFooter(footer);
    }

    /**
     * Lays out an optional header, then the rows of paijiaList, then an optional footer. View
     * types are 0 for the header, 1 for the footer, 2 for a non-CNY quote and 3 for the CNY quote;
     * types 2 and 3 share one row layout.
     */
    public class PaijiaAdapter extends SwipeMenuAdapter {

        private View footerView;
        private View headerView;
        private PositionListener listener;
        private final Context context;
        /**
         * Read on every bind; the long-press handler and exitEditMode change it and then rebind
         * all rows.
         */
        public boolean showDelete = false;

        public PaijiaAdapter(Context context) {
            this.context = context;
        }

        public void addFooter(View view) {
            this.footerView = view;
            // Once footerView is set it counts in getItemCount, so the last index is the footer's;
            // with four quotes, that is index 4.
            PaijiaAdapter.this.notifyItemInserted(getItemCount() - 1);
        }

        public void setListener(PositionListener listener) {
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            // The number of quotes plus one for each attached header or footer. For example, four
            // quotes and a footer give 5. A null list gives 0 even if a footer is set.
            if (this.footerView == null && headerView == null) {
                return paijiaList != null ? paijiaList.size() : 0;
            } else if (headerView == null && footerView != null) {
                return paijiaList != null ? paijiaList.size() + 1 : 0;
            } else if (headerView != null && footerView == null) {
                return paijiaList != null ? paijiaList.size() + 1 : 0;
            }
            return paijiaList != null ? paijiaList.size() + 2 : 0;
        }

        // 根据位置获取Item类型
        @Override
        public int getItemViewType(int position) {
            // 头View
            if (headerView != null && position == 0) {
                return 0;
            }

            // 尾View
            if (footerView != null && position == getItemCount() - 1) {
                return 1;
            }

            // 非人民币的牌价
            if (!"CNY".equals(paijiaList.get(position).getCode())) {
                return 2;
            }

            // 人民币牌价
            return 3;
        }

        // 创建View，如果是HeaderView或者是FooterView，直接在Holder中返回
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // 尾部View或头部View
            if ((footerView != null) && (viewType == 1)) {
                // The stored header or footer view itself is returned, so it is not inflated for
                // each holder.
                return footerView;
            } else if ((headerView != null) && (viewType == 0)) {
                return headerView;
            }

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.m225_menu_item, parent, false);
            return view;
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createItemHolder(realContentView, viewType);
        }

        /**
         * All three branches build the same holder; the constructor tells the footer and header
         * apart by comparing the view with footerView and headerView.
         */
        public ItemViewHolder createItemHolder(View realContentView, int viewType) {
            // 尾部View或头部View
            if ((footerView != null) && (viewType == 1)) {
                return new ItemViewHolder(realContentView, context);
            } else if ((headerView != null) && (viewType == 0)) {
                return new ItemViewHolder(realContentView, context);
            }
            return new ItemViewHolder(realContentView, context);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(((ItemViewHolder) holder), position);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            // With a header, the position is shifted down by one, so the tag and the list index
            // count from the first quote. The tag is what onClick passes on, and paijiaList.size()
            // stands for the footer. Footer rows only get the listener; quote rows also get their
            // prices.
            if (headerView != null) {
                position--;
            }
            holder.itemView.setTag(position);
            if (getItemViewType(position) == 2) {
                holder.bindData(paijiaList.get(position), position);
                holder.setListener(listener);
            } else if (getItemViewType(position) == 1) {
                holder.setListener(listener);
            } else if (getItemViewType(position) == 3) {
                holder.bindData(paijiaList.get(position), position);
                holder.setListener(listener);
            }


        }

        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            private ImageView flagImage;
            private TextView sellPrice;
            private TextView buyPrice;
            private TextView middlePrice;
            private TextView hBuyPrice;
            private TextView nameText;
            private TextView hSellPrice;
            private PositionListener listener;
            private ImageView deleteButton;
            private Context context;

            void setListener(PositionListener listener) {
                this.listener = listener;
            }

            ItemViewHolder(View itemView, Context context) {
                super(itemView);

                this.context = context;
                // The footer gets only the click listener (it opens the search screen); the header
                // gets no listeners. Neither gets child views.
                if (itemView == PaijiaAdapter.this.footerView) {
                    itemView.setOnClickListener(this);
                    return;
                }
                if (itemView == PaijiaAdapter.this.headerView) {
                    return;
                }

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                // Returns false so that clicks, long presses and drags still get the event. Each
                // finger lift queues message 100 to run 300 ms later.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            handler.sendEmptyMessageDelayed(100, 300);
                        }
                        return false;
                    }
                });

                flagImage =
                        (ImageView) itemView.findViewById(R.id.iv_country);
                buyPrice =
                        (TextView) itemView.findViewById(R.id.tv_cbuy);
                sellPrice =
                        (TextView) itemView.findViewById(R.id.tv_csell);
                middlePrice =
                        (TextView) itemView.findViewById(R.id.tv_cmiddle);
                hBuyPrice =
                        (TextView) itemView.findViewById(R.id.tv_hbuy);
                hSellPrice =
                        (TextView) itemView.findViewById(R.id.tv_hsell);

                nameText =
                        (TextView) itemView.findViewById(R.id.tv_name);
                deleteButton =
                        (ImageView) itemView.findViewById(R.id.iv_delete);


            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is the position set in bindItem, so the listener sees a list index,
                    // or the footer's index.
                    listener.onPositionChanged((Integer) v.getTag());
                }
            }

            /**
             * A name longer than five characters after trimming uses 10sp text, otherwise 14sp;
             * for example, a six-character name is shrunk. The flag image is looked up by the
             * lower-cased code.
             */
            public void bindData(final Paijia paijia, final int position) {

                if (paijia.getName().toString().trim().length() > 5) {
                    nameText.setTextSize(10);
                } else {
                    nameText.setTextSize(14);
                }
                nameText.setText(paijia.getName() + " " + paijia.getCode());
                flagImage.setImageResource(RateDataInitializer.getFlagResourceId(context, paijia.getCode().toLowerCase()));

                // For each price, an empty string shows "--"; anything else is parsed as a float
                // and shown with two decimals. A non-numeric value throws NumberFormatException
                // during the bind.
                String sCbuy = paijia.getCbuy().equals("") ? "--" : paijia.getCbuy();
                sCbuy = sCbuy.equals("--") ? sCbuy : priceFormat.format(Float.parseFloat(sCbuy));
                buyPrice.setText(sCbuy);

                String sCsell = paijia.getCsell().equals("") ? "--" : paijia.getCsell();
                sCsell = sCsell.equals("--") ? sCsell : priceFormat.format(Float.parseFloat(sCsell));
                sellPrice.setText(sCsell);

                String sLast = paijia.getLast().equals("") ? "--" : paijia.getLast();
                sLast = sLast.equals("--") ? sLast : priceFormat.format(Float.parseFloat(sLast));
                middlePrice.setText(sLast);

                String sHBbuy = paijia.getHbuy().equals("") ? "--" : paijia.getHbuy();
                sHBbuy = sHBbuy.equals("--") ? sHBbuy : priceFormat.format(Float.parseFloat(sHBbuy));
                hBuyPrice.setText(sHBbuy);

                String sHBsell = paijia.getHsell().equals("") ? "--" : paijia.getHsell();
                sHBsell = sHBsell.equals("--") ? sHBsell : priceFormat.format(Float.parseFloat(sHBsell));
                hSellPrice.setText(sHBsell);


                // Reattached on every bind, so it always refers to the quote most recently bound
                // to this holder.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes only if the code is still stored and no post-delete reload is
                        // pending.
                        // The row may have moved since it was bound, so its current index is used.
                        int current = paijiaList.indexOf(paijia);
                        if (isFavorite(paijia.getCode()) && dataLoaded && current >= 0) {
                            deleteItem(paijia, current);
                        }
                    }
                });

                // Follows showDelete at bind time, so changing the flag has no visible effect
                // until a rebind.
                if (showDelete) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }


            }

            /**
             * Any long press sets editing and disables pull-to-refresh. A row whose name view
             * shows the fixed label text turns on nothing; any other row shows the delete buttons
             * and posts "visible". Returning false reports the long press as not consumed.
             */
            @Override
            public boolean onLongClick(View v) {
                srlMainRefresh.setEnabled(false);
                editing = true;
                TextView nameText = v.findViewById(R.id.tv_name);
                if (nameText != null && "添加牌价".equals(nameText.getText().toString())) {

                } else {

                    PaijiaAdapter.this.showDelete = true;
                    PaijiaAdapter.this.notifyDataSetChanged();
                    EventBus.getDefault().post(new MessageEvent("fragment", "visible"));
                }


                return false;
            }


        }

    }

    /**
     * Server data replaces the repository copy only if it holds more than six quotes; a response
     * of six or fewer, or null, keeps the stored values. Either way, the selection is reloaded and
     * redisplayed.
     */
    private void onDataReceived(List<Paijia> result) {
        if (result != null && result.size() > 6) {
            RateRepository.getInstance(getContext()).updatePaijias(result);
        }
        paijiaList = RateRepository.getInstance(getContext()).loadSelectedPaijias();
        handler.sendEmptyMessage(0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        reloadList(requestCode);

    }

    /**
     * The request code is not used, so every returning activity causes a reload.
     */
    private void reloadList(int requestCode) {
        paijiaList = RateRepository.getInstance(getContext()).loadSelectedPaijias();
        handler.sendEmptyMessage(0);
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onCreateView. The application's DAO session is
        // then cleared.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstances().getDaoSession().clear();
    }


}
