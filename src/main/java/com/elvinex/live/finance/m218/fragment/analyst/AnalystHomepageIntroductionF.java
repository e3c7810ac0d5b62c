/*
 * Shows the "introduction" argument as the single row of a RecyclerView through IntroAdapter.
 * setupRecycler must run before the list is filled, because it creates both the list and the
 * adapter. The text is read again each time the view is created. If the argument is missing, the
 * row's value is null.
 */
package com.elvinex.live.finance.m218.fragment.analyst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.analyst.adapter.IntroAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnalystHomepageIntroductionF extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    private IntroAdapter adapter;
    private List<String> lines;
    private String introduction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_introduction_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
        introduction = getArguments().getString("introduction");
        // Clearing first means only one row is ever shown, even though onViewCreated may run again
        // for a new view.
        lines.clear();
        lines.add(introduction);
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        lines = new ArrayList<>();
        adapter = new IntroAdapter(getActivity(), lines);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds so the fragment drops its reference to the destroyed view's RecyclerView.
        unbinder.unbind();
    }
}
