/*
 * Declares the GET endpoints the app calls as a Retrofit interface, which ApiManager turns into a
 * proxy. Each method builds a query string from its @Query parameters in declaration order. Each
 * returns an rx Observable that performs the request when subscribed and emits the parsed body.
 * Paths start with a slash, so they resolve against the host of the base URL and replace any path
 * the base URL carries. A null argument drops that query parameter from the URL, and several pairs
 * of methods point at the same path with identical parameters.
 */
package com.elvinex.live.finance.network;

import com.elvinex.live.finance.m131.data.CommentResponse;
import com.elvinex.live.finance.m131.data.NewsColumnistResponse;
import com.elvinex.live.finance.m131.data.NewsResponse;
import com.elvinex.live.finance.m131.data.NewsShowPrice;
import com.elvinex.live.finance.m131.data.sendCommentResponse;
import com.elvinex.live.finance.m132.data.NewsFlashLive;
import com.elvinex.live.finance.m133.bean.NewsLiveResponse;
import com.elvinex.live.finance.m134.data.NewsAuthorColumnResponse;
import com.elvinex.live.finance.m134.data.NewsExpertComment;
import com.elvinex.live.finance.m134.data.NewsExpertCommentFollow;
import com.elvinex.live.finance.m135.data.NewsMagazineOrder;
import com.elvinex.live.finance.m135.data.NewsMagazineOrderItem;
import com.elvinex.live.finance.m136.data.NewsNoticeList;
import com.elvinex.live.finance.m138.data.NewsFeatureResponse;
import com.elvinex.live.finance.m141.model.BankDynamicItem;
import com.elvinex.live.finance.m141.model.CalData;
import com.elvinex.live.finance.m141.model.CalendarEvent;
import com.elvinex.live.finance.m141.model.CalendarEvent2;
import com.elvinex.live.finance.m141.model.CountryInfo;
import com.elvinex.live.finance.m141.model.IndicatorData;
import com.elvinex.live.finance.m151.data.UserAuthorityResponse;
import com.elvinex.live.finance.m152.model.ApiResult;
import com.elvinex.live.finance.m218.data_1706.ManageStrategyResponse_1706;
import com.elvinex.live.finance.m218.data_1706.StrategyNoticeResponse_1706;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every method is a plain GET that carries only query parameters, with no body and no per-method
 * headers. The returned Observable is cold, so nothing is sent until a subscriber arrives, and
 * each new subscription sends the request again. Return types range from RestModel envelopes such
 * as RestData<CalendarEvent> to a bare ArrayList<RestModel.RMBprice> for getRmbPrices, and Gson
 * parses the JSON body into that declared generic type. Retrofit inspects a method's annotations
 * and return type when that method is first invoked, not when the proxy is created, so a mistake
 * in a new declaration surfaces only on its first call.
 */
public interface ApiService {

	/*
     * Gets the news list
     */
    @GET("/oem/1706/news/list.php")
    Observable<NewsResponse> getNewsList(
    		@Query("s") String timestamp,
    		@Query("nc") String nc,
    		@Query("nid") String nid,
    		@Query("time") String time,
    		@Query("key") String key
    		);
    
    
    // 用户注册
  	@GET("/api/register.php")
  	Observable<RestModel.CommonResponse> register(
  			@Query("mobile") String mobile,
  			@Query("password") String password,
  			@Query("name") String nickname,
  			@Query("code") String smsCode, 
  			@Query("time") String timestamp, 
  			@Query("key") String key);
  	
  	

	// 获取验证码
	@GET("/api/sms_code.php")
	Observable<RestModel.CommonResponse> sendVerifyCode(
			@Query("mobile") String mobile,
			@Query("time") String time,
			@Query("key") String key
			);
	
	// 修改个人昵称
	@GET("/api/modify_name.php")
	Observable<RestModel.CommonResponse> modifyName(
			@Query("mobile") String mobile,
			@Query("name") String nickname,
			@Query("time") String time,
			@Query("key") String key
			);
	
	// 用户登录
  	@GET("/api/login.php")
  	Observable<RestModel.RestLogin> login(
  			@Query("mobile") String mobile,
  			@Query("password") String password,
  			@Query("code") String smsCode, 
  			@Query("type") String type, 
  			@Query("time") String timestamp, 
  			@Query("key") String key);

    // 修改密码
  	@GET("/api/modify_password.php")
  	Observable<RestModel.CommonResponse> modifyPassword(
  			@Query("mobile") String mobile,
  			@Query("newpwd") String password,
  			@Query("time") String time,
  			@Query("key") String key
  			);

  	// 设备信息上传服务器
  	@GET("/finapi/17/general/appversion.php")
  	Observable<RestModel.VersionInfo> checkVersion(
  			@Query("s") String timestamp,
  			@Query("package") String packageName,
  			@Query("platform") String platform,
  			@Query("version") String version,
  			@Query("time") String time,
  			@Query("key") String key,
  			@Query("asal") int asal
  			);
  	
  	// 设备信息上传服务器，带 mode 参数
  	@GET("/finapi/17/general/appversion.php")
  	Observable<RestModel.VersionInfo> checkVersion(
  			@Query("s") String timestamp,
  			@Query("package") String packageName,
  			@Query("platform") String platform,
  			@Query("version") String version,
  			@Query("time") String time,
  			@Query("key") String key,
  			@Query("asal") int asal,
  			@Query("mode") String mode
  			);
  	
  	// 获取系统通知
  	@GET("/finapi/17/general/notice.php")
  	Observable<NewsNoticeList> getNotices(
  			@Query("s") String timestamp,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key
  			);

  	// 意见反馈
  	@GET("/finapi/17/general/feedback.php")
  	Observable<RestModel.CommonResponse> postSuggest(
  			@Query("s") String timestamp,
  			@Query("platform") String platform,
  			@Query("info") String deviceInfo,
  			@Query("content") String content,
  			@Query("contact") String contact,
  			@Query("time") String time,
  			@Query("key") String key
  			);

  	// 上传 DeviceToken
  	@GET("/finapi/1706/analyst/up_token.php")
  	Observable<RestModel.CommonResponse> uploadDeviceToken(
  			@Query("s") String timestamp,
  			@Query("openid") String mobile,
  			@Query("device_token") String token,
  			@Query("platform") String platform,
  			@Query("time") String time,
  			@Query("key") String key,
  			@Query("unionid") String optional,
  			@Query("sound") String sound
  			);

  	// 用户权限（是否分析师）
  	@GET("/finapi/1706/analyst/authority.php")
  	Observable<UserAuthorityResponse> getUserAuthority(
  			@Query("s") String timestamp,
  			@Query("openid") String openid,
  			@Query("time") String time,
  			@Query("key") String key
  			);

  	// 获取新闻头条
  	@GET("/oem/1706/news/home.php")
  	Observable<NewsResponse> getHomeNews(
  			@Query("s") String timestamp,
  			@Query("nc") String nc,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	/**
  	 * Shares the parameter list and NewsResponse type of getNewsList and getHomeNews, so one
  	 * argument builder and one response handler serve all three; only the path, under the otcbeta
  	 * directory, differs. Arguments are positional, so callers must pass s, nc, nid, time and key
  	 * in exactly this order, and the query string keeps that order. Passing null for nid leaves it
  	 * out of the request entirely. As with every method here, the request is repeated on each
  	 * subscription to the Observable.
  	 */
  	@GET("/finapi/17/otcbeta/list.php")
  	Observable<NewsResponse> getOtcList(
  			@Query("s") String timestamp,
  			@Query("nc") String nc,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	// 获取新闻评论
  	@GET("/finapi/1706/news/comment.php")
  	Observable<CommentResponse> getMyComments(
  			@Query("s") String timestamp,
  			@Query("nc") String nc,
  			@Query("nid") String nid,
  			@Query("id") String optional,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	// 获取关注的专栏作者列表
  	@GET("/finapi/17/pinglun/focuslist.php")
  	Observable<RestDataRefresh<NewsExpertCommentFollow>> getExpertFollows(
  			@Query("s") String timestamp,
  			@Query("authorid") String openid,
  			@Query("time") String time,
  			@Query("key") String key
  			);

	// 专栏作者文章
	@GET("/finapi/1706/news/authorarticle.php")
	Observable<NewsColumnistResponse> getAuthorNews(
			@Query("s") String timestamp,
			@Query("authorid") String authorid,
			@Query("nid") String nid,
			@Query("time") String time,
			@Query("key") String key
			);

  	// 专栏作者
  	@GET("/finapi/17/pinglun/authorarticle.php")
  	Observable<NewsAuthorColumnResponse> getAuthorColumn(
  			@Query("s") String timestamp,
  			@Query("authorid") String authorid,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	/**
  	 * Takes the same five query parameters, in the same order, as the news list calls, but the
  	 * body is parsed into NewsFeatureResponse instead of NewsResponse. Gson fills only the fields
  	 * whose keys appear in the body and leaves the rest null or zero, so callers should not assume
  	 * every field is present. The path sits under the 1706 news directory beside comment.php and
  	 * commentsend2.php, not under the oem prefix that list.php and home.php use.
  	 */
  	@GET("/finapi/1706/news/feature.php")
  	Observable<NewsFeatureResponse> fetchNewsFeature(
  			@Query("s") String timestamp,
  			@Query("nc") String nc,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	// 发布评论
  	@GET("/finapi/1706/news/commentsend2.php")
	Observable<sendCommentResponse> sendComment(
			@Query("s") String timestamp,
			@Query("nc") String nc,
			@Query("nid") String nid,
			@Query("openid") String openid,
			@Query("unionid") String unionid,
			@Query("comment") String comment,
			@Query("parent_id") String parentId,
			@Query("time") String time,
			@Query("key") String key
			);

  	/**
  	 * Identical to sendComment in path, query names, argument order and return type, so the two
  	 * methods send the same request for the same arguments. Any change to the endpoint has to be
  	 * made in both, or they will drift apart. Nine positional strings are easy to misalign: openid
  	 * comes before unionid, and parent_id sits between comment and time. A null parentId leaves
  	 * parent_id out of the query. The reply parses into sendCommentResponse, the same type
  	 * postUpVote returns.
  	 */
  	@GET("/finapi/1706/news/commentsend2.php")
	Observable<sendCommentResponse> postComment(
			@Query("s") String timestamp,
			@Query("nc") String nc,
			@Query("nid") String nid,
			@Query("openid") String openid,
			@Query("unionid") String unionid,
			@Query("comment") String comment,
			@Query("parent_id") String parentId,
			@Query("time") String time,
			@Query("key") String key
			);
	
	// 点赞/踩
	@GET("/finapi/1706/news/attitude2.php")
	Observable<sendCommentResponse> postUpVote(
			@Query("s") String timestamp,
			@Query("nc") String nc,
			@Query("id") String nid,
			@Query("type") String type,
			@Query("openid") String openid,
			@Query("unionid") String unionid,
			@Query("user_nickname") String userNickName,
			@Query("status") int status,
			@Query("time") String time,
			@Query("key") String key
			);
	
	// 获取资讯快讯
  	@GET("/finapi/1706/calendar/kx.php")
  	Observable<NewsFlashLive> getNewsFlashLive(
  			@Query("s") String timestamp,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key,
  			@Query("nc") String nc,
  			@Query("nf") String nf
  			);

  	/**
  	 * Duplicates getNewsFlashLive exactly, including the order in which nc and nf follow time and
  	 * key. Because Retrofit appends query parameters in declaration order, the URL also ends with
  	 * nc and nf. Callers porting arguments from the news list methods, where nc comes second, must
  	 * reorder them. Both declarations hit the same kx.php path and parse into NewsFlashLive, so
  	 * they have to stay in step.
  	 */
  	@GET("/finapi/1706/calendar/kx.php")
  	Observable<NewsFlashLive> fetchNewsFlash(
  			@Query("s") String timestamp,
  			@Query("nid") String nid,
  			@Query("time") String time,
  			@Query("key") String key,
  			@Query("nc") String nc,
  			@Query("nf") String nf
  			);
  	
  	// 刷新 token
  	@GET("/finapi/17/user/token.php")
  	Observable<RestModel.RestSingleData<RestModel.RefreshToken>> refreshToken(
  			@Query("s") String timestamp,
  			@Query("refresh_token") String accessToken,
  			@Query("time") String time,
  			@Query("key") String key
  			);
  	
  	// 获取快讯
  	@GET("/finapi/17/capture/stocknewsflash.php")
  	Observable<NewsLiveResponse> getNewsLiveList(
  			@Query("s") String timestamp,
  			@Query("id") String id,
  			@Query("more") String more,
  			@Query("time") String time,
  			@Query("key") String key
  			);

	// 按交易所获取行情列表
	@GET("/finapi/1708/list.php")
	Observable<RestModel.RestData<NewsShowPrice>> getShowPriceList(
			@Query("ms") String ms,
			@Query("excode") String excode,
			@Query("time") String time,
			@Query("key") String key
	);

	// 按代码获取自定义行情列表
	@GET("/finapi/1708/custom.php")
	Observable<RestModel.RestData<NewsShowPrice>> getCustomPriceList(
			@Query("ms") String ms,
			@Query("code") String code,
			@Query("time") String time,
			@Query("key") String key
	);

	//Warn apis

	/**
	 * 获取预警列表
	 */
	@GET("/finapi/17/warn/list.php")
	Observable<RestModel.PriceWarn> getWarnList(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("time") String time,
			@Query("key") String key
	);

	/**
	 * Same path, parameters and RestModel.PriceWarn result as getWarnList, so either name yields
	 * the same request. PriceWarn maps the JSON data array onto its warn list. When the body has
	 * no data key, that list is null rather than empty, so callers must check it before iterating.
	 * The package parameter is bound to an argument named optional here and in the other warn
	 * calls, and a null value leaves package out of the URL.
	 */
	@GET("/finapi/17/warn/list.php")
	Observable<RestModel.PriceWarn> getPriceWarn(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("time") String time,
			@Query("key") String key
	);

	/**
	 * 请求预警消息
	 */
	@GET("/finapi/17/warn/notice.php")
	Observable<RestModel.WarnNotice> getWarnNotices(
			@Query("s") String timestamp,
			@Query("id") String quoteid,
			@Query("package") String optinal,
			@Query("platform") String optional2,
			@Query("device_token") String token,
			@Query("time") String time,
			@Query("key") String key
	);

	/**
	 * 保存预警点位设置
	 */
	@GET("/finapi/17/warn/save.php")
	Observable<RestModel.CommonResponse> setPriceWarn(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("excode") String excode,
			@Query("excode_name") String excode_name,
			@Query("code") String code,
			@Query("code_name") String code_name,
			@Query("up") String up,
			@Query("down") String down,
			@Query("rate") String rate,
			@Query("time") String time,
			@Query("key") String key,
			@Query("sound") String sound
	);

	/**
	 * Declared with the same save.php path, fourteen parameters and CommonResponse result as
	 * setPriceWarn, so the request itself carries no marker of deletion. Whatever distinguishes it
	 * lies only in the argument values the caller supplies. The remove.php endpoint is reached
	 * only through clearWarnNotices. Parameter order must match setPriceWarn exactly, with sound
	 * last after key, or values land under the wrong query names.
	 */
	@GET("/finapi/17/warn/save.php")
	Observable<RestModel.CommonResponse> deleteWarn(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("excode") String excode,
			@Query("excode_name") String excode_name,
			@Query("code") String code,
			@Query("code_name") String code_name,
			@Query("up") String up,
			@Query("down") String down,
			@Query("rate") String rate,
			@Query("time") String time,
			@Query("key") String key,
			@Query("sound") String sound
	);

	/**
	 * 显示单条预警信息
	 */
	@GET("/finapi/17/warn/single.php")
	Observable<RestModel.PriceSingleWarn> getSingleWarn(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("excode") String excode,
			@Query("code") String code,
			@Query("time") String time,
			@Query("key") String key
	);

	/**
	 * 删除预警
	 */
	@GET("/finapi/17/warn/remove.php")
	Observable<RestModel.CommonResponse> clearWarnNotices(
			@Query("s") String timestamp,
			@Query("package") String optional,
			@Query("platform") String platform,
			@Query("device_token") String token,
			@Query("time") String time,
			@Query("key") String key
	);

	// 用于汇率折算
	@GET("/finapi/17/forex/exchange.php")
	Observable<ArrayList<RestModel.RMBprice>> getRmbPrices(
			@Query("s") String timestamp,
			@Query("time") String time,
			@Query("key") String key
	);

	// 财经日历部分
	@GET("/finapi/17/calendar/event.php")
	Observable<RestModel.RestData<CalendarEvent>> getHolidays(
			@Query("s") String timestamp,
			@Query("type") String type,
			@Query("day") String day,
			@Query("time") String time,
			@Query("key") String key
	);

	// 美国日历部分
	@GET("/finapi/17/calendar/usa.php")
	Observable<RestModel.RestData<CalendarEvent2>> getUsaData(
			@Query("s") String timestamp,
			@Query("time") String time,
			@Query("key") String key
	);

	// 以国家/地区为基础检索指标
	@GET("/finapi/17/calendar/country.php")
	Observable<RestModel.RestData<CountryInfo>> getCountryList(
			@Query("s") String timestamp,
			@Query("time") String time,
			@Query("key") String key
	);

	// 查询国家指标数据
	@GET("/finapi/17/calendar/country_kpi.php")
	Observable<RestModel.RestData<IndicatorData>> getCountryIndexData(
			@Query("s") String timestamp,
			@Query("country") String country,
			@Query("time") String time,
			@Query("key") String key
	);

	// 获取按日期的日历数据
	@GET("/finapi/17/calendar/day.php")
	Observable<RestModel.RestData<CalData>> getCalendarEvents(
			@Query("s") String timestamp,
			@Query("day") String day,
			@Query("time") String time,
			@Query("key") String key
	);

	// 获取央行动态
	@GET("/finapi/17/calendar/centralbank.php")
	Observable<RestModel.RestData<BankDynamicItem>> getBankDynamics(
			@Query("s") String timestamp,
			@Query("time") String time,
			@Query("key") String key
	);

	// APNs 推送检查
	@GET("/finapi/1706/check/apnspush.php")
	Observable<ApiResult> sendTestPush(
			@Query("s") String timestamp,
			@Query("platform") String platform,
			@Query("apnstoken") String token,
			@Query("time") String time,
			@Query("key") String key
	);

	// 获取我的策略（已购买)
	@GET("/finapi/1706/analyst/my_buyed.php")
	Observable<RestModel.RestData<ManageStrategyResponse_1706.DataBean>> getBoughtStrategies(
			@Query("s") String timestamp,
			@Query("openid") String openid,
			@Query("time") String time,
			@Query("key") String key,
			@Query("unionid") String optional
	);

	// 检查 DeviceToken
	@GET("/finapi/1706/analyst/checkdevicetoken.php")
	Observable<RestModel.CommonResponse> checkDeviceToken(
			@Query("s") String timestamp,
			@Query("mobile") String mobile,
			@Query("openid") String openid,
			@Query("unionid") String unionid,
			@Query("devicetoken") String deviceToken,
			@Query("time") String time,
			@Query("key") String key
	);

	// 获取策略报告
	@GET("/finapi/1706/analyst/strategy_report.php")
	Observable<StrategyNoticeResponse_1706> getStrategyReports(
			@Query("s") String timestamp,
			@Query("type") String type,
			@Query("time") String time,
			@Query("key") String key
	);

	// 专栏/作者/评论 最近点评
	@GET("/finapi/17/pinglun/news.php")
	Observable<RestDataRefresh<NewsExpertComment>> getExpertComments(
			@Query("s") String timestamp,
			@Query("nc") String optional,
			@Query("nid") String nid,
			@Query("time") String time,
			@Query("key") String key
	);

	// 报刊新闻
	@GET("/finapi/17/paper/news.php")
	Observable<RestModel.RestData<RestModel.RssNews>> getRssNews(
			@Query("s") String timestamp,
			@Query("pid") String pid,
			@Query("nid") String nid,
			@Query("time") String time,
			@Query("key") String key
	);

	// 报刊订阅
	@GET("/finapi/17/paper/rss.php")
	Observable<RestModel.CommonResponse> subscribeRss(
			@Query("s") String timestamp,
			@Query("pid") String pid,
			@Query("type") String type,
			@Query("time") String time,
			@Query("key") String key
	);

	// 报刊 订阅列表
	@GET("/finapi/17/paper/me.php")
	Observable<NewsMagazineOrder> getMagazineOrder(
			@Query("s") String timestamp,
			@Query("rss") String rss,
			@Query("time") String time,
			@Query("key") String key
	);

	// 报刊上架列表
	@GET("/finapi/17/paper/list.php")
	Observable<RestModel.RestData<NewsMagazineOrderItem>> getMagazineList(
			@Query("s") String timestamp,
			@Query("time") String time,
			@Query("key") String key
	);
}
