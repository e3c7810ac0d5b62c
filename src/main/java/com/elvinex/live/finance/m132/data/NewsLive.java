/*
 * One live news item as parsed from JSON, plus client-only state (read state, speaking flag, UDP
 * flag). Gson writes fields directly and does not go through setters, so impact_* are filled only
 * from their own JSON keys or when a caller invokes setNewsanal. The other derived getters
 * classify the item from newstype by substring or exact match, turn the importance text into an
 * int, and compare forecast with actual values.
 */
package com.elvinex.live.finance.m132.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsLive implements Serializable {
	/**
	 * Annotated fields take the JSON key given; url, flag, key and the impact_* fields use their
	 * own names as keys.
	 */
	@SerializedName("nid")
	private String newsid;
	@SerializedName("idxid")
	private String idxid;
	@SerializedName("title")
	private String newstitle;
	@SerializedName("newstype")
	private String newstype;
	@SerializedName("picture")
	private String newsimage;
	@SerializedName("content")
	private String content;
	@SerializedName("imptlevel")
	private String importantlevel;
	@SerializedName("country")
	private String country;
	@SerializedName("prevval")
	private String previousvalue;
	@SerializedName("focstval")
	private String forecasevalue;
	@SerializedName("currval")
	private String currentvalue;
	@SerializedName("newsanal")
	private String newsanal;
	@SerializedName("actiontype")
	private String actiontype;
	@SerializedName("Keyword")
	private String keyword;
	@SerializedName("publish")
	private String publishtime;
	@SerializedName("clickcount")
	private String clickcount;
	private String url;
	@SerializedName("is_top")
	private String is_top;
	private String flag;
	private String key;
	private String impact_duo;
	private String impact_kong;
	private String impact_zhong;
	private String impact_jiaoxiao;

	/**
	 * These have no JSON mapping, so they keep 0/false unless the JSON happens to use these exact
	 * names or a setter is called.
	 */
	private int readstate;
	private boolean isSpeaking;
	private boolean udpFlag;

	public boolean isUdpFlag() {
		return udpFlag;
	}

	public void setUdpFlag(boolean udpFlag) {
		this.udpFlag = udpFlag;
	}

	public int getReadState() {
		return readstate;
	}

	public void setReadState(int readstate) {
		this.readstate = readstate;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getNewsimage() {
		return newsimage;
	}

	public void setNewsimage(String newsimage) {
		this.newsimage = newsimage;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClickcount() {
		return clickcount;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public String getPreviousvalue() {
		return previousvalue;
	}

	public void setPreviousvalue(String previousvalue) {
		this.previousvalue = previousvalue;
	}

	public String getForecasevalue() {
		return forecasevalue;
	}

	public void setForecasevalue(String forecasevalue) {
		this.forecasevalue = forecasevalue;
	}

	public String getCurrentvalue() {
		return currentvalue;
	}

	public void setCurrentvalue(String currentvalue) {
		this.currentvalue = currentvalue;
	}

	public String getImpact_jiaoxiao() {
		return impact_jiaoxiao;
	}

	public void setImpact_jiaoxiao(String impact_jiaoxiao) {
		this.impact_jiaoxiao = impact_jiaoxiao;
	}

	public String getImpact_duo() {
		return impact_duo;
	}

	public void setImpact_duo(String impact_duo) {
		this.impact_duo = impact_duo;
	}

	public String getImpact_kong() {
		return impact_kong;
	}

	public void setImpact_kong(String impact_kong) {
		this.impact_kong = impact_kong;
	}

	public String getImpact_zhong() {
		return impact_zhong;
	}

	public void setImpact_zhong(String impact_zhong) {
		this.impact_zhong = impact_zhong;
	}

	/**
	 * Only the exact texts "1", "2" and "3" map through; null, "4" or " 2" all give 0, and null is
	 * handled because the literal is the receiver of equals.
	 */
	public int getImportantlevel() {
		if ("1".equals(importantlevel))
			return 1;
		if ("2".equals(importantlevel))
			return 2;
		if ("3".equals(importantlevel))
			return 3;
		return 0;
	}

	public void setImportantlevel(String importantlevel) {
		this.importantlevel = importantlevel;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNewsanal() {
		return newsanal;
	}

	// newsanal is "duo|kong..."; "||" means no impact given
	public void setNewsanal(String newsanal) {
		this.newsanal = newsanal;
		if (newsanal != null && !"".equals(newsanal)) {
			if ("||".equals(newsanal)) {
				if (isFinancCalendar()) {
					setImpact_jiaoxiao("影响较小");
				} else {
					setImpact_jiaoxiao("");
				}
			} else {
				String[] val = newsanal.split("\\|", -1);
				setImpact_duo(val[0]);
				setImpact_kong(val.length > 1 ? val[1] : "");
				setImpact_zhong("");
				setImpact_jiaoxiao("");
			}
		}
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	/**
	 * The empty check guards the calls below, because isFinancCalendar and isNewsTypeSpeaking
	 * dereference newstype without checking it.
	 */
	public boolean isNewsletter() {
		if (TextUtils.isEmpty(newstype)) {
			return false;
		} else {
			// Mixes substring and exact tests: "1021905" matches through "10219", while "116" must
			// match exactly.
			return newstype.contains("10219") || "116".equals(newstype) || newstype.contains("10216") || isFinancCalendar() || isNewsTypeSpeaking();
		}
	}

	public boolean isCollectable() {
		return !isFinancCalendar();
	}

	/**
	 * Requires non-null newstype, since isCollectable, getClickable and setNewsanal reach it
	 * without the empty check; "1021701" matches by substring and "118" must match exactly.
	 */
	public boolean isFinancCalendar() {
		return newstype.contains("10217") || "118".equals(newstype);
	}

	public boolean isNewsTypeSpeaking() {
		return newstype.contains("10218") || "119".equals(newstype);
	}

	/**
	 * A click is allowed only when the item is neither a speaking item nor a calendar item.
	 */
	public boolean getClickable() {
		return !isNewsTypeSpeaking() && !isFinancCalendar();
	}

	public String getIdxid() {
		return idxid;
	}

	public void setIdxid(String idxid) {
		this.idxid = idxid;
	}

	/**
	 * The constant is the receiver of equals, so a null idxid gives false.
	 */
	public synchronized boolean isNonFarm() {
		return Const132.NEWS_NON_FARM.equals(idxid);
	}

	/**
	 * With forecast "0.3%" and current "0.5%", the "%" is stripped and 0.5 >= 0.3 gives true; a
	 * tie also counts as good, and "-" in either value gives false. Both values must be non-null
	 * and numeric once "%" is removed, or equals or parseFloat throws.
	 */
	public synchronized boolean isGood() {
		boolean isGood = false;
		if (!getForecasevalue().equals("-") && !getCurrentvalue().equals("-")) {
			float forecase = Float.parseFloat(getForecasevalue().replace("%", ""));
			float current = Float.parseFloat(getCurrentvalue().replace("%", ""));
			isGood = current >= forecase;
		}
		return isGood;
	}

	public void setSpeaking(boolean isSpeaking) {
		this.isSpeaking = isSpeaking;
	}

	public boolean isSpeaking() {
		return this.isSpeaking;
	}

	@Override
	public String toString() {
		// Leaves out several fields, such as idxid, image, keyword and url.
		final StringBuilder sb = new StringBuilder("FreshNew [");
		sb.append("newsid=").append(newsid);
		sb.append(", newstitle=").append(newstitle);
		sb.append(", publishtime=").append(publishtime);
		sb.append(", newstype=").append(newstype);
		sb.append(", content=").append(content);
		sb.append(", importantlevel=").append(importantlevel);
		sb.append(", country=").append(country);
		sb.append(", previousvalue=").append(previousvalue);
		sb.append(", forecasevalue=").append(forecasevalue);
		sb.append(", currentvalue=").append(currentvalue);
		sb.append(", newsanal=").append(newsanal);
		sb.append(", actiontype=").append(actiontype);
		sb.append(", impact_duo=").append(impact_duo);
		sb.append(", impact_kong=").append(impact_kong);
		sb.append(", impact_zhong=").append(impact_zhong);
		sb.append(", impact_jiaoxiao=").append(impact_jiaoxiao);
		sb.append(']');
		return sb.toString();
	}

}
