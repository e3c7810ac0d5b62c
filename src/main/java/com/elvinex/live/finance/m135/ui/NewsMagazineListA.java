/*
 * Requests the magazine list once in onCreate. When the reply arrives, it keeps the items in
 * magazines and shows only their names through a plain ArrayAdapter. Row positions line up with
 * magazines because names is built from it in the same order, which the click handler relies on.
 */
package com.elvinex.live.finance.m135.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m135.data.NewsMagazineOrderItem;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 报刊上架列表: the magazines on offer (getMagazineList); a row opens NewsMagazineDetailA with its item.
 */
public class NewsMagazineListA extends BaseACA {

    /**
     * Null until the reply comes; set from restData.data in onNext.
     */
    private List<NewsMagazineOrderItem> magazines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m135news_magazine_list_a);
        final ListView listView = (ListView) findViewById(R.id.newslistview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole item goes as a Serializable extra under rss_news for the detail screen
                // to read.
                startActivity(new Intent(NewsMagazineListA.this, NewsMagazineDetailA.class)
                        .putExtra("rss_news", magazines.get(position)));
            }
        });
        // The same ts goes into the request and into TimeUtils2.md5, so both values belong to one
        // call.
        String ts = TimeUtils2.getTime(this);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(this)
                .getMagazineList("YOUR_APP_KEY", ts, TimeUtils2.md5(ts)), new Subscriber<RestModel.RestData<NewsMagazineOrderItem>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are dropped, and the list then stays empty.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RestModel.RestData<NewsMagazineOrderItem> restData) {
                magazines = restData.data;
                List<String> names = new ArrayList<>();
                for (NewsMagazineOrderItem magazine : magazines) {
                    names.add(magazine.name);
                }
                listView.setAdapter(new ArrayAdapter<>(NewsMagazineListA.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
