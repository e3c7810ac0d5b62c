/*
 * Reuses the manage layout with its list hidden and turns the empty-text view into a single
 * clickable entry that opens AnalystManageBuyedA through NavigationHelper.
 */
package com.elvinex.live.finance.m218.fragment.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m219.ui.AnalystManageBuyedA;
import com.elvinex.live.finance.util.NavigationHelper;

/**
 * A user's "管理" page: the way to the strategies the user bought.
 */
public class UserManageTabF extends AppCompatFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m218_manage_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout's list has no role on this page.
        view.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        TextView entry = (TextView) view.findViewById(R.id.tv_no_data);
        // The text view acts as the button, so its label takes the place of any empty text.
        entry.setText("已购策略");
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bought strategies screen from the host activity on each tap.
                NavigationHelper.openActivity(getHostActivity(), AnalystManageBuyedA.class);
            }
        });
    }
}
