/*
 * One parsed response of the live news feed: status fields, a list of NewsLive items under the
 * JSON key "data", and a Keyword block of three strings. Gson matches the other public fields by
 * their own names, and implementing Serializable lets the whole object travel in intents or
 * bundles.
 */
package com.elvinex.live.finance.m132.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsFlashLive implements Serializable {
	public String nfpstart;
	public String nfpend;
	public int refresh;

	public String timestamp;
	public String msg;
	public String code;

	@SerializedName("data")
	public List<NewsLive> data;

	public Keyword keyword;

	/**
	 * Holds three keyword strings whose toString lists all three, null ones included.
	 */
	public static class Keyword implements Serializable {
		public String NF03;
		public String NF04;
		public String NF05;

		public String getNF03() {
			return NF03;
		}

		public void setNF03(String NF03) {
			this.NF03 = NF03;
		}

		public String getNF04() {
			return NF04;
		}

		public void setNF04(String NF04) {
			this.NF04 = NF04;
		}

		public String getNF05() {
			return NF05;
		}

		public void setNF05(String NF05) {
			this.NF05 = NF05;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("Keyword{");
			sb.append("NF03='").append(NF03).append('\'');
			sb.append(", NF04='").append(NF04).append('\'');
			sb.append(", NF05='").append(NF05).append('\'');
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * Returns the list reference itself, so changes to it show in this response; it is null when
	 * the JSON had no "data".
	 */
	public List<NewsLive> getList() {
		return data;
	}

	public Keyword getKeyword() {
		return keyword;
	}

	public void setKeyword(Keyword keyword) {
		this.keyword = keyword;
	}
}
