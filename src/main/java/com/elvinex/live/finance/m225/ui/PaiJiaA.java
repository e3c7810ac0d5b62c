/*
 * Hosts PaijiaFragment and talks to it only through the default EventBus with MessageEvent
 * objects. The fragment's "visible" and "invisible" flags show or hide the complete button and set
 * visibleState. The activity posts an "activity"/"click" event when that button is tapped. It also
 * posts that event instead of closing when back or the home arrow is used while the button is
 * visible. When the button is hidden, back and home simply finish the activity.
 */
package com.elvinex.live.finance.m225.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m225.data.MessageEvent;
import com.elvinex.live.finance.m225.fragment.PaijiaFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class PaiJiaA extends BaseACA  {
    @BindView(R.id.btn_complete)
    TextView btnComplete;

    /**
     * Mirrors whether btnComplete is shown, and decides whether back and home close the screen or
     * post a click event.
     */
    private boolean visibleState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_paijia);
        ButterKnife.bind(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, and handleEvent is the @Subscribe method.
        EventBus.getDefault().register(this);
        showPaijiaFragment();
    }

    private void showPaijiaFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in framelayout, so the new PaijiaFragment is the only
        // one shown there.
        fragmentTransaction.replace(R.id.framelayout,new PaijiaFragment());
        fragmentTransaction.commit();
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        EventBus.getDefault().post(new MessageEvent("activity","click"));
    }

    /**
     * Runs on the main thread so the button can be changed even if the event is posted from
     * another thread. Events from any sender other than "fragment", or with another flag, change
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent messageEvent){
        if (messageEvent.getFrom().equals("fragment")){
            if (messageEvent.getFlag().equals("visible")){
                btnComplete.setVisibility(View.VISIBLE);
                visibleState  = true;
            }else if (messageEvent.getFlag().equals("invisible")){
                btnComplete.setVisibility(View.INVISIBLE);
                visibleState  = false;
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(visibleState){
                    EventBus.getDefault().post(new MessageEvent("activity","click"));
                }else{
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(visibleState){
            EventBus.getDefault().post(new MessageEvent("activity","click"));
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
