/*
 * Lists the gold type names from resources and opens GoldShopTopDetailA for the tapped one,
 * passing its code and name.
 */
package com.elvinex.live.finance.m227.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;

/**
 * The home shortcut "金价": the gold types; a tap opens the shops' prices of that type.
 */
public class GoldShopA extends BaseACA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_shop_a);
        // types and names are parallel arrays: row i shows names[i] and sends types[i], so both
        // resources must keep the same order and length.
        final String[] types = getResources().getStringArray(R.array.m227_gold_type_codes);
        final String[] names = getResources().getStringArray(R.array.m227_gold_type_names);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoldShopA.this, GoldShopTopDetailA.class);
                // These keys must match the extras that the opened screen reads.
                intent.putExtra("selectedtype", types[position]);
                intent.putExtra("selectedname", names[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
