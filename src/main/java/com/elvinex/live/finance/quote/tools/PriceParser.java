/*
 * Converts quote JSON into PriceData rows. parseQuote takes one pushed object, and parseQuoteList
 * takes a bare array or the array under "data"; both send each object through toPriceData.
 * toPriceData copies the fields through Gson's NewsShowPrice, chooses the base price and derives
 * the change and change percent. It formats them by the quote's decimal count and sets colour
 * codes by comparing prices with the base. Malformed text gives null or a shorter list rather than
 * an exception.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m131.data.NewsShowPrice;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情解析：the quote server's JSON (one quote object as pushed, or {code,msg,timestamp,data:[...]}
 * for a list; the keys are those of NewsShowPrice) into PriceData rows, with change, change % and
 * the colour codes (0 up, 1 down, 2 flat) worked out against the previous close, or against the
 * previous settlement where the exchange's market key is "2".
 */
public class PriceParser {

    /**
     * Indexed by the quote's decimal field, 0 to 5, in the order listed here.
     */
    private static final DecimalFormat[] formats = new DecimalFormat[]{NumberFormats.wholeNumberFormat,
            NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat,
            NumberFormats.fourDecimalFormat, NumberFormats.fiveDecimalFormat};

    /**
     * Returns null for text that is not one quote object.
     */
    public static PriceData parseQuote(Context context, String json) {
        try {
            // Malformed text makes the parser throw, and Gson's parse exceptions are
            // RuntimeExceptions, so the caller gets null.
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return null;
            }
            return toPriceData(context, element.getAsJsonObject(), false);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * ybFlag marks a list from the flag_yb server, whose exchanges have no channel config, so
     * their change is always measured from the previous close. Bad or empty text gives an empty
     * list.
     */
    public static List<PriceData> parseQuoteList(Context context, String json, boolean ybFlag) {
        ArrayList<PriceData> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            // An object that has no "data" key, or whose "data" is not an array, gives an empty
            // list.
            JsonElement data = root.isJsonObject() ? root.getAsJsonObject().get("data") : root;
            if (data == null || !data.isJsonArray()) {
                return result;
            }
            JsonArray array = data.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // Elements that are not objects, and objects without a code or last price, are
                // skipped without ending the loop.
                if (array.get(i).isJsonObject()) {
                    PriceData priceData = toPriceData(context, array.get(i).getAsJsonObject(), ybFlag);
                    if (priceData != null) {
                        result.add(priceData);
                    }
                }
            }
        } catch (RuntimeException e) {
            // 解析失败时返回已解析的部分
        }
        return result;
    }

    private static PriceData toPriceData(Context context, JsonObject object, boolean ybFlag) {
        NewsShowPrice quote = new Gson().fromJson(object, NewsShowPrice.class);
        // A row needs both a code and a last price, since without the last price there is nothing
        // to measure a change from.
        if (TextUtils.isEmpty(quote.getCode()) || TextUtils.isEmpty(quote.getLast())) {
            return null;
        }
        PriceData p = new PriceData();
        p.setPrice_code(quote.getCode());
        p.setPrice_name(quote.getName());
        p.setPrice_excode(quote.getExCode());
        p.setPrice_open(quote.getOpen());
        p.setPrice_high(quote.getHigh());
        p.setPrice_low(quote.getLow());
        p.setPrice_last(quote.getLast());
        p.setPrice_lastclose(quote.getLastClose());
        p.setPrice_lastsettle(quote.getLastSettle());
        p.setPrice_quotetime(quote.getQuoteTime());
        p.setPrice_Decimal(quote.getDecimal());
        p.setP_start(quote.getStart());
        p.setP_middle(quote.getMiddle());
        p.setP_end(quote.getEnd());
        p.setP_draw(quote.getDraw());

        boolean bySettle = !ybFlag && TextUtils.equals("2", ExcodeConfigStore.getMarketKey(context, quote.getExCode()));
        double base = toDouble(bySettle ? quote.getLastSettle() : quote.getLastClose());
        double last = toDouble(quote.getLast());
        // With base 100 and last 101.5, updown is 1.5 and updownrate is 1.5. A base of 0, whether
        // missing or unparsable, gives 0 for both, so the quote shows as flat.
        double updown = base == 0 ? 0 : last - base;
        // A negative base keeps the difference but gives a rate of 0.
        double updownrate = base > 0 ? updown / base * 100 : 0;

        DecimalFormat format = NumberFormats.fourDecimalFormat;
        String decimal = quote.getDecimal();
        // Only a single digit from 0 to 5 picks a format; null, "6" or "2.0" keep four decimals.
        if (decimal != null && decimal.matches("[0-5]")) {
            format = formats[Integer.parseInt(decimal)];
        }
        p.setPrice_updown(format.format(updown));
        p.setPrice_updownrate(NumberFormats.twoDecimalFormat.format(updownrate));

        // The change colours compare the change with 0, while the price colours compare each price
        // with the base. So with a base of 0 the change shows flat (2), but a positive last price
        // shows up (0).
        int color = colorOf(updown, 0);
        p.setUpdown_textcolor(color);
        p.setUpdown_bgcolor(color);
        p.setUpdownrate_textcolor(color);
        p.setUpdownrate_bgcolor(color);
        p.setLast_textcolor(colorOf(last, base));
        color = colorOf(toDouble(quote.getOpen()), base);
        p.setOpen_textcolor(color);
        p.setOpen_bgcolor(color);
        color = colorOf(toDouble(quote.getHigh()), base);
        p.setHigh_textcolor(color);
        p.setHigh_bgcolor(color);
        color = colorOf(toDouble(quote.getLow()), base);
        p.setLow_textcolor(color);
        p.setLow_bgcolor(color);
        return p;
    }

    private static int colorOf(double value, double base) {
        // Against a base of 9.5, a value of 10 gives 0, 9 gives 1 and 9.5 gives 2.
        return value > base ? 0 : (value < base ? 1 : 2);
    }

    private static double toDouble(String value) {
        // Null, empty or non-numeric text counts as 0, which the change logic treats as having no
        // base.
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
