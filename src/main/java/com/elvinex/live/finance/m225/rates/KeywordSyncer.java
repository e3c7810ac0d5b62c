/*
 * Fills in search keywords for stored currencies that have none, and writes the list back only
 * when at least one row changed.
 */
package com.elvinex.live.finance.m225.rates;

import android.content.Context;

import com.elvinex.live.finance.m225.data.IndexUer;

import java.util.List;
import java.util.Locale;

/**
 * Gives each currency of the index store the keywords the picker searches by (its code and name),
 * for the rows that the rate refresh stored with none.
 */
public class KeywordSyncer {

    private final Context context;

    public KeywordSyncer(Context context) {
        this.context = context;
    }

    public void syncKeywords() {
        if (context == null) {
            return;
        }
        RateRepository repository = RateRepository.getInstance(context);
        List<IndexUer> indexUers = repository.loadIndexUers();
        boolean changed = false;
        for (IndexUer indexUer : indexUers) {
            // The keywords are the lower-case code, a space and the name: code "USD" with name
            // "美元" gives "usd 美元". Locale.US makes the lower-casing the same under every device
            // locale.
            if (indexUer.getKeywords() == null || indexUer.getKeywords().isEmpty()) {
                indexUer.setKeywords(indexUer.getCode().toLowerCase(Locale.US) + " " + indexUer.getName());
                changed = true;
            }
        }
        // updateIndexUers replaces the whole table, so the full list is written, including the
        // rows that were left as they were.
        if (changed) {
            repository.updateIndexUers(indexUers);
        }
    }
}
