/*
 * Seeds the currency calculator's first-run data and maps currency codes to flag drawables.
 * initDefaultData writes the base currency to the prefs, then inserts the five DEFAULT_UERS if the
 * user's currency table is empty. The prefs key "code" marks that this has already run.
 */
package com.elvinex.live.finance.m225.rates;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvinex.live.finance.m225.data.Uer;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run data of the currency calculator: the base currency (prefs "datumDataConfig") and the
 * user's starting currencies; also finds the flag drawable of a currency code.
 */
public class RateDataInitializer {

    /**
     * Each row holds name, code, trade unit and country, stored in Uer's name, code, tradeUnit and
     * country; last and quoteTime are left empty and scaler is "100".
     */
    private static final String[][] DEFAULT_UERS = {
            {"美元", "USD", "100", "美国"},
            {"欧元", "EUR", "100", "欧盟"},
            {"日元", "JPY", "100", "日本"},
            {"港币", "HKD", "100", "中国香港"},
            {"英镑", "GBP", "100", "英国"},
    };

    /**
     * Seeds the base currency (CNY, 100 units) and the starting list once; rates come later from
     * the server.
     */
    public static void initDefaultData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE);
        // Once any base currency is saved, including one chosen in the currency picker, seeding is
        // skipped from then on.
        if (prefs.contains("code")) {
            return;
        }
        // commit writes synchronously, so the marker is stored before the currency table is
        // touched.
        prefs.edit().putString("name", "人民币").putString("code", "CNY").putString("tradeunit", "100")
                .putString("middleprice", "100").putString("scaler", "100").putString("updatetime", "")
                .putString("country", "中国").commit();
        RateRepository repository = RateRepository.getInstance(context);
        if (repository.loadUers().isEmpty()) {
            List<Uer> uers = new ArrayList<>();
            for (String[] u : DEFAULT_UERS) {
                uers.add(new Uer(u[0], u[1], u[2], "", "100", "", u[3]));
            }
            repository.saveUers(uers);
        }
    }

    /**
     * The currency flag "m233" + code (lower case; the dollar's is m233usa, as in the converter), or
     * flag_default when there is none.
     */
    public static int getFlagResourceId(Context context, String code) {
        // For "usd" the drawable looked up is m233usa, and for "eur" it is m233eur. getIdentifier
        // returns 0 when no drawable has that name, and that selects the fallback.
        String name = "m233" + ("usd".equals(code) ? "usa" : code);
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier("flag_default", "drawable", context.getPackageName());
    }
}
