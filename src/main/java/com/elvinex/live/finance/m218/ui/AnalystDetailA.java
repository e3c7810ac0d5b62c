/*
 * Shows an analyst's detail screen. It reads the analyst id, the source type ("strategy" or
 * "answer"), a preselected tab index and a tab name from the launching intent, then fetches the
 * analyst through FinanceRepository and fills the header, online state, upvote count, badge,
 * follow icon, price and shortcut buttons. The upvote count and status are kept in the
 * repository's local upvote list, and the static isUpvoteChanged flag records that this list was
 * written. After the data arrives, a Handler message builds the ViewPager. Its tabs come from the
 * product list in strategy mode, or from the product-ask list with a leading "全部" entry in answer
 * mode. The ask button opens an input overlay, and send posts the text tagged with the type id of
 * the tab on screen.
 */
package com.elvinex.live.finance.m218.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m152.util.ContactDialogs;
import com.elvinex.live.finance.m218.callback.AnalystInfoCallback;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoResponse_1706;
import com.elvinex.live.finance.m218.data_1706.LocalUpvote;
import com.elvinex.live.finance.m218.fragment.analyst.AnalystAnswerDetailListF;
import com.elvinex.live.finance.m218.fragment.analyst.AnalystStrategyDetailListF;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.strategy.tools.FlagConverter;

import java.util.ArrayList;
import java.util.List;

/*
* 分析师详情页面
* */

public class AnalystDetailA extends BaseACA {

    //给他留言
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.grayBg)
    RelativeLayout grayBg;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar myAwesomeToolbar;

    //底部布局
    @BindView(R.id.operateLayout)
    RelativeLayout operateLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.collectLayout)
    LinearLayout collectLayout;
    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.ask)
    TextView ask;
    @BindView(R.id.buy)
    TextView buy;

    //姓名、状态、点赞、价格
    @BindView(R.id.realName)
    TextView realName;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.online)
    TextView online;
    @BindView(R.id.upVote)
    TextView upVote;
    @BindView(R.id.price)
    TextView price;

    //分析师头像等
    @BindView(R.id.recommend_cover)
    ImageView cover;
    @BindView(R.id.analystImage)
    ImageView analystImage;

    @BindView(R.id.goodAtLayout)
    LinearLayout goodAtLayout;
    @BindView(R.id.goodAt)
    TextView goodAt;
    @BindView(R.id.star)
    ImageView star;

    //tablayout
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    //加载进度
    @BindView(R.id.pb)
    ProgressBar pb;

    //主页qq
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.text2)
    TextView text2;

    //标题
    @BindView(R.id.title)
    TextView title;

    /**
     * Expected to be "strategy" or "answer". It picks the title suffix, the buy button's action,
     * which follow call is made and which list drives the tabs; any other value gives the adapter
     * zero pages.
     */
    private String type; // 来源,strategy:观点点睛,answer:投资答疑
    private String analystId; //分析师id
    /**
     * "1" means upvoted. A click sends FlagConverter.toggleFlag of this value, and toggleUpvote
     * changes it only when the server reply matches the requested flag.
     */
    private String upvoteState;  //点赞状态
    /**
     * Holds collect_strategy or collect_ask, depending on type, so the single collect icon toggles
     * whichever follow state the mode uses.
     */
    private String collectState;  //关注状态

    private AnalystPagerAdapter pagerAdapter;  //viewpager数据

    /**
     * Written by the tab listener and by the adapter's getItem, which also runs for pages built
     * off screen. submitQuestion therefore reads the pager's current item instead of trusting this
     * value.
     */
    private int selectedTab; //选中题的下标
    /**
     * Comes from the "select" extra. In strategy mode a value of 0 can be replaced by the index of
     * the product whose name equals selectType.
     */
    private int selectedIndex=0; //默认选中第一个
    private String selectedTypeId; //标签id
    private String userId; //当前用户id

    /**
     * Strategy tabs, in server order; refilled on every successful load.
     */
    private List<AnalystInfoResponse_1706.DataBean.ProductBean> products; //投资方向
    /**
     * Answer tabs; index 0 is always the local "全部" entry with type id "0", followed by the
     * server's list.
     */
    private List<AnalystInfoResponse_1706.DataBean.ProductAskBean> productAsks; //擅长领域

    /**
     * The comma-joined names of the current mode's list, passed to the homepage screen as the
     * "goodAt" extra.
     */
    private String goodAtText; //主页传值
    private String selectType; //标签名称
    /**
     * Starts empty and has names appended with "," between them, e.g. products A and B give "A,B".
     */
    private String productNames = ""; //投资方向名称
    private String productAskNames = ""; //擅长领域名称

    /**
     * Static so it outlives this screen and can be read elsewhere. onCreate resets it, and every
     * updateUpvoteList call sets it, including the one made while loading.
     */
    public static boolean isUpvoteChanged; //点赞状态改变
    /**
     * Blocks repeat sends while a question request is pending. submitQuestion sets it; a
     * successful reply and reopening the overlay clear it.
     */
    private boolean submitting;

    //等级图标与名称
    @BindView(R.id.type)
    ImageView nameImg;
    @BindView(R.id.type_name)
    TextView typeName;

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before any @BindView field is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_detail);
        ButterKnife.bind(this);

        HTAskMainA.anal_id = ""; //点击后，原始值清空

        // The launching intent must carry extras, since getExtras is dereferenced directly.
        // "selectType" must be non-null for strategy launches with select 0, because it is
        // compared with equals after loading.
        Bundle bundle = getIntent().getExtras();
        analystId = bundle.getString("anal_id");
        type = bundle.getString("type"); //strategy:观点点睛,answer:投资答疑
        selectedIndex=bundle.getInt("select"); //点击产品方向列表进入,默认选中哪一个
        selectType=bundle.getString("selectType");
        isUpvoteChanged = false; //重置点赞改变标记

        // initViews reads userId from UserPrefs, so it has to run before loadAnalystInfo passes
        // userId to the request.
        initViews();
        loadAnalystInfo(userId, analystId);

    }

    /**
     *  初始化控件
     */
    private void initViews() {
        // Created before any load so the adapter's getCount never sees null lists.
        products = new ArrayList<>();
        productAsks = new ArrayList<>();

        goodAtLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
        star.setVisibility(View.GONE);

        // The openid at creation time; the action methods read it again because the user may log
        // in later through the login screen.
        userId = UserPrefs.getOpenid(this);

        //向他提问
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, opens the overlay with focus and keyboard and clears submitting
                // so an earlier send cannot block this one; otherwise opens the login screen.
                if (UserPrefs.isLoggedIn(AnalystDetailA.this)) {
                    submitting = false;
                    grayBg.setVisibility(View.VISIBLE);
                    input.requestFocus();
                    showSoftInput();
                } else
                    NavigationHelper.openActivity(AnalystDetailA.this, UserMessageLoginA.class);
            }
        });

        //空白区域，隐藏输入框
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputBox();
            }
        });

        //发送留言
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored, and the text is trimmed before it is sent.
                if (!input.getText().toString().trim().equals("") && !submitting) {
                    submitQuestion(input.getText().toString().trim());
                }
            }
        });

        //监听选中项
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tracks the tapped tab; submitQuestion overrides it with the pager's current
                // item.
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     *  设置列表
     */
    private void setupViewPager() {
        // Runs only from the handler after a successful load, so the lists are already filled when
        // the adapter first asks for its count.
        pagerAdapter = new AnalystPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);

        // 将tablayout与viewpager连起来
        tablayout.setupWithViewPager(viewpager);

        //  设置页卡的个数,自然地立即可见
        viewpager.setOffscreenPageLimit(products.size() - 1);
        // Set after setAdapter so the index is checked against the new page count.
        viewpager.setCurrentItem(selectedIndex);
    }

    /**
     * Defers pager setup to a message on the main thread's queue; the what code 111 must match the
     * one sent at the end of onSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                setupViewPager();
            }
        }
    };

    /**
     * 获取分析师详情
     */
    private void loadAnalystInfo(String userId, String analystId) {
        // Both callbacks hide the progress bar, which is null-checked in case the views are gone.
        // A null data bean leaves the screen without content.
        FinanceRepository.getInstance().fetchAnalystInfo(this, userId, analystId, new AnalystInfoCallback() {
            @Override
            public void onSuccess(AnalystInfoResponse_1706.DataBean dataBean) {
                if (pb != null){
                    pb.setVisibility(View.INVISIBLE);
                }
                //数据为空
                if (dataBean == null) {
                    return;
                }

                //分析师姓名
                title.setText(dataBean.getReal_name()+"•"+(type.equals("strategy") ? "指导" : "答疑"));

                realName.setText(dataBean.getReal_name());
                // The username is wrapped in parentheses; an empty username stays empty.
                username.setText(dataBean.getUsername().equals("") ? "" : "(" + dataBean.getUsername() + ")");

                // Writes the server's count and click flag into the local upvote list before the
                // loop below reads that list.
                updateUpvoteList(dataBean.getAnal_id(), dataBean.getFavour(), dataBean.getClick());

                // anal_type "2" hides the buy button, "1" or "3" show it, and any other value
                // leaves its current visibility.
                if (dataBean.getAnal_type().equals("2"))
                    buy.setVisibility(View.GONE);
                else if (dataBean.getAnal_type().equals("1") || dataBean.getAnal_type().equals("3"))
                    buy.setVisibility(View.VISIBLE);

                //我要购买按钮
                if (type.equals("strategy")) {
                    buy.setText("我要购买");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationHelper.openLinkPlain(AnalystDetailA.this, "我要购买","https://m.broker.example/app/analyst/strategy_buy.php");
                        }
                    });
                } else {
                    buy.setText("指导购买");

                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("anal_id", dataBean.getAnal_id());
                            bundle.putString("type", "strategy");
                            bundle.putInt("select",0);
                            bundle.putString("selectType","");
                            NavigationHelper.openActivity(getContext(), bundle, AnalystDetailA.class);
                        }
                    });
                }

                // 在线状态
                if (dataBean.getOnline().equals("1")) {
                    online.setTextColor(getResources().getColor(R.color.text_color_dark));
                    online.setText("在线");

                    online.setText("在线");
                    ask.setText("向他提问");
                } else {
                    online.setTextColor(getResources().getColor(R.color.m218upvote_off));
                    online.setText("离线");

                    ask.setText("给他留言");
                }

                // 点赞状态
                Drawable drawable=null;
                // Looks for this analyst in the local upvote list, and a found entry supplies the
                // count and status. The else-if runs only at the last index when nothing matched
                // and falls back to the server favour and click, e.g. in a three-entry list
                // without this id it fires at k = 2.
                for (int k = 0; k < FinanceRepository.getInstance().getLocalUpvotes().size(); k++) {
                    if (dataBean.getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(k).getId())) {
                        upvoteState = FinanceRepository.getInstance().getLocalUpvotes().get(k).getStatus();
                        upVote.setText(FinanceRepository.getInstance().getLocalUpvotes().get(k).getNum());

                        if (FinanceRepository.getInstance().getLocalUpvotes().get(k).getStatus().equals("1")) {
                            drawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                        } else {
                            drawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                        }

                        break;
                    } else if (k == FinanceRepository.getInstance().getLocalUpvotes().size() - 1 && !dataBean.getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(k).getId())) {
                        upVote.setText(dataBean.getFavour());

                        upvoteState = dataBean.getClick();

                        if (dataBean.getClick().equals("1")) {
                            drawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                        } else {
                            drawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                        }

                        break;
                    }

                }
                //原始状态下，Drawable没有尺寸 。 需要调用setBounds(int, int, int, int)设置尺寸（类型区别于view的layout方法）
                drawable.setBounds(0, 0, DensityUtils.dpToPx(AnalystDetailA.this, 20.0F), DensityUtils.dpToPx(AnalystDetailA.this, 20.0F));
                //调用setCompoundDrawables为TextView设置 drawableLeft属性
                upVote.setCompoundDrawables(drawable, null, null, null);

                //点赞事件
                upVote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users toggle the upvote; others are sent to the login screen.
                        if (UserPrefs.isLoggedIn(AnalystDetailA.this))
                            toggleUpvote(FlagConverter.toggleFlag(upvoteState));
                        else if(!UserPrefs.isLoggedIn(AnalystDetailA.this))
                            NavigationHelper.openActivity(AnalystDetailA.this, UserMessageLoginA.class);
                    }
                });

                // 观点点睛，投资方向
                if (type.equals("strategy")) {
                    // Joins the product names with commas into productNames for the homepage
                    // extra.
                    if (dataBean.getProduct().size() > 0) {
                        for (int i = 0; i < dataBean.getProduct().size(); i++) {
                            if (i == 0)
                                productNames = productNames + dataBean.getProduct().get(i).getName();
                            else
                                productNames = productNames + "," + dataBean.getProduct().get(i).getName();
                        }

                    }


                    //等级皇冠
                    if("5".equals(dataBean.getStars())){
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_star_5);
                    }else if("4".equals(dataBean.getStars())){
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_star_4);
                    }else if("3".equals(dataBean.getStars())){
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_star_3);
                    }else{
                        nameImg.setVisibility(View.GONE);
                    }


                    // 收藏状态
                    if (dataBean.getCollect_strategy().equals("1")) {
                        collect.setImageResource(R.drawable.m218ic_collect_checked);
                    } else {
                        collect.setImageResource(R.drawable.m218ic_collect_normal);
                    }

                    // Kept so the click handler can send the opposite flag.
                    collectState = dataBean.getCollect_strategy();

                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserPrefs.isLoggedIn(AnalystDetailA.this))
                                collectStrategy(FlagConverter.toggleFlag(collectState));
                            else if(!UserPrefs.isLoggedIn(AnalystDetailA.this))
                                NavigationHelper.openActivity(AnalystDetailA.this, UserMessageLoginA.class);
                        }
                    });

                } else {
                    // 投资答疑，擅长领域
                    if (dataBean.getProduct_ask().size() > 0) {
                        for (int i = 0; i < dataBean.getProduct_ask().size(); i++) {
                            if (i == 0)
                                productAskNames = productAskNames + dataBean.getProduct_ask().get(i).getName();
                            else
                                productAskNames = productAskNames + "," + dataBean.getProduct_ask().get(i).getName();
                        }

                    }


                    //3种徽章
                    if("1".equals(dataBean.getRank())){
                        typeName.setText("金牌答疑师");
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_medal_gold);
                    }else if("2".equals(dataBean.getRank())){
                        typeName.setText("银牌答疑师");
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_medal_silver);
                    }else if("3".equals(dataBean.getRank())){
                        typeName.setText("铜牌答疑师");
                        nameImg.setVisibility(View.VISIBLE);
                        nameImg.setImageResource(R.drawable.m218_medal_copper);
                    }else{
                        typeName.setText(" ");
                        nameImg.setVisibility(View.GONE);
                    }

                    // 关注状态
                    if (dataBean.getCollect_ask().equals("1")) {
                        collect.setImageResource(R.drawable.m218ic_collect_checked);
                    } else {
                        collect.setImageResource(R.drawable.m218ic_collect_normal);
                    }

                    collectState = dataBean.getCollect_ask();

                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserPrefs.isLoggedIn(AnalystDetailA.this))
                                collectAsk(FlagConverter.toggleFlag(collectState));
                            else if(!UserPrefs.isLoggedIn(AnalystDetailA.this))
                                NavigationHelper.openActivity(AnalystDetailA.this, UserMessageLoginA.class);
                        }
                    });
                }

                //传值
                if (type.equals("strategy"))
                    goodAtText = productNames;
                else
                    goodAtText = productAskNames;

                // A price of "0" shows nothing; otherwise, e.g. "99" becomes "￥99元/月".
                price.setText(dataBean.getMon_price().equals("0") ? "" : "￥" + dataBean.getMon_price() + "元/月");

                text1.setText("主页");
                // Opens the homepage with the analyst id, the joined names and the source type as
                // "from".
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AnalystDetailA.this, AnalystHomepageA.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("anal_id", dataBean.getAnal_id());
                        bundle.putString("goodAt", goodAtText);
                        bundle.putString("from", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // 主页图标
                Drawable drawable1 = getResources().getDrawable(R.drawable.m218_detail_homepage);
                drawable1.setBounds(0, 0, DensityUtils.dpToPx(AnalystDetailA.this, 16.0F), DensityUtils.dpToPx(AnalystDetailA.this, 16.0F));
                text1.setCompoundDrawables(drawable1, null, null, null);

                text2.setText("客服");
                // Opens a consult dialog with the support contact read from the string resource.
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactDialogs.showQqConsultDialog(AnalystDetailA.this, getResources().getString(R.string.strategy_support_qq));
                    }
                });
                // 客服图标
                Drawable drawable2 = getResources().getDrawable(R.drawable.m218_detail_service);
                drawable2.setBounds(0, 0, DensityUtils.dpToPx(AnalystDetailA.this, 17.0F), DensityUtils.dpToPx(AnalystDetailA.this, 17.0F));
                text2.setCompoundDrawables(drawable2, null, null, null);

                // 专家图片
                ImageLoader.loadImage(AnalystDetailA.this, analystImage, R.drawable.m151user_default_img, dataBean.getImage(), true);

                //是否推荐
                if (dataBean.getRecommend().equals("1"))
                    cover.setVisibility(View.VISIBLE);
                else
                    cover.setVisibility(View.GONE);

                // Both lists are cleared and refilled so a repeated load replaces the tabs instead
                // of adding to them.
                if (products == null)
                    products = new ArrayList<>();
                if (products.size() > 0)
                    products.clear();
                products.addAll(dataBean.getProduct());

                if (productAsks == null)
                    productAsks = new ArrayList<>();
                if (productAsks.size() > 0)
                    productAsks.clear();
                // Prepends the "全部" tab with type id "0", so two server entries give three answer
                // tabs.
                productAsks.add(new AnalystInfoResponse_1706.DataBean.ProductAskBean("0", "全部"));
                productAsks.addAll(dataBean.getProduct_ask());

                // In answer mode this is always true because of the prepended entry. In strategy
                // mode the pager is set up only when at least one product exists.
                if ((products.size() > 0 && type.equals("strategy")) || (productAsks.size() > 0 && type.equals("answer"))) {

                    // Preselects by name only when no index was passed, e.g. names [X, Y, Z] with
                    // selectType "Z" give selectedIndex 2; no match keeps 0.
                    if (selectedIndex == 0 && !selectType.equals("") && type.equals("strategy")) {
                        for (int i = 0; i < products.size(); i++) {

                            if (products.get(i).getName().equals(selectType)) {
                                selectedIndex = i;
                                break;

                            }

                        }
                    }

                    handler.sendEmptyMessage(111);
                }

            }

            @Override
            public void onError(Throwable error) {
                if (pb != null){
                    pb.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 收藏点评
     */
    private void collectStrategy(String flag) {

        // Reads the openid again since login may have happened after onCreate. A reply of "1"
        // marks the strategy followed; any other reply marks it not followed.
        userId = UserPrefs.getOpenid(this);
        FinanceRepository.getInstance().setCollectStatus(this, userId, analystId, flag, new TextCallback() {
            @Override
            public void onSuccess(String s) {
                if (s.equals("1")) {
                    collectState = "1";
                    collect.setImageResource(R.drawable.m218ic_collect_checked);
                } else {
                    collectState = "0";
                    collect.setImageResource(R.drawable.m218ic_collect_normal);
                }
            }
        });

    }

    /**
     * 关注答疑
     */
    private void collectAsk(String flag) {

        userId = UserPrefs.getOpenid(this);
        // The answer-mode counterpart of collectStrategy, using toggleCollectStatus; the reply is
        // handled the same way.
        FinanceRepository.getInstance().toggleCollectStatus(this, userId, analystId, flag, new TextCallback() {
            @Override
            public void onSuccess(String s) {
                if (s.equals("1")) {
                    collectState = "1";
                    collect.setImageResource(R.drawable.m218ic_collect_checked);
                } else {
                    collectState = "0";
                    collect.setImageResource(R.drawable.m218ic_collect_normal);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void toggleUpvote(final String flag) {

        userId = UserPrefs.getOpenid(this);
        // The UI changes only when the reply agrees with the request: "1" for flag "1" (upvote),
        // or "0" for flag "2" (remove). Any other combination leaves the count, icon and
        // upvoteState unchanged.
        FinanceRepository.getInstance().setCollectFlag(this, userId, analystId, flag, new TextCallback() {
            @Override
            public void onSuccess(String s) {

                if (s.equals("1") && flag.equals("1")) {
                    upvoteState = "1";
                    // getUpvoteNum reads the old count before setText replaces it, and
                    // updateUpvoteList below reads the new text, so the local list stores the
                    // updated count.
                    upVote.setText(getUpvoteNum(true));
                    //调用getResources().getDrawable(int id)获取Drawable图
                    Drawable drawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                    upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                    drawable.setBounds(0, 0, DensityUtils.dpToPx(AnalystDetailA.this, 20.0F), DensityUtils.dpToPx(AnalystDetailA.this, 20.0F));
                    //调用setCompoundDrawables为TextView设置 drawableLeft属性
                    upVote.setCompoundDrawables(drawable, null, null, null);
                    updateUpvoteList(analystId,upVote.getText().toString(),"1");
                } else if (s.equals("0") && flag.equals("2")) {
                    upvoteState = "0";
                    upVote.setText(getUpvoteNum(false));
                    Drawable drawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                    upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                    drawable.setBounds(0, 0, DensityUtils.dpToPx(AnalystDetailA.this, 20.0F), DensityUtils.dpToPx(AnalystDetailA.this, 20.0F));
                    //调用setCompoundDrawables为TextView设置 drawableLeft属性
                    upVote.setCompoundDrawables(drawable, null, null, null);
                    updateUpvoteList(analystId,upVote.getText().toString(),"0");
                }

            }
        });
    }

    /**
     * Inserts or replaces the entry for anal_id; the LocalUpvote arguments are passed in the order
     * id, click, favour. With a non-empty list, a matching id is updated and the loop stops, and
     * the last index with no match adds a new entry. An empty list adds one directly.
     */
    public void updateUpvoteList(String anal_id, String favour, String click) {
        /*
         * 插入，替换
         * */

        isUpvoteChanged = true;

        FinanceRepository.getInstance().setCurrentIndex(2);

        if (FinanceRepository.getInstance().getLocalUpvotes().size() != 0) {
            for (int j = 0; j < FinanceRepository.getInstance().getLocalUpvotes().size(); j++) {
                if (anal_id.equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())) {
                    FinanceRepository.getInstance().updateLocalUpvote(new LocalUpvote(anal_id, click, favour));
                    break;
                } else if (j == FinanceRepository.getInstance().getLocalUpvotes().size() - 1 && !anal_id.equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())) {
                    FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(anal_id, click, favour));
                }
            }
        } else
            FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(anal_id, click, favour));


    }

    /**
     * 点赞数字
     */
    public String getUpvoteNum(boolean AddOrMinus) {
        // Parses the current count text as an int, so the text must be a whole number. Adding
        // turns "12" into "13"; subtracting turns "12" into "11", and "0" stays "0".
        String num = "0";

        if (AddOrMinus)
            num = (Integer.parseInt(upVote.getText().toString()) + 1) + "";
        else if (Integer.parseInt(upVote.getText().toString()) > 0)
            num = (Integer.parseInt(upVote.getText().toString()) - 1) + "";

        return num;
    }

    /**
     *  回退
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     *  隐藏输入框
     */
    private void hideInputBox() {
        // Clearing the text means a reopened overlay always starts empty.
        input.setText("");
        hideSoftInput();
        grayBg.setVisibility(View.GONE);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    private void hideSoftInput() {
        // Clears focus from the input, then hides the keyboard by using the decor view's window
        // token.
        input.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * * 留言
     */
    private void submitQuestion(String content) {
        // Returns without a request when the analyst id is empty or the user is logged out.
        // submitting is set before that check.
        userId = UserPrefs.getOpenid(this);
        submitting = true;

        if (analystId.equals("") || !UserPrefs.isLoggedIn(this))
            return;

        // The type of the tab shown (answer tabs are productAsks); an empty type_id, or no tab, is sent as "0".
        selectedTab = viewpager.getCurrentItem();
        // In answer mode tab 0 is "全部" and already carries "0".
        if (type.equals("answer"))
            selectedTypeId = selectedTab < productAsks.size() ? productAsks.get(selectedTab).getType_id() : "";
        else
            selectedTypeId = selectedTab < products.size() ? products.get(selectedTab).getType_id() : "";
        selectedTypeId = selectedTypeId.equals("") ? "0" : selectedTypeId;

        FinanceRepository.getInstance().updateCollectWithTag(this, userId, analystId, selectedTypeId, content, new TextCallback() {
            @Override
            public void onSuccess(String s) {
                submitting = false;

                hideInputBox();

                // "1" shows the success toast, "-1" shows nothing, and any other reply is shown as
                // the toast text.
                if (s.equals("1"))
                    MyApplication.setToast("提交成功");
                else if (!s.equals("-1"))
                    MyApplication.setToast(s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input overlay and leaves the screen only when the overlay is
        // hidden.
        if (grayBg.getVisibility() == View.VISIBLE)
            hideInputBox();
        else
            super.onBackPressed();
    }

    // viewpager数据
    class AnalystPagerAdapter extends FragmentStatePagerAdapter {

        public AnalystPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Records the position of the page being created, which can be a neighbouring page
            // that is not yet visible.
            selectedTab = position;

            Fragment fragment = null;
            Bundle bundle = new Bundle();

            if (type.equals("strategy")) {
                fragment = new AnalystStrategyDetailListF();
                // Each fragment receives the tab's type id and the analyst id as arguments.
                bundle.putString("typeId", products.get(position).getType_id());
            } else if (type.equals("answer")) {
                fragment = new AnalystAnswerDetailListF();
                bundle.putString("typeId", productAsks.get(position).getType_id());
            }

            bundle.putString("analystId", analystId);
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the product or product-ask names, so answer mode's first label is
            // "全部".
            String name = "";

            if (type.equals("strategy"))
                name = products.get(position).getName();
            else if (type.equals("answer"))
                name = productAsks.get(position).getName();

            return name;
        }

        @Override
        public int getCount() {
            // The tab count is the size of the mode's list, and zero for any other type value.
            int count = 0;

            if (type.equals("strategy"))
                count = products.size();
            else if (type.equals("answer"))
                count = productAsks.size();

            return count;
        }

    }
}
