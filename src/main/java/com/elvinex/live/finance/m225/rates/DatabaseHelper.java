/*
 * Opens the rate database through greenDAO's OpenHelper; when the schema version changes, it drops
 * the old tables and builds new ones instead of migrating them.
 */
package com.elvinex.live.finance.m225.rates;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvinex.live.finance.m225.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the rate database; on a schema change the tables are made anew, since the rates are
 * fetched again from the server.
 */
public class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate rebuild the tables with the new columns; true skips any
        // table that does not exist.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
