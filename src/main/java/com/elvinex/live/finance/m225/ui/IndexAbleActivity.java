/*
 * Shows every currency in the index store as an A–Z indexed list and acts on the tapped one
 * according to the "RequestCode" extra, which defaults to 201. With 200, the currency's fields
 * overwrite the base currency in "datumDataConfig". Otherwise the currency is inserted into the
 * user's currencies, unless it is the base currency or is already in the list. In every case the
 * activity returns RESULT_OK and closes.
 */
package com.elvinex.live.finance.m225.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m225.adapter.IndexUerAdapter;
import com.elvinex.live.finance.m225.data.IndexUer;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.m225.rates.RateRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;
import me.recyclerview.indexablerv.IndexableLayout;

/**
 * The A–Z currency picker of the calculator. RequestCode 200 makes the tapped currency the base
 * (prefs "datumDataConfig"); 201 adds it to the user's currencies.
 */
public class IndexAbleActivity extends BaseACA {

    private SharedPreferences prefs;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_index_able);
        // Any value other than 200, including a missing extra, takes the add path in choose.
        requestCode = getIntent().getIntExtra("RequestCode", 201);
        prefs = getSharedPreferences("datumDataConfig", Context.MODE_APPEND);

        IndexableLayout indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        IndexUerAdapter adapter = new IndexUerAdapter(this, prefs);
        indexableLayout.setAdapter(adapter);
        indexableLayout.setFastCompare(true);
        // The list is read once when the screen is created, so the picker shows the store as it
        // was at that moment; the completion callback does nothing.
        adapter.setDatas(RateRepository.getInstance(this).loadIndexUers(), new IndexableAdapter.IndexCallback<IndexUer>() {
            @Override
            public void onFinished(List<IndexUer> datas) {
            }
        });
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<IndexUer>() {
            @Override
            public void onItemClick(View view, int originalPosition, int currentPosition, IndexUer entity) {
                choose(entity);
            }
        });
    }

    private void choose(IndexUer entity) {
        // Only the base-currency prefs change; the user's currency table is not touched, so a
        // currency can be both the base and in the list.
        if (requestCode == 200) {
            prefs.edit().putString("name", entity.getName()).putString("code", entity.getCode())
                    .putString("tradeunit", entity.getTradeUnit()).putString("middleprice", entity.getLast())
                    .putString("updatetime", entity.getQuoteTime()).putString("country", entity.getCountry())
                    .commit();
        } else if (!isAdded(entity.getCode())) {
            RateRepository.getInstance(this).saveUer(new Uer(entity.getName(), entity.getCode(),
                    entity.getTradeUnit(), entity.getLast(), entity.getScaler(), entity.getQuoteTime(),
                    entity.getCountry()));
        }
        // The result is OK even when nothing was saved because the currency was already present.
        setResult(RESULT_OK);
        finish();
    }

    private boolean isAdded(String code) {
        // The base currency counts as added, so the add path never puts it into the user's list.
        if (code.equals(prefs.getString("code", ""))) {
            return true;
        }
        // Reads the whole table on every tap; codes are compared exactly, so case matters.
        for (Uer uer : RateRepository.getInstance(this).loadUers()) {
            if (uer.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
