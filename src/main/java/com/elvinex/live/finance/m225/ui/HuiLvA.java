/*
 * Shows ExchangeFragment in its frame and adds a "牌价" action that opens PaiJiaA; the up arrow
 * closes the screen.
 */
package com.elvinex.live.finance.m225.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m225.fragment.ExchangeFragment;

/**
 * The home shortcut "汇率": hosts the currency calculator; its menu opens the bank board rates.
 */
public class HuiLvA extends BaseACA {

    private static final int MENU_PAIJIA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_huilv_a);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, new ExchangeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the only custom item; SHOW_AS_ACTION_ALWAYS keeps it in the action bar rather
        // than the overflow menu.
        menu.add(Menu.NONE, MENU_PAIJIA, Menu.NONE, "牌价").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow in the action bar; any other id goes to the base
        // class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_PAIJIA:
                startActivity(new Intent(this, PaiJiaA.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
