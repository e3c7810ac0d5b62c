/*
 * Fills the abstract pager with one answer page per strategy type and a last page titled 推荐, which
 * the base class adds because that title is not null.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.support.v4.app.Fragment;

/**
 * The "答疑" tab: the latest answered questions (AnswerAnalystItemF) of each strategy type, then
 * the recommended answerers (AnswerRecomendF).
 */
public class StrategyContainerFragment extends StrategyTypePagerFragment {

    @Override
    protected Fragment newPage() {
        return new AnswerAnalystItemF();
    }

    @Override
    protected Fragment lastPage() {
        return new AnswerRecomendF();
    }

    @Override
    protected String lastPageTitle() {
        return "推荐";
    }
}
