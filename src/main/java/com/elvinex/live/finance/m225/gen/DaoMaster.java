/*
 * Sets up the greenDAO rate database: the constructor registers the three DAO classes whose
 * configs sessions clone, createAllTables and dropAllTables run each DAO's static table code, and
 * OpenHelper calls createAllTables when the database is first created. Sessions come from
 * newSession, which passes the shared config map to DaoSession.
 */
package com.elvinex.live.finance.m225.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the rate database ("UerDB"): registers the DAOs and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper; it decides when the helper treats an existing
     * database as older.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each table is made on its own, with no keys or links between them, so their order does
        // not matter.
        UerDao.createTable(db, ifNotExists);
        IndexUerDao.createTable(db, ifNotExists);
        PaijiaDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UerDao.dropTable(db, ifExists);
        IndexUerDao.dropTable(db, ifExists);
        PaijiaDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession reads from daoConfigMap must be registered here, or its lookup
        // there returns null.
        registerDaoClass(UerDao.class);
        registerDaoClass(IndexUerDao.class);
        registerDaoClass(PaijiaDao.class);
    }

    /**
     * The entities carry no key, so sessions keep no identity scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because the tables are new in a freshly created database; a plain CREATE TABLE
            // fails if the table already exists.
            createAllTables(db, false);
        }
    }
}
