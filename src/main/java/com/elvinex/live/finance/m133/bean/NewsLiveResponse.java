/*
 * Gson model of the news-flash list response: a status code plus a data list. Each item maps the
 * JSON keys id, picture, title, level and publish.
 */
package com.elvinex.live.finance.m133.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 快讯列表MODEL
 */
public class NewsLiveResponse {
	public int code;

	@SerializedName("data")
	public List<NewsLiveItem> data;

	public List<NewsLiveItem> getData() {
		return data;
	}

	public static class NewsLiveItem {
		@SerializedName("id")
		private String newsId;
		@SerializedName("picture")
		private String picture;
		@SerializedName("title")
		private String title;
		@SerializedName("level")
		public int level;
		@SerializedName("publish")
		private String publishTime;

		/**
		 * The read flag has no SerializedName and is changed through setRead. The adapter uses it
		 * to decide whether a row shows the playing indicator.
		 */
		private boolean read;

		public String getNewsId() {
			return newsId;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public boolean isRead() {
			return read;
		}

		public void setRead(boolean read) {
			this.read = read;
		}

		@Override
		public String toString() {
			// Labels the publish field as unixtimePublish.
			return "A1024News{" + "id='" + newsId + '\'' + ", picture='"
					+ picture + '\'' + ", title='" + title + '\''
					+ ", level='" + level + '\'' + ", unixtimePublish='"
					+ publishTime + '\'' + '}';
		}
	}

}
