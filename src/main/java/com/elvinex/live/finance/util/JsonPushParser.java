/*
 * A single Gson instance, built once per parser, maps pushed JSON text onto the NewsLive or
 * CalData bean. A malformed payload becomes null instead of an exception, so callers must check
 * for null before use.
 */
package com.elvinex.live.finance.util;

import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m141.model.CalData;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.text.DateFormat;

/**
 * Reads the JSON items that arrive by UDP push: a 7x24 live news item or a calendar event, each
 * under the keys its bean names. Text that is not such JSON gives null.
 */
public class JsonPushParser {

    // A bean's own date formatter is working state, not pushed data.
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matches SimpleDateFormat and any other DateFormat subclass by the field's declared
            // type, so such fields are neither read nor written.
            return DateFormat.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is excluded; only the field rule above applies.
            return false;
        }
    }).create();

    public NewsLive parse(String json) {
        try {
            return gson.fromJson(json, NewsLive.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public CalData parseCalData(String json) {
        try {
            return gson.fromJson(json, CalData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
