/*
 * Groups the Gson beans that ApiService responses are parsed into: generic envelopes keyed by
 * code, msg and data, plus flat records for login, versions, warnings, exchange rates and strategy
 * content. Fields without @SerializedName match JSON keys by their exact Java name. Keys absent
 * from a body leave their fields null, zero or false.
 */
package com.elvinex.live.finance.network;

import com.google.gson.annotations.SerializedName;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.data.AlertPrice2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestModel {
	
	public static class RestNews<T> {
		public String code;
		public String msg;
		public String timestamp;
		public int refresh;
		
		@SerializedName("news")
		public List<T> news;
	}
	
	/**
	 * Envelope for list endpoints: data is a JSON array parsed into T, for example
	 * RestData<CountryInfo> from getCountryList. refresh has no annotation, so it reads the key
	 * refresh.
	 */
	public static class RestData<T> {
		
		@SerializedName("code")
		public String code;
		
		@SerializedName("msg")
		public String msg;
		
		@SerializedName("timestamp")
		public String timestamp;
		
		public int refresh;
		
		@SerializedName("data")
		public ArrayList<T> data;
	}
	
	/**
	 * Like RestData, except that data is a single object, as refreshToken wraps one RefreshToken.
	 */
	public static class RestSingleData<T> {
		
		@SerializedName("code")
		public String code;
		
		@SerializedName("msg")
		public String msg;
		
		@SerializedName("timestamp")
		public String timestamp;
		
		
		@SerializedName("data")
		public T data;
	}

	/**
	 * Carries one item in data and a list of the same type under recomm, so T must fit both.
	 */
	public static class RestVideoData<T> {
		
		@SerializedName("code")
		public String code;
		
		@SerializedName("msg")
		public String msg;
		
		@SerializedName("timestamp")
		public String timestamp;
		/**
		 * 视频详请内容
		 */
		@SerializedName("data")
		public T data;
		/**
		 * 多个推荐视频的列表
		 */
		@SerializedName("recomm")
		public ArrayList<T> recomm;
		
	}

	/**
	 * The JSON key data is read into the field notice; a body without that key leaves notice null.
	 */
	public static class WarnNotice {
		public String code;
		public String msg;
		
		@SerializedName("data")
		public List<AlertPrice2> notice;
	}
	/**
	 * Unlike the list wrappers, the single alert is read from the key warn, not from data.
	 */
	public static class PriceSingleWarn{
		public String code;
		public String msg;
		public AlertPrice2 warn;
	}

	public static class PriceWarn {
		public String code;
		public String msg;
		
		@SerializedName("data")
		public List<AlertPrice2> warn;
	}
	
	/**
	 * Gson fills the private fields by reflection, so the setters are not needed for parsing.
	 */
	public static class CommonResponse {
		private String code;
		private String msg;
		private String timestamp;
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
		
		
	}

	public static class NewsModel {
		public String code;
		public String msg;
		public String oid;
		public String nid;
		public String title;
		public String publish;
		public String image;
	}

	public static class Login {
		public String mobile;
		public String name;
		public String user_img;
		public String token;
		
		/**
		 * The label nickname prints the name field, and token is left out of the string.
		 */
		@Override
		public String toString() {
			return "Login{" +
					"mobile='" + mobile + '\'' +
					", nickname='" + name + '\'' +
					", user_img='" + user_img + '\'' +
					'}';
		}
	}

	public static class RestLogin {
		public String code;
		public String msg;
		public String timestamp;
		
		@SerializedName("user")
		public Login user;

	}

	public static class RefreshToken {
		public String token;
		
		/**
		 * The JSON key token_expires_time is read as text and is not parsed into a time.
		 */
		@SerializedName("token_expires_time")
		public String expireTime;
	}

	public static class Ranking {
		public String realname;
		public String img;
		public String totalprofit;
	}

	public static class RssNews implements Serializable {
		public String title;
		public String publish;
		public String nid;
		public String picture;
		public String media;
		public String oid;
		/**
		 * readState has no annotation; when the body lacks that key, it stays 0.
		 */
		public int readState;
	}

	public static class StrategyNotice {

		@SerializedName("newsUrl")
		public String newsUrl;

		@SerializedName("NewsID")
		public String newsId;

		@SerializedName("NEWS_SUMMARY")
		public String newsIntro;

		@SerializedName("NEWS_TITLE")
		public String newsTitle;

		public int readState;
	}

	public static class StrategyComment {

		@SerializedName("user_name")
		public String userName;

		/**
		 * JSON key matching is case-sensitive, so user_name and Username land in separate fields.
		 */
		@SerializedName("Username")
		public String userNameAll;
		@SerializedName("create_time")
		public String createTime;
		@SerializedName("user_image")
		public String userImage;
		@SerializedName("comm_id")
		public String commentId;
		@SerializedName("is_show")
		public String isShow;
		@SerializedName("content")
		public String content;
		@SerializedName("anal_id")
		public String analystId;
		@SerializedName("status")
		public String status;
	}
	
	public static class StrategyType implements Serializable {

		@SerializedName("name")
		public String typeName;

		@SerializedName("type_id")
		public String typeId;
		
	}

	public static class AnalystNote {

		@SerializedName("real_name")
		public String analystName;

		@SerializedName("id")
		public String id;

		@SerializedName("note_content")
		public String content;

		@SerializedName("image")
		public String image;

		@SerializedName("create_time")
		public String createTime;

	}

	public static class VersionInfo {
		/**
		 * code is an int here, while the other envelopes use String, so a non-numeric code in the
		 * body makes Gson throw while parsing.
		 */
		public int code;
		public String msg;
		public String url;
		public String info;
		public int app;
	}

	/**
	 * getRmbPrices returns a bare JSON array of these, parsed into ArrayList<RMBprice> without any
	 * envelope.
	 */
	public static class RMBprice {
		public String code;
		public String name;
		public float rate;
		public String money;
		public String rmb;
	}

	/**
	 * Every JSON key is capitalized and every value is kept as a String, so numbers such as
	 * MiddlePrice must be parsed by the caller.
	 */
	public static class RMBcurrency{
		@SerializedName("Id")
		public String id;
		
		@SerializedName("Area")
		public String area;
		
		@SerializedName("Orders")
		public String orders;
		
		@SerializedName("Code")
		public String code;
		
		@SerializedName("Name")
		public String name;
		
		@SerializedName("MiddlePrice")
		public String middlePrice;
		
		@SerializedName("Hbuy")
		public String hbuy;
		
		@SerializedName("Hsell")
		public String hsell;
		
		@SerializedName("Cbuy")
		public String cbuy;
		
		@SerializedName("Csell")
		public String csell;
		
		@SerializedName("TradeUnit")
		public String tradeUnit;
		
		@SerializedName("UpdateTime")
		public String updateTime;
		
		@SerializedName("Digit")
		public String digit;
		
		@SerializedName("Source")
		public String source;
	}
}
