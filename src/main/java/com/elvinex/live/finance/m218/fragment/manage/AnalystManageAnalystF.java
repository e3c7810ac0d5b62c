/*
 * Loads the questions for the logged-in user's union id once, when the view is made, and shows
 * them through NotReplyAdapter. The adapter gets the questions list by reference, so the callback
 * refills that same list and then notifies. A reply on any row opens AnalystDetailA in answer mode
 * for the same user; the tapped position and action are not passed on.
 */
package com.elvinex.live.finance.m218.fragment.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.analyst.adapter.NotReplyAdapter;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * An analyst's "管理" page: the questions put to the analyst; answering one opens the analyst's
 * Q&A page.
 */
public class AnalystManageAnalystF extends AppCompatFragment {

    /**
     * Shared with the adapter; swapping in a new list object instead of refilling this one would
     * leave the adapter drawing the old rows.
     */
    private final List<AnswerDetailResponse_1706.DataBean> questions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m218_manage_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView empty = (TextView) view.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        final NotReplyAdapter adapter = new NotReplyAdapter(getHostActivity(), questions);
        adapter.setListener(new NotReplyAdapter.OnReplyListener() {
            @Override
            public void onReplyAction(int position, int action) {
                Intent intent = new Intent(getHostActivity(), AnalystDetailA.class);
                intent.putExtra("anal_id", UserPrefs.getUnionid(getHostActivity()));
                intent.putExtra("type", "answer");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        FinanceRepository.getInstance().fetchAnswerDetail(getHostActivity(), "0",
                UserPrefs.getUnionid(getHostActivity()), "0", "0",
                new PagedLoadCallback<AnswerDetailResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerDetailResponse_1706.DataBean> data, int page, int totalPage) {
                        // Clears before adding so a second reply does not double the rows; the
                        // page and totalPage values are not used.
                        questions.clear();
                        questions.addAll(data);
                        adapter.notifyDataSetChanged();
                        // When there are rows, the text view stays visible and its text is emptied
                        // rather than the view being hidden.
                        empty.setText(questions.isEmpty() ? "暂无提问" : "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any rows that loaded earlier stay on screen under the failure text.
                        empty.setText("加载失败");
                    }
                });
    }
}
