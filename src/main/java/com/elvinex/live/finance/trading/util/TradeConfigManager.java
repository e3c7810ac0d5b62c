/*
 * Each query opens its own TradePriceDao and closes it in a finally block, so no database handle
 * outlives a call, and the manager holds no state of its own. Numeric fields stored as text are
 * parsed here, with empty or malformed values read as 0.
 */
package com.elvinex.live.finance.trading.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.db.TradePriceDao;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Reads the trade instruments that TradeConfigLoader stored in trade.db. An instrument is named by
 * its trade code (tcode, the "ExCodeT" of the screens); the shown list is the rows without a flag,
 * in their stored order.
 */
public class TradeConfigManager {

    private static TradeConfigManager instance;

    public static synchronized TradeConfigManager getInstance() {
        if (instance == null) {
            instance = new TradeConfigManager();
        }
        return instance;
    }

    /** The instrument's exchange code, e.g. "WH". */
    public String getNameFor(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            return dao.getExcode(tcode);
        } finally {
            dao.close();
        }
    }

    /** The instrument's quote code, e.g. "EURUSD". */
    public String getShortName(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            return dao.getCode(tcode);
        } finally {
            dao.close();
        }
    }

    /**
     * The config item's name, empty when the download had none.
     */
    public String getFullName(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            return dao.getName(tcode);
        } finally {
            dao.close();
        }
    }

    /** The price format of the instrument: its number of decimals. */
    public DecimalFormat getDecimalFormat(Context context, String tcode) {
        // Starts from "0" and adds one digit per decimal: 0 gives "0" and 3 gives "0.000".
        int decimal = getDecimal(context, tcode);
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < decimal; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString());
    }

    /** The smallest price step: one unit of the last decimal. */
    public double getPriceUnit(Context context, String tcode) {
        // Five decimals give 0.00001; 0 decimals, or a count that cannot be read, give 1.
        return Math.pow(10, -getDecimal(context, tcode));
    }

    /** The smallest order, in lots. */
    public double getMinOrder(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            // An empty or unreadable value gives 0; the loader stores "1" when the download had
            // none.
            return parse(dao.getUnit(tcode));
        } finally {
            dao.close();
        }
    }

    /** The largest order, in lots. */
    public double getMinVolume(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            // The loader stores an empty string when the download lacks this value, and that reads
            // as 0.
            return parse(dao.getUnitMax(tcode));
        } finally {
            dao.close();
        }
    }

    /** The trade codes of the shown instruments. */
    public ArrayList<String> getCodes(Context context) {
        ArrayList<String> codes = new ArrayList<>();
        // In the same order as getOrderItems.
        for (TradePrice price : getOrderItems(context)) {
            codes.add(price.getTcode());
        }
        return codes;
    }

    /** The shown instruments as the quote list asks for them: "EXCODE|CODE,EXCODE|CODE". */
    public String getDefaultCode(Context context) {
        StringBuilder codes = new StringBuilder();
        // Two instruments give "WH|EURUSD,WH|GBPUSD"; none gives an empty string.
        for (TradePrice price : getOrderItems(context)) {
            if (codes.length() > 0) {
                codes.append(",");
            }
            codes.append(price.getExcode()).append("|").append(price.getCode());
        }
        return codes.toString();
    }

    /**
     * The rows that getCodes and getDefaultCode walk, in their stored order.
     */
    public ArrayList<TradePrice> getOrderItems(Context context) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            return dao.getAll();
        } finally {
            dao.close();
        }
    }

    private static double parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int getDecimal(Context context, String tcode) {
        TradePriceDao dao = new TradePriceDao(context);
        try {
            String decimal = dao.getDecimal(tcode);
            // A trimmed " 4 " gives 4, empty gives 0, and text that is not an integer gives 0
            // through the catch.
            return TextUtils.isEmpty(decimal) ? 0 : Integer.parseInt(decimal.trim());
        } catch (NumberFormatException e) {
            return 0;
        } finally {
            dao.close();
        }
    }
}
