/*
 * The public fields are read straight off the reply; StrategyNoticeF keeps data and lists each
 * notice by its title.
 */
package com.elvinex.live.finance.m218.data_1706;

import com.elvinex.live.finance.m131.data.NewsModel;

import java.util.List;

/**
 * The reply of the strategy report request: the 盈亏公告 notices, each the item NoticeDetailA shows.
 */
public class StrategyNoticeResponse_1706 {
    public int code;
    public String msg;
    public List<NewsModel> data;
}
