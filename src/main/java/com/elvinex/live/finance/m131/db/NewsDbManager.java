/*
 * Opens one of three databases with the same two tables and reads and writes its newsconfig and
 * newskeeped tables. The constructor picks the helper from a string and opens a writable database
 * at once, so every other method uses that one handle. Public query methods return raw cursors
 * that the caller must close, or null when no database opened. The get methods pass those cursors
 * to private readers, which build lists and close the cursor. closeDatabase ends use of the
 * handle.
 */
package com.elvinex.live.finance.m131.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvinex.live.finance.m131.data.NewsConfig;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m135.db.MagazineNewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDbManager {

	/**
	 * Stays null if getWritableDatabase threw; the query methods check for this, while the update,
	 * add and remove methods do not.
	 */
	private SQLiteDatabase database;

	private SQLiteOpenHelper dbHelper;

	/**
	 * "101" selects OtcNewsDbHelper, "news_column_magzine" selects MagazineNewsDbHelper, and null
	 * or any other value selects NewsDbHelper; the null checks keep equals from being called on
	 * null.
	 */
	public NewsDbManager(Context context, String cur_news_content4) {
		if(cur_news_content4 != null && cur_news_content4.equals("101")) {
			dbHelper = new OtcNewsDbHelper(context);
		}else if(cur_news_content4 != null && cur_news_content4.equals("news_column_magzine")){
			dbHelper = new MagazineNewsDbHelper( context );
		}else {
			dbHelper = new NewsDbHelper(context);
		}
		openDatabase();
	}

	/**
	 * Saves list order as _position, so the item at index i gets position i and the first item
	 * gets 0 while the seed starts at 1. Rows match on _news_type, and a type missing from the
	 * table changes nothing. The method returns the row count of the last update only, or -1 for
	 * an empty list. If the third of three items throws, all updates roll back, yet the second
	 * update's count is still returned.
	 */
	public int updateNewsConfigs(List<NewsConfig> newsConfigs) {
		int result = -1;
		database.beginTransaction();
		try {
			for (int i = 0; i < newsConfigs.size(); i++) {
				String w = "";
				String[] whereValues = new String[1];
				ContentValues values = new ContentValues();
				NewsConfig newsConfig = newsConfigs.get(i);
				w = "_news_type=?";
				whereValues[0] = newsConfig.getNews_type();
				values.put("_news_type", newsConfig.getNews_type());
				values.put("_name", newsConfig.getNews_name());
				values.put("_come_from", newsConfig.getNews_come4());
				// A Boolean is stored as 1 or 0, which the _ischecked = 1 and = 0 queries depend
				// on.
				values.put("_ischecked", newsConfig.isChecked());
				values.put("_position", i);
				result = database.update("newsconfig", values, w, whereValues);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
		return result;
	}

	/**
	 * A null cursor yields an empty list; columns are found by name, which works because the
	 * queries use select *.
	 */
	private ArrayList<NewsConfig> readNewsConfigs(Cursor cursor) {
		ArrayList<NewsConfig> newsConfigs = new ArrayList<NewsConfig>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig newsConfig = new NewsConfig();
				newsConfig.setNews_type(cursor.getString(cursor.getColumnIndex("_news_type")));
				newsConfig.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				newsConfig.setNews_name(cursor.getString(cursor.getColumnIndex("_name")));
				newsConfig.setNews_come4(cursor.getString(cursor.getColumnIndex("_come_from")));
				newsConfig.setPosition(cursor.getInt(cursor.getColumnIndex("_position")));
				// Any value above zero counts as checked.
				newsConfig.setChecked(cursor.getInt(cursor.getColumnIndex("_ischecked")) > 0);
				newsConfigs.add(newsConfig);
			}
			cursor.close();
		}
		return newsConfigs;
	}

	public ArrayList<NewsConfig> getCheckedNewsConfigs() {
		Cursor cursor = queryCheckedNewsConfigs();
		return readNewsConfigs(cursor);
	}

	public ArrayList<NewsConfig> getUncheckedNewsConfigs() {
		Cursor cursor = queryUncheckedNewsConfigs();
		return readNewsConfigs(cursor);
	}

	public Cursor queryCheckedNewsConfigs() {
		if (database == null) {
			return null;
		}
		// Ordering by _position returns the columns in the order updateNewsConfigs last saved.
		String sql = "select * from newsconfig where _ischecked = 1 order by _position; ";
		String[] selectionArgs = null;
		return database.rawQuery(sql, selectionArgs);
	}

	public Cursor queryUncheckedNewsConfigs() {
		if (database == null) {
			return null;
		}
		String sql = "select * from newsconfig where _ischecked = 0 order by _position; ";
		String[] selectionArgs = null;
		return database.rawQuery(sql, selectionArgs);
	}

	public void closeDatabase() {
		try {
			// Any exception is ignored, including a NullPointerException when the database never
			// opened.
			database.close();
		} catch (Exception e) {

		}
	}

	/**
	 * synchronized serialises only calls to this method; on failure the field keeps its old value,
	 * which is null on the first call.
	 */
	public synchronized void openDatabase() {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {

		}
	}

	/**
	 * SQLiteDatabase.insert returns -1 rather than throwing on a constraint error, so a duplicate
	 * NewsID or a null title adds no row and no error is shown. ComeFrom is never written and
	 * stays null.
	 */
	public void addKeptNews(NewsModel newsModel) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("NewsID", newsModel.getNews_id());
			values.put("oid", newsModel.getOid());
			values.put("pid", newsModel.getPid());
			values.put("NewsTitle", newsModel.getNews_title());
			values.put("NewsTime", newsModel.getNews_time());
			values.put("FirstColImage", newsModel.getNews_image());
			values.put("COLUMN", newsModel.getNews_column());
			database.insert("newskeeped", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes the row with this NewsID; an unknown id deletes nothing.
	 */
	public void removeKeptNews(String news_id) {
		String w = "(NewsID = ? )";
		String[] whereValues = new String[1];
		whereValues[0] = news_id;
		database.delete("newskeeped", w, whereValues);
	}

	/**
	 * Only five fields are filled, so oid and pid are stored but never read back.
	 */
	private ArrayList<NewsItem> readKeptNews(Cursor cursor) {
		ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsItem newsItem = new NewsItem();
				newsItem.nid = cursor.getString(cursor.getColumnIndex("NewsID"));
				newsItem.title = cursor.getString(cursor.getColumnIndex("NewsTitle"));
				newsItem.publish = cursor.getString(cursor.getColumnIndex("NewsTime"));
				newsItem.picture = cursor.getString(cursor.getColumnIndex("FirstColImage"));
				newsItem.newsColumn = cursor.getString(cursor.getColumnIndex("COLUMN"));
				newsItems.add(newsItem);
			}
			cursor.close();
		}
		return newsItems;
	}

	public ArrayList<NewsItem> getKeptNews() {
		Cursor cursor = queryKeptNews();
		return readKeptNews(cursor);
	}

	private ArrayList<String> readKeptNewsIds(Cursor cursor) {
		ArrayList<String> newsIds = new ArrayList<String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String nid = cursor.getString(cursor.getColumnIndex("NewsID"));
				newsIds.add(nid);
			}
			cursor.close();
		}
		return newsIds;
	}

	public ArrayList<String> getKeptNewsIds() {
		Cursor cursor = queryKeptNewsIds();
		return readKeptNewsIds(cursor);
	}

	public Cursor queryKeptNewsIds() {
		if (database == null) {
			return null;
		}
		String sql = "select NewsID from newskeeped ; ";
		String[] selectionArgs = null;
		return database.rawQuery(sql, selectionArgs);
	}

	public Cursor queryKeptNews() {
		if (database == null) {
			return null;
		}
		// Descending AUTOINCREMENT _id puts the most recently kept article first.
		String sql = "select * from newskeeped order by _id desc; ";
		String[] selectionArgs = null;
		return database.rawQuery(sql, selectionArgs);
	}

}
