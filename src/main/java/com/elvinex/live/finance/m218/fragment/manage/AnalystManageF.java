/*
 * Decides what the manage tab shows from the stored login state when its view is made. When the
 * user is logged in, it hides its own list and prompt and nests the chosen page in
 * fragment_container through the child fragment manager. Analyst type "0" picks the user page; any
 * other value picks the analyst page.
 */
package com.elvinex.live.finance.m218.fragment.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;

/**
 * The "管理" tab: a logged-in user's manage page (UserManageTabF, or AnalystManageAnalystF for an
 * analyst); logged out, a login prompt. The login (request 100) answers to the tab host, which
 * then puts the manage page in this tab's place.
 */
public class AnalystManageF extends AppCompatFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m218_manage_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        TextView prompt = (TextView) view.findViewById(R.id.tv_no_data);
        if (UserPrefs.isLoggedIn(getHostActivity())) {
            prompt.setVisibility(View.GONE);
            Fragment page = "0".equals(UserPrefs.getAnalystType(getHostActivity()))
                    ? new UserManageTabF() : new AnalystManageAnalystF();
            // Uses replace rather than add, so a second onViewCreated swaps the page instead of
            // stacking another one in the container.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
            // Returns so that the login prompt is never set up for a logged-in user.
            return;
        }
        prompt.setText("登录后管理已购策略与提问");
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login from the parent fragment when nested, so the parent's
                // onActivityResult receives request 100; without a parent, this fragment receives
                // it.
                Fragment host = getParentFragment() != null ? getParentFragment() : AnalystManageF.this;
                host.startActivityForResult(new Intent(getHostActivity(), UserMessageLoginA.class), 100);
            }
        });
    }
}
