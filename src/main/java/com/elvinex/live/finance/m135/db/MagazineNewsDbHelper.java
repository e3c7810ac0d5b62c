/*
 * Creates both tables the first time newsdbmagazine.db is opened and recreates them on upgrade;
 * SQLiteOpenHelper decides when either runs by comparing DATABASE_VERSION with the stored version.
 */
package com.elvinex.live.finance.m135.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Magazine news database: the channel config table and the kept-news table, with the schema of
 * m131.db.NewsDbHelper and no channels of its own.
 */
public class MagazineNewsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "newsdbmagazine.db";

    /**
     * Raising this runs onUpgrade, which drops both tables and every kept article with them.
     */
    private static final int DATABASE_VERSION = 1;

    public MagazineNewsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on _news_type and on NewsID means a second row with the same key violates the
        // constraint instead of adding a duplicate.
        db.execSQL("create table newsconfig (_id integer primary key AUTOINCREMENT, _news_type text not null UNIQUE, _name text not null, _come_from text not null, _ischecked integer, _position integer); ");
        db.execSQL("create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, ComeFrom text, FirstColImage text); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS newsconfig");
            db.execSQL("DROP TABLE IF EXISTS newskeeped");
            onCreate(db);
        }
    }
}
