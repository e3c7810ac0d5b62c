/*
 * Declares the analyst service's GET endpoints for Retrofit as RxJava Observables; each one maps
 * its parameters to query keys and its JSON reply to a _1706 response type. Several methods share
 * a path and differ only in the keys they send, so the server tells those requests apart by their
 * keys. Retrofit leaves a null argument out of the query.
 */
package com.elvinex.live.finance.strategy.tools;

import com.elvinex.live.finance.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerRecomendResponse_1706;
import com.elvinex.live.finance.m218.data_1706.CollectStrategyResponse_1706;
import com.elvinex.live.finance.m218.data_1706.StrategyListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;
import com.elvinex.live.finance.m218.data_1706.TeacherListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.UpdateCollectResponse_1706;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The analyst and strategy service that FinanceRepository calls through m229.network.ApiClient.
 * Every call sends the app key s first, then its own values, the request time and its signed key,
 * and, where the user's rights matter, the login token.
 */
public interface StrategyApi {

    /**
     * Lists the strategy categories, sending only the app key, time and signed key, with no token.
     */
    @GET("/finapi/1706/analyst/strategy_type.php")
    Observable<StrategyTypeResponse_1706> getStrategyTypes(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    /**
     * A strategy list filtered by lineId, type and kind, sent with the login token.
     */
    @GET("/finapi/1706/analyst/strategy_list.php")
    Observable<StrategyListResponse_1706> getStrategyList(@Query("s") String s, @Query("lineId") String lineId, @Query("type") String type, @Query("kind") String kind, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * One analyst's profile, chosen by userNo and type.
     */
    @GET("/finapi/1706/analyst/analyst_info.php")
    Observable<AnalystInfoResponse_1706> getAnalystInfo(@Query("s") String s, @Query("type") String type, @Query("userNo") String userNo, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * A page of analysts, with page and count passed as strings.
     */
    @GET("/finapi/1706/analyst/analyst_list.php")
    Observable<AnalystInfoListResponse_1706> getAnalystInfoList(@Query("s") String s, @Query("page") String page, @Query("count") String count, @Query("type") String type, @Query("userNo") String userNo, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * An analyst's homepage posts by page, requested without a token.
     */
    @GET("/finapi/1706/analyst/analyst_say.php")
    Observable<AnalystHomepageSayResponse_1706> getAnalystHomepageSay(@Query("s") String s, @Query("page") String page, @Query("userNo") String userNo, @Query("time") String time, @Query("key") String key);

    /**
     * The teacher list, narrowed by type, lineId and id, one page at a time.
     */
    @GET("/finapi/1706/analyst/teacher_list.php")
    Observable<TeacherListResponse_1706> getTeacherList(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("id") String id, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * A page of answers for one userNo and type.
     */
    @GET("/finapi/1706/analyst/answer_list.php")
    Observable<AnswerListResponse_1706> getAnswerList(@Query("s") String s, @Query("type") String type, @Query("userNo") String userNo, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Recommended answers of one type.
     */
    @GET("/finapi/1706/analyst/answer_recommend.php")
    Observable<AnswerRecomendResponse_1706> getAnswerRecommend(@Query("s") String s, @Query("type") String type, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Full form of the answer_detail request: type, userNo, quesNo and page.
     */
    @GET("/finapi/1706/analyst/answer_detail.php")
    Observable<AnswerDetailResponse_1706> getAnswerDetail(@Query("s") String s, @Query("type") String type, @Query("userNo") String userNo, @Query("quesNo") String quesNo, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * This method and the next two send the same keys to the same path, so the same arguments give
     * identical requests; they name only quesNo and page.
     */
    @GET("/finapi/1706/analyst/answer_detail.php")
    Observable<AnswerDetailResponse_1706> getAnswerDetailSimple(@Query("s") String s, @Query("quesNo") String quesNo, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    @GET("/finapi/1706/analyst/answer_detail.php")
    Observable<AnswerDetailResponse_1706> getAnswerDetailCompact(@Query("s") String s, @Query("quesNo") String quesNo, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    @GET("/finapi/1706/analyst/answer_detail.php")
    Observable<AnswerDetailResponse_1706> getAnswerDetailBrief(@Query("s") String s, @Query("quesNo") String quesNo, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * The user's collected strategies by page; the next method builds the identical request.
     */
    @GET("/finapi/1706/analyst/collect_list.php")
    Observable<CollectStrategyResponse_1706> getCollectedStrategies(@Query("s") String s, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    @GET("/finapi/1706/analyst/collect_list.php")
    Observable<CollectStrategyResponse_1706> getCollectedStrategiesPage(@Query("s") String s, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Changes the collect state of the item given by id. flag takes values such as those from
     * FlagConverter.toggleFlag: "1" sets and "2" cancels.
     */
    @GET("/finapi/1706/analyst/collect.php")
    Observable<UpdateCollectResponse_1706> updateCollect(@Query("s") String s, @Query("type") String type, @Query("id") String id, @Query("flag") String flag, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Targets the item by lineId instead of id; setCollect below sends exactly the same keys.
     */
    @GET("/finapi/1706/analyst/collect.php")
    Observable<UpdateCollectResponse_1706> toggleCollect(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("flag") String flag, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    @GET("/finapi/1706/analyst/collect.php")
    Observable<UpdateCollectResponse_1706> setCollect(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("flag") String flag, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Despite its name, this goes to vote.php, sending lineId and flag.
     */
    @GET("/finapi/1706/analyst/vote.php")
    Observable<UpdateCollectResponse_1706> setCollectFlag(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("flag") String flag, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Sends tagId and id alongside lineId, with no flag.
     */
    @GET("/finapi/1706/analyst/collect.php")
    Observable<UpdateCollectResponse_1706> updateCollectWithTag(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("tagId") String tagId, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Keyword search of answers, sent without a token, whose reply is read as an answer detail.
     */
    @GET("/finapi/1706/analyst/answer_search.php")
    Observable<AnswerDetailResponse_1706> getAnswerDetailByKey(@Query("s") String s, @Query("type") String type, @Query("userNo") String userNo, @Query("keyword") String keyword, @Query("time") String time, @Query("key") String key);

    /**
     * Sends an id and a result for a lineId; submitCollectAltResult builds the same request.
     */
    @GET("/finapi/1706/analyst/collect_result.php")
    Observable<UpdateCollectResponse_1706> submitCollectResult(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("id") String id, @Query("result") String result, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    /**
     * Sends accessNo instead of a flag to vote.php.
     */
    @GET("/finapi/1706/analyst/vote.php")
    Observable<UpdateCollectResponse_1706> submitVoteResult(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("accessNo") String accessNo, @Query("time") String time, @Query("key") String key, @Query("token") String token);

    @GET("/finapi/1706/analyst/collect_result.php")
    Observable<UpdateCollectResponse_1706> submitCollectAltResult(@Query("s") String s, @Query("type") String type, @Query("lineId") String lineId, @Query("id") String id, @Query("result") String result, @Query("time") String time, @Query("key") String key, @Query("token") String token);
}
