/*
 * Serves as a shared in-memory store, reached through getInstance, that fetches strategy, analyst,
 * teacher, Q&A and favorites data from a signed HTTP API and hands the results to callbacks. Every
 * network method follows the same path: it returns early on a null Context, builds a timestamp and
 * an MD5 signature over its request arguments joined with that timestamp, usually reads the user
 * token, then runs the request on the RxJava IO scheduler and delivers the result on the Android
 * main thread. List results are copied into a per-kind field list that is cleared and refilled on
 * each success, and that same list object is what the callback receives. Strategy types and star
 * filters also have hard-coded fallbacks, a firstLoad flag and a reset method, which together
 * decide whether loadStrategyTypes returns fetched or fallback data.
 */
package com.elvinex.live.finance.strategy.tools;

import android.content.Context;

import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m218.callback.AnalystInfoCallback;
import com.elvinex.live.finance.m218.callback.ListLoadCallback;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.callback.StrategyTypeCallback;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.callback.TextLoadCallback;
import com.elvinex.live.finance.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.AnswerRecomendResponse_1706;
import com.elvinex.live.finance.m218.data_1706.CollectStrategyResponse_1706;
import com.elvinex.live.finance.m218.data_1706.LocalUpvote;
import com.elvinex.live.finance.m218.data_1706.StrategyListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;
import com.elvinex.live.finance.m218.data_1706.TeacherListResponse_1706;
import com.elvinex.live.finance.m218.data_1706.UpdateCollectResponse_1706;
import com.elvinex.live.finance.m229.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据的读写操作：网络数据获取、内存内缓存
 */

public class FinanceRepository {

    /**
     * Created lazily by getInstance and null until its first call.
     */
    private static FinanceRepository instance;


    /**
     * True until the copy started by loadStrategyTypes has run cacheDefaultStrategies.
     * resetStrategyTypes sets it back to true, so the next load that finds filled caches copies
     * them into the defaults again.
     */
    private boolean firstLoad = true;
    /**
     * Fallback strategy filters that loadStrategyTypes returns while the fetched cache is empty.
     * They start as the seven hard-coded entries from initDefaults and are overwritten with the
     * fetched list by cacheDefaultStrategies.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> defaultStrategies;
    /**
     * Fallback star filters paired with defaultStrategies: four hard-coded entries at first, later
     * replaced by the fetched stars.
     */
    private List<StrategyTypeResponse_1706.StarsBean> defaultStars;

    /**
     * Fetched strategy types, refilled in place by fetchStrategyTypes and emptied by
     * resetStrategyTypes. loadStrategyTypes uses it only while both it and stars are non-empty.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategies = new ArrayList<>();
    /**
     * Fetched star filters, kept in step with strategies by the same fetch and the same reset.
     */
    private List<StrategyTypeResponse_1706.StarsBean> stars = new ArrayList<>();

    /**
     * Each list from here down holds the latest successful result of one request kind. On success
     * it is cleared and refilled, and the same object is handed to the callback, so a caller that
     * keeps the list will see its contents replaced by the next successful fetch of that kind.
     */
    private List<StrategyListResponse_1706.DataBean> strategyList = new ArrayList<>();
    private List<AnalystInfoListResponse_1706.DataBean> analystInfos = new ArrayList<>();
    private List<AnalystHomepageSayResponse_1706.DataBean> analystSays = new ArrayList<>();
    private List<TeacherListResponse_1706.DataBean> teachers = new ArrayList<>();
    private List<AnswerListResponse_1706.DataBean> answers = new ArrayList<>();
    private List<AnswerRecomendResponse_1706.DataBean> answerRecommends = new ArrayList<>();
    /**
     * Shared by five answer-detail fetches (plain, Simple, Compact, Brief and ByKey), so a success
     * from any one of them replaces what another stored.
     */
    private List<AnswerDetailResponse_1706.DataBean> answerDetails = new ArrayList<>();
    private List<CollectStrategyResponse_1706.DataBean> collectedStrategies = new ArrayList<>();
    /**
     * Kept apart from collectedStrategies, so the two favorites requests never overwrite each
     * other's results.
     */
    private List<CollectStrategyResponse_1706.DataBean> collectedStrategiesPage = new ArrayList<>();

    /**
     * A plain holder for an index that callers set and read. Nothing else in this class uses it.
     */
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Upvote records kept only in memory. The getter exposes this live list, so entries added
     * through it skip addLocalUpvote but are still found by updateLocalUpvote.
     */
    private List<LocalUpvote> localUpvotes = new ArrayList<>();

    public List<LocalUpvote> getLocalUpvotes() {
        return localUpvotes;
    }

    /**
     * Appends without checking for an existing id. Adding the same id twice keeps two entries, and
     * updateLocalUpvote will then change only the first of them.
     */
    public void addLocalUpvote(LocalUpvote upvote) {
        localUpvotes.add(upvote);
    }

    /**
     * Copies status and count onto the first stored upvote whose id equals the given one. If none
     * matches, nothing is added or changed. Every stored entry must have a non-null id, because
     * equals is called on the stored id and not on the argument's.
     */
    public void updateLocalUpvote(LocalUpvote upvote) {
        for (int i = 0; i < localUpvotes.size(); i++) {
            if (localUpvotes.get(i).getId().equals(upvote.getId())) {
                localUpvotes.get(i).setStatus(upvote.getStatus());
                localUpvotes.get(i).setNum(upvote.getNum());
                // Stopping at the first match leaves any later entry with the same id holding its
                // old values.
                break;
            }
        }
    }


    /**
     * The constructor is public, so an instance built directly has its own caches, separate from
     * the one getInstance returns. Every instance starts with the hard-coded defaults.
     */
    public FinanceRepository() {

        //默认填充
        initDefaults();
    }

    /**
     * Returns the shared instance and creates it on first use.
     */
    public static FinanceRepository getInstance() {

        if (instance == null) {
            // The second null check inside the class lock stops two threads that both saw null
            // from each building an instance and having one overwrite the other.
            synchronized (FinanceRepository.class) {
                if (instance == null) {
                    instance = new FinanceRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Seeds the fallback filters: seven strategy entries with ids 0, 5, 6, 7, 8, 9 and 20, and
     * four star entries with ids 0, 5, 4 and 3. Each list begins with its id 0 entry. This is the
     * only place these defaults are built; afterwards only cacheDefaultStrategies changes them.
     */
    private void initDefaults() {
        defaultStrategies = new ArrayList<>();
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("0", "全部"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("5", "黄金"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("6", "外汇"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("7", "原油"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("8", "白银"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("9", "铜"));
        defaultStrategies.add(new StrategyTypeResponse_1706.StrategyBean("20", "天然气"));

        defaultStars = new ArrayList<>();
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("0", "全部"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("5", "五星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("4", "四星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("3", "三星"));

    }

    /**
     * When either cached list is null or empty, starts a fetch with no callback, so the results
     * only land in strategies and stars for a later loadStrategyTypes to return. A null Context
     * skips it. Two calls made before the first response arrives send two requests, because the
     * check looks only at the caches.
     */
    public void ensureStrategyTypes(Context context){
        if(context == null){
            return;
        }
        if(strategies == null || strategies.size() <= 0 || stars == null || stars.size() <= 0) {
            fetchStrategyTypes(context,null);
        }

    }

    /**
     * The synchronized lock covers only building and subscribing the request; onNext runs later on
     * the main thread, outside the lock. Transport failures and non-zero codes are dropped: the
     * callback, which may be null, is told only of success, and the caches keep their old
     * contents.
     */
    public synchronized void fetchStrategyTypes(Context context,StrategyTypeCallback callback) {
        if (context == null) {
            return;
        }

        // getTime takes the Context, and its result is both sent as a parameter and signed. Both
        // uses must come from this single call, or the signature would not cover the value that is
        // sent.
        String paramTime = TimeUtils2.getTime(context);
        // This request has no other arguments, so the signature covers only the timestamp. No user
        // token is sent.
        String paramSign = TimeUtils2.md5(paramTime);

        // subscribeOn moves the HTTP call to the IO scheduler, and observeOn moves onNext and
        // onError to the Android main thread. As a result, cache fields are written and callbacks
        // run on the main thread. Every request in this class passes the same fixed app key string
        // as its first argument.
        ApiClient.getInstance().createService(StrategyApi.class).getStrategyTypes("YOUR_APP_KEY",paramTime,paramSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StrategyTypeResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Replaces both caches only when the code is 0. The two lists are cleared and
                    // refilled in place and keep the same objects, so lists that loadStrategyTypes
                    // has already handed out change as well.
                    @Override
                    public void onNext(StrategyTypeResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (strategies == null) {
                                strategies = new ArrayList<>();
                            }
                            if (strategies.size() > 0) {
                                strategies.clear();
                            }
                            strategies.addAll(response.getData());

                            if (stars == null) {
                                stars = new ArrayList<>();
                            }
                            if (stars.size() > 0) {
                                stars.clear();
                            }
                            stars.addAll(response.getStars());

                            // Passes the cache lists themselves, not copies.
                            if (callback != null) {
                                callback.onSuccess(strategies, stars);

                            }
                        }
                    }

                });
    }

    /**
     * Answers synchronously from memory and never calls the network. When both caches are
     * non-empty the callback gets them; otherwise it gets the defaults. For example, before any
     * fetch finishes it returns the seven hard-coded strategies; after a fetch that returned three
     * types, it returns those three. callback must be non-null, because it is called without a
     * check.
     */
    public void loadStrategyTypes(Context context,StrategyTypeCallback callback) {
        if (context == null) {
            return;
        }

        //若内存缓存为空
        if (strategies == null) {
            strategies = new ArrayList<>();
        }
        if (stars == null) {
            stars = new ArrayList<>();
        }

        // Both lists must be non-empty. One filled list on its own is not enough and leads to the
        // fallback branch.
        if (strategies.size() > 0 && stars.size() > 0) {

            callback.onSuccess(strategies, stars);

            // Only the first load that finds real data copies it into the defaults. After that, a
            // fallback following resetStrategyTypes shows the last fetched types rather than the
            // hard-coded ones.
            if(firstLoad) {
                // 首次加载时在线程中把已获取的类型复制为默认数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cacheDefaultStrategies();
                        firstLoad =false;
                    }
                }).start();
            }
        }else {
            //内存缓存为空的时候，使用默认数据
            callback.onSuccess(defaultStrategies, defaultStars);
        }
    }

    /**
     * Empties both caches in place and re-arms firstLoad. Because the lists are cleared rather
     * than replaced, any caller still holding them sees them empty. loadStrategyTypes then returns
     * the defaults until a new fetch fills the caches.
     */
    public void resetStrategyTypes(){
        strategies.clear();
        stars.clear();
        firstLoad = true;
    }

    /**
     * Overwrites the default lists with the current contents of strategies and stars. The method
     * is public, so a call made while strategies is empty leaves the defaults empty, and
     * loadStrategyTypes would then pass empty fallback lists to its callback.
     */
    public void cacheDefaultStrategies(){
        if(defaultStrategies == null){
            defaultStrategies = new ArrayList<>();
        }
        if(defaultStrategies.size() > 0){
            defaultStrategies.clear();
        }
        defaultStrategies.addAll(strategies);

        if(defaultStars == null){
            defaultStars = new ArrayList<>();
        }
        if(defaultStars.size() > 0){
            defaultStars.clear();
        }
        defaultStars.addAll(stars);
    }

    /**
     * Fetches the strategies for one line, type and kind. The signature is the MD5 of the
     * arguments joined without separators, followed by the timestamp: with lineId "1", type "2",
     * kind "3" and timestamp T, the signed text is "123" + T. Each later request builds its signed
     * text the same way from its own arguments.
     */
    public void fetchStrategyList(
            Context context,
            String lineId, String type, String kind, final PagedLoadCallback<StrategyListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }

        // The token read from stored user preferences is sent as the last request argument. It is
        // not part of the signed text.
        String authToken = UserPrefs.getToken(context);

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(lineId + type + kind + paramTime);

        ApiClient.getInstance().createService(StrategyApi.class).getStrategyList("YOUR_APP_KEY", lineId, type, kind, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StrategyListResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Transport or parsing failures reach the callback with the original
                    // Throwable.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(StrategyListResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (strategyList == null) {
                                strategyList = new ArrayList<>();
                            }
                            if (strategyList.size() > 0) {
                                strategyList.clear();
                            }
                            strategyList.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(strategyList,0,0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    /**
     * Fetches a single analyst record for a type and user number. The response data object goes
     * straight to the callback and is not cached.
     */
    public void fetchAnalystInfo(Context context,
            String type, String userNo, final AnalystInfoCallback callback) {
        if (context == null) {
            return;
        }

        String authToken = UserPrefs.getToken(context);

        String paramTime = TimeUtils2.getTime(context);
        // The signed text is type + userNo + timestamp, in the same order as the request
        // arguments.
        String paramSign = TimeUtils2.md5(type + userNo + paramTime);

        ApiClient.getInstance().createService(StrategyApi.class).getAnalystInfo("YOUR_APP_KEY", type, userNo, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystInfoResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnalystInfoResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {

                                // The callback receives whatever getData returns, with no check
                                // for null.
                                callback.onSuccess(response.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    /**
     * Loads a page of analyst entries. page and count are passed as strings and signed in the
     * order page, count, type, userNo, then the timestamp.
     */
    public void fetchAnalystInfoList(
            Context context,
            String page, String count, String type, String userNo, final ListLoadCallback<AnalystInfoListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(page + count + type + userNo + paramTime);
        // The token is read after signing; it is sent with the request but never signed.
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).getAnalystInfoList("YOUR_APP_KEY", page, count, type, userNo, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystInfoListResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    // On a transport failure this callback's onError receives null instead of the
                    // Throwable, so handlers must not dereference the argument.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onNext(AnalystInfoListResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (analystInfos == null) {
                                analystInfos = new ArrayList<>();
                            }
                            if (analystInfos.size() > 0) {
                                analystInfos.clear();
                            }
                            analystInfos.addAll(response.getData());

                            if (callback != null) {
                                // Unlike the paged lists, this callback receives the response's
                                // more and buy values rather than fixed zeros.
                                callback.onSuccess(analystInfos,response.getMore(),response.getBuy());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //分析师说
    public void fetchAnalystHomepageSay(Context context,
            String page, String userNo, final PagedLoadCallback<AnalystHomepageSayResponse_1706.DataBean> callback) {
        // Pages through analyst posts. This request sends no user token, and its signed text is
        // page + userNo + timestamp. The callback gets the cached analystSays list, 0, and the
        // response's more value.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(page + userNo + paramTime);

        ApiClient.getInstance().createService(StrategyApi.class).getAnalystHomepageSay("YOUR_APP_KEY", page, userNo, paramTime, paramSign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystHomepageSayResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnalystHomepageSayResponse_1706 response) {
                        if (context == null) {
                            return;
                        }
                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (analystSays == null) {
                                analystSays = new ArrayList<>();
                            }
                            if (analystSays.size() > 0) {
                                analystSays.clear();
                            }
                            // The previous page is cleared first, so the cache holds one page at a
                            // time and never an accumulated list.
                            analystSays.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(analystSays,0,response.getMore());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //老师大牛列表
    public void fetchTeacherList(Context context,final String type, String lineId, String id,
                                 String page, final PagedLoadCallback<TeacherListResponse_1706.DataBean> callback ) {
        // The signed text is type, lineId, id and page, in that order, followed by the timestamp,
        // matching the order of the request arguments. Results land in teachers and reach the
        // callback with 0 and the more value.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + id + page + paramTime);

        // The token is read after signing and sent unsigned.
        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getTeacherList("YOUR_APP_KEY", type, lineId, id, page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherListResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(TeacherListResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (teachers == null) {
                                teachers = new ArrayList<>();
                            }
                            if (teachers.size() > 0) {
                                teachers.clear();
                            }
                            teachers.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(teachers,0,response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //问答列表
    public void fetchAnswerList(Context context,final String type, String userNo,
                                String page, final PagedLoadCallback<AnswerListResponse_1706.DataBean> callback ) {
        // Loads a page of answers for a type and user number. It is the only paged list here whose
        // second callback value comes from the response (getRefresh) rather than being 0; the
        // third is getMore.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + userNo + page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerList("YOUR_APP_KEY", type, userNo,  page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerListResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerListResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answers == null) {
                                answers = new ArrayList<>();
                            }
                            if (answers.size() > 0) {
                                answers.clear();
                            }
                            // Replacing the list on each page means callers that want an
                            // accumulated list must copy the items out before requesting the next
                            // page.
                            answers.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answers,response.getRefresh(),response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //问答推荐
    public void fetchAnswerRecommend(Context context, String type,
                            final PagedLoadCallback<AnswerRecomendResponse_1706.DataBean> callback) {
        // Signed over type and timestamp only. Both counter values are delivered as 0, because the
        // response contributes only its data.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerRecommend("YOUR_APP_KEY", type, paramTime, paramSign,authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerRecomendResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerRecomendResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerRecommends == null) {
                                answerRecommends = new ArrayList<>();
                            }
                            if (answerRecommends.size() > 0) {
                                answerRecommends.clear();
                            }
                            answerRecommends.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answerRecommends, 0, 0);
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }


    //问答详情
    public void fetchAnswerDetail(Context context,String type, String userNo, String quesNo, String page,
                                  final PagedLoadCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // Loads a page of answer detail, signed as type + userNo + quesNo + page + timestamp. It
        // writes into answerDetails, the list shared with the Simple, Compact, Brief and ByKey
        // variants.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + userNo + quesNo + page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerDetail("YOUR_APP_KEY", type, userNo,  quesNo, page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());

                            if (callback != null) {
                                // Holding on to answerDetails after this callback is risky:
                                // whichever detail fetch succeeds next clears and refills the same
                                // object.
                                callback.onSuccess(answerDetails, 0, response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //问答详情
    public void fetchAnswerDetailSimple(Context context, String quesNo, String page,
                                  final PagedLoadCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // Same flow as fetchAnswerDetail but keyed only by question number and page, and signed as
        // quesNo + page + timestamp.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(quesNo + page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerDetailSimple("YOUR_APP_KEY", quesNo, page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 response) {

                        if (context == null) {
                            return;
                        }

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            // Like the other detail fetches, it overwrites the shared
                            // answerDetails cache on success.
                            answerDetails.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answerDetails, 0, response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //问答详情
    public void fetchAnswerDetailCompact(Context context, String quesNo, String page,
                                  final PagedLoadCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // Same arguments and signature as fetchAnswerDetailSimple; only the API method called is
        // different.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(quesNo + page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerDetailCompact("YOUR_APP_KEY", quesNo, page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 response) {

                        if (context == null) {
                            return;
                        }

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answerDetails, 0, response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    public void fetchAnswerDetailBrief(Context context, String quesNo, String page,
                                         final PagedLoadCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // Same arguments and signature as the Simple and Compact variants, through its own API
        // method and the same shared cache.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(quesNo + page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getAnswerDetailBrief("YOUR_APP_KEY", quesNo, page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 response) {

                        if (context == null) {
                            return;
                        }

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answerDetails, 0, response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //获取我的收藏
    public void fetchCollectedStrategies(Context context,String page,
                                  final PagedLoadCallback<CollectStrategyResponse_1706.DataBean> callback) {
        // Loads a page of favorites into collectedStrategies. Both callback counter values are 0,
        // so the caller has to track paging from the page argument it passed.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getCollectedStrategies("YOUR_APP_KEY",  page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectStrategyResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(CollectStrategyResponse_1706 response) {

                        if (context == null) {
                            return;
                        }

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (collectedStrategies == null) {
                                collectedStrategies = new ArrayList<>();
                            }
                            if (collectedStrategies.size() > 0) {
                                collectedStrategies.clear();
                            }
                            collectedStrategies.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(collectedStrategies, 0, 0);
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    //获取我的收藏
    public void fetchCollectedStrategiesPage(Context context,String page,
                                         final PagedLoadCallback<CollectStrategyResponse_1706.DataBean> callback) {
        // Same request shape and signature as fetchCollectedStrategies, through a different API
        // method and with its own cache list.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(page + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).getCollectedStrategiesPage("YOUR_APP_KEY",  page, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectStrategyResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(CollectStrategyResponse_1706 response) {


                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (collectedStrategiesPage == null) {
                                collectedStrategiesPage = new ArrayList<>();
                            }
                            if (collectedStrategiesPage.size() > 0) {
                                collectedStrategiesPage.clear();
                            }
                            collectedStrategiesPage.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(collectedStrategiesPage, 0, 0);
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }



    /*
    收藏接口
     */
    public void updateCollectStatus(Context context,
                              String type, String id,  String flag, final TextCallback callback) {
        // Sends a favorite change and always answers through onSuccess, never through an error
        // path; the text is the state the caller should show. With flag "1", success gives "1" and
        // any failure gives "0". With any other flag, for example "0", success gives "0" and
        // failure gives "1". flag must be non-null, because equals is called on it inside the
        // subscriber.
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        // The signed text is type + id + flag + timestamp.
        String paramSign = TimeUtils2.md5(type + id + flag + paramTime);
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).updateCollect("YOUR_APP_KEY",type, id,   flag, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // A transport failure reports the value opposite to the requested
                            // flag, which is the same result as a non-zero code.
                            callback.onSuccess(flag.equals("1")?"0":"1");
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                // Success echoes the requested state: "1" only when flag is
                                // exactly "1", otherwise "0".
                                callback.onSuccess(flag.equals("1")?"1":"0");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"0":"1");
                            }
                        }
                    }

                });
    }

    //传入标志位
    public void toggleCollectStatus(Context context,
                                   String type, String lineId,  String flag, final TextCallback callback) {
        // Follows the same echo rules as updateCollectStatus, with lineId in place of id in both
        // the request and the signed text; only the API method differs.
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + flag + paramTime);
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).toggleCollect("YOUR_APP_KEY",type, lineId,   flag, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // For flag "1" a failure reports "0"; for any other flag it reports
                            // "1".
                            callback.onSuccess(flag.equals("1")?"0":"1");
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"1":"0");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"0":"1");
                            }
                        }
                    }

                });
    }
    /**
     * Same request shape, signature and echo rules as toggleCollectStatus, through the setCollect
     * API method.
     */
    public void setCollectStatus(Context context,
                                    String type, String lineId,  String flag, final TextCallback callback) {
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + flag + paramTime);
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).setCollect("YOUR_APP_KEY",type, lineId,   flag, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onSuccess(flag.equals("1")?"0":"1");
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {


                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"1":"0");
                            }
                        }else {
                            if (callback != null) {
                                // A null response or non-zero code gives the same inverted value
                                // as a transport failure.
                                callback.onSuccess(flag.equals("1")?"0":"1");
                            }
                        }
                    }

                });
    }
    /**
     * Same request shape, signature and echo rules as setCollectStatus, through the setCollectFlag
     * API method.
     */
    public void setCollectFlag(Context context,
                                 String type, String lineId,  String flag, final TextCallback callback) {
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + flag + paramTime);
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).setCollectFlag("YOUR_APP_KEY",type, lineId,   flag, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onSuccess(flag.equals("1")?"0":"1");
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"1":"0");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(flag.equals("1")?"0":"1");
                            }
                        }
                    }

                });
    }


    /**
     * Sends id with the request, but signs only type, lineId and tagId followed by the timestamp.
     * The outcome is encoded as text: "1" on code 0, "-1" on a transport failure, and the server's
     * message for any other code. All three arrive through onSuccess.
     */
    public void updateCollectWithTag(Context context,
                                    String type, String lineId, String tagId, String id, final TextCallback callback) {
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + tagId + paramTime);
        String authToken = UserPrefs.getToken(context);

        ApiClient.getInstance().createService(StrategyApi.class).updateCollectWithTag("YOUR_APP_KEY",type, lineId, tagId, id, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onSuccess("-1");
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess("1");
                            }
                        }else {
                            if (callback != null) {
                                // For a non-zero code the callback receives the response's message
                                // text, so callers tell success apart by comparing against "1".
                                callback.onSuccess(response.getMsg());
                            }
                        }
                    }

                });
    }


    //问答详情
    public void fetchAnswerDetailByKey(Context context, String type, String userNo, String key,
                                final PagedLoadCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // Looks up answer detail by a key and sends no user token. The signed text is type +
        // userNo + key + timestamp. Like the other detail fetches, it writes into the shared
        // answerDetails list.
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + userNo + key + paramTime);

        ApiClient.getInstance().createService(StrategyApi.class).getAnswerDetailByKey("YOUR_APP_KEY", type, userNo,  key, paramTime, paramSign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 response) {

                        if (context == null) {
                            return;
                        }

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());

                            if (callback != null) {
                                callback.onSuccess(answerDetails,0,response.getMore());
                            }
                        }else {
                            if (callback != null) {
                                callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            }
                        }
                    }

                });
    }

    /**
     * result is sent but not signed; the signed text is type + lineId + id + timestamp. On code 0,
     * onSuccess receives "-1". For any other code it receives the server message, and transport
     * failures go to onError.
     */
    public void submitCollectResult(Context context, String type,String lineId, String id, String result,
                                       final TextLoadCallback callback ) {
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + id + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).submitCollectResult("YOUR_APP_KEY", type, lineId,  id, result, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                // A caller of this method treats "-1" as success and any other
                                // text as the server's message.
                                callback.onSuccess("-1");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(response.getMsg());
                            }
                        }
                    }

                });
    }

    /**
     * Signs type, lineId and accessNo in that order. It maps results the same way as
     * submitCollectResult: "-1" on code 0, the message text for any other code, and onError on a
     * transport failure.
     */
    public void submitVoteResult(Context context, String type,String lineId,   String accessNo,
                                  final TextLoadCallback callback ) {
        if (context == null) {
            return;
        }
        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + accessNo + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).submitVoteResult("YOUR_APP_KEY", type, lineId,  accessNo, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        if (context == null) {
                            return;
                        }
                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess("-1");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(response.getMsg());
                            }
                        }
                    }

                });
    }

    /**
     * Same arguments, signature and result mapping as submitCollectResult, sent through the
     * submitCollectAltResult API method; result again travels unsigned.
     */
    public void submitCollectAltResult(Context context,String type,String lineId, String id, String result,
                                    final TextLoadCallback callback ) {
        if (context == null) {
            return;
        }

        String paramTime = TimeUtils2.getTime(context);
        String paramSign = TimeUtils2.md5(type + lineId + id + paramTime);

        String authToken = UserPrefs.getToken(context);
        ApiClient.getInstance().createService(StrategyApi.class).submitCollectAltResult("YOUR_APP_KEY", type, lineId,  id, result, paramTime, paramSign, authToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 response) {

                        //网络数据不为空的时候
                        if (response != null && response.getCode() == 0) {

                            if (callback != null) {
                                callback.onSuccess("-1");
                            }
                        }else {
                            if (callback != null) {
                                callback.onSuccess(response.getMsg());
                            }
                        }
                    }

                });
    }

}
