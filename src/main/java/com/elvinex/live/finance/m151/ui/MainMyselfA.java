/*
 * Builds the profile tab from one layout: onCreate makes this activity the click listener of every
 * row in ROW_IDS, onResume refreshes the login row and recolors the screen for day or night, and
 * onClick picks the target screen by view id. Data screens get a Bundle built by from(), etf() or
 * eia(), which always starts with the come4 entry and then adds the parameters that pick the
 * dataset; tool and settings rows open without extras. Back either switches MainA's tab, when this
 * activity runs inside a parent, or falls through to the normal behaviour.
 */
package com.elvinex.live.finance.m151.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.cftc.ui.CftcA;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m121.ui.MsgBoxA;
import com.elvinex.live.finance.m131.ui.NewsCollectionA;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m152.ui.AppSettingA;
import com.elvinex.live.finance.m152.ui.AppSuggestA;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m153.ui.TimeZoneA;
import com.elvinex.live.finance.m219.ui.IncrementServiceA;
import com.elvinex.live.finance.m219.ui.OrderPushManagerA;
import com.elvinex.live.finance.m223.ui.CurrencyConverterA;
import com.elvinex.live.finance.m225.ui.PaiJiaA;
import com.elvinex.live.finance.m229.ui.VideoMainA;
import com.elvinex.live.finance.m311.data.Const311;
import com.elvinex.live.finance.m312.data.Const312;
import com.elvinex.live.finance.m312.ui.EtfGoldSilverA;
import com.elvinex.live.finance.m313.data.Const313;
import com.elvinex.live.finance.m313.ui.EiaOilNonFarmA;
import com.elvinex.live.finance.m314.ui.InvestSentimentA;
import com.elvinex.live.finance.m315.ui.ImmCotReportA;
import com.elvinex.live.finance.m316.ui.InvestBankOrderA;
import com.elvinex.live.finance.m317.ui.FinanceSuperviseOrganizationA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * The "me" tab: the user's login, the data centre, the services, the tools and the settings.
 * Each row opens its screen with the extras that screen reads.
 */
public class MainMyselfA extends BaseACA implements View.OnClickListener {

    /**
     * Holds this activity so the helper and UserPrefs calls share one Context reference; it is set
     * in onCreate before any use.
     */
    private Context context;
    private TextView userView;

    /**
     * Each id here gets a click listener in onCreate and a text color in onResume. onResume casts
     * each one to TextView, so every listed view must be a TextView in the layout. me_video is not
     * listed and is recolored on its own.
     */
    private static final int[] ROW_IDS = {R.id.me_user, R.id.me_cftc, R.id.me_etf_gold, R.id.me_etf_silver,
            R.id.me_eia_oil, R.id.me_non_farm, R.id.me_eur_bank, R.id.me_usa_une, R.id.me_frr_report,
            R.id.me_sentiment, R.id.me_imm_cot, R.id.me_bank_order, R.id.me_supervise, R.id.me_service,
            R.id.me_order_push, R.id.me_converter, R.id.me_paijia, R.id.me_time_zone, R.id.me_collection,
            R.id.me_msg_box, R.id.me_suggest, R.id.me_setting};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151main_myself_a);
        context = this;
        // The login row is also in ROW_IDS, so it gets both the listener and the row color;
        // userView is only a typed handle for setting its text.
        userView = (TextView) findViewById(R.id.me_user);
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can time the page
        // session.
        MobclickAgent.onResume(this);
        // The login may have changed on another screen, so the row is read again on each resume.
        userView.setText(UserPrefs.isLoggedIn(context) ? UserPrefs.getNickname(context) : getString(R.string.me_login));
        // One night flag drives all three color choices below, which keeps the status bar, the
        // background and the rows in step.
        boolean night = ThemeSettings.isThemeMyselfMode(context);
        setNotifyWindowColor(night ? R.color.top_notify_night : R.color.top_notify);
        findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(night ? R.color.activity_bg_night : R.color.activity_bg));
        // The rows' dark day text would not read on the night background.
        int rowColor = getResources().getColor(night ? R.color.tc_title_night : R.color.m131news_title);
        for (int id : ROW_IDS) {
            ((TextView) findViewById(id)).setTextColor(rowColor);
        }
        ((TextView) findViewById(R.id.me_video)).setTextColor(rowColor);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the session started in onResume; without this call the analytics would count the
        // page as still open.
        MobclickAgent.onPause(this);
    }

    /**
     * Base of every bundle passed from this screen: a fresh Bundle holding only come4 =
     * Const311.ETF_COME4_MYSELF_A, which etf() and eia() then extend.
     */
    private static Bundle from() {
        Bundle bundle = new Bundle();
        bundle.putString("come4", Const311.ETF_COME4_MYSELF_A);
        return bundle;
    }

    /**
     * The gold and silver rows both open EtfGoldSilverA and differ only in this value: the gold
     * row passes ETF_PARAM_EN_SPDR_XAU and the silver row ETF_PARAM_EN_ISHARES_XAG, each on top of
     * come4.
     */
    private static Bundle etf(String param) {
        Bundle bundle = from();
        bundle.putString(Const312.ETF_PARAM_EN, param);
        return bundle;
    }

    /**
     * Five rows share EiaOilNonFarmA, and each passes its own idxid, title and unit triple from
     * Const313. Adding such a row means adding a matching triple there and a case below.
     */
    private static Bundle eia(String id, String title, String unit) {
        Bundle bundle = from();
        bundle.putString(Const313.EIA_PARAM_IDXID, id);
        bundle.putString(Const313.EIA_PARAM_TITLE, title);
        bundle.putString(Const313.EIA_PARAM_UNIT, unit);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        // Cases without a bundle call the openActivity overload that takes no extras, so those
        // screens get no come4 entry.
        switch (v.getId()) {
            case R.id.me_user:
                // A signed-in user's tap on the login row falls through to break and opens
                // nothing.
                if (!UserPrefs.isLoggedIn(context)) {
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
                break;
            case R.id.me_cftc:
                NavigationHelper.openActivity(context, from(), CftcA.class);
                break;
            case R.id.me_etf_gold:
                NavigationHelper.openActivity(context, etf(Const312.ETF_PARAM_EN_SPDR_XAU), EtfGoldSilverA.class);
                break;
            case R.id.me_etf_silver:
                NavigationHelper.openActivity(context, etf(Const312.ETF_PARAM_EN_ISHARES_XAG), EtfGoldSilverA.class);
                break;
            case R.id.me_eia_oil:
                NavigationHelper.openActivity(context, eia(Const313.EIA_PARAM_IDXID_EIA_OIL,
                        Const313.EIA_TITLE_EIA_OIL, Const313.EIA_UNIT_EIA_OIL), EiaOilNonFarmA.class);
                break;
            case R.id.me_non_farm:
                NavigationHelper.openActivity(context, eia(Const313.EIA_PARAM_IDXID_NON_FARM,
                        Const313.EIA_TITLE_NON_FARM, Const313.EIA_UNIT_NON_FARM), EiaOilNonFarmA.class);
                break;
            case R.id.me_eur_bank:
                NavigationHelper.openActivity(context, eia(Const313.EIA_PARAM_IDXID_EUR_BANK_RES,
                        Const313.EIA_TITLE_EUR_BANK_RES, Const313.EIA_UNIT_EUR_BANK_RES), EiaOilNonFarmA.class);
                break;
            case R.id.me_usa_une:
                NavigationHelper.openActivity(context, eia(Const313.EIA_PARAM_IDXID_USA_UNE,
                        Const313.EIA_TITLE_USA_UNE, Const313.EIA_UNIT_USA_UNE), EiaOilNonFarmA.class);
                break;
            case R.id.me_frr_report:
                NavigationHelper.openActivity(context, eia(Const313.EIA_PARAM_IDXID_FRR_REPORT,
                        Const313.EIA_TITLE_FRR_REPORT, Const313.EIA_UNIT_FRR_REPORT), EiaOilNonFarmA.class);
                break;
            case R.id.me_sentiment:
                NavigationHelper.openActivity(context, from(), InvestSentimentA.class);
                break;
            case R.id.me_imm_cot:
                NavigationHelper.openActivity(context, from(), ImmCotReportA.class);
                break;
            case R.id.me_bank_order:
                NavigationHelper.openActivity(context, from(), InvestBankOrderA.class);
                break;
            case R.id.me_supervise:
                NavigationHelper.openActivity(context, from(), FinanceSuperviseOrganizationA.class);
                break;
            case R.id.me_service:
                NavigationHelper.openActivity(context, from(), IncrementServiceA.class);
                break;
            case R.id.me_order_push:
                NavigationHelper.openActivity(context, OrderPushManagerA.class);
                break;
            case R.id.me_video:
                NavigationHelper.openActivity(context, VideoMainA.class);
                break;
            case R.id.me_converter:
                NavigationHelper.openActivity(context, CurrencyConverterA.class);
                break;
            case R.id.me_paijia:
                NavigationHelper.openActivity(context, PaiJiaA.class);
                break;
            case R.id.me_time_zone:
                NavigationHelper.openActivity(context, TimeZoneA.class);
                break;
            case R.id.me_collection:
                NavigationHelper.openActivity(context, NewsCollectionA.class);
                break;
            case R.id.me_msg_box:
                NavigationHelper.openActivity(context, MsgBoxA.class);
                break;
            case R.id.me_suggest:
                NavigationHelper.openActivity(context, from(), AppSuggestA.class);
                break;
            case R.id.me_setting:
                NavigationHelper.openActivity(context, AppSettingA.class);
                break;
            // Any other id reaches this branch and opens nothing.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Inside MainA, back returns to the quotes tab as the other tabs do.
        if (getParent() != null) {
            // The tab switch is static on MainA, so no reference to the parent activity is needed.
            MainA.changeToTab1();
        } else {
            // When this activity runs standalone, the default handling finishes it.
            super.onBackPressed();
        }
    }
}
