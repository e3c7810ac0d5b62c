/*
 * Fills in greenDAO's AbstractDao for entities that have no key and only text columns. A subclass
 * supplies toColumns and fromColumns in its Properties order; this class builds the CREATE and
 * DROP statements, binds the strings of an insert and turns a cursor row back into an entity. The
 * key hooks all report no key, so no row id is written back and refreshing an entity throws.
 */
package com.elvinex.live.finance.m225.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Shared part of the rate DAOs: entities without a key whose columns are all text, bound and read
 * in the order of the DAO's Properties.
 */
public abstract class TextEntityDao<T> extends AbstractDao<T, Void> {

    protected TextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    protected abstract String[] toColumns(T entity);

    protected abstract T fromColumns(String[] values);

    static void createTable(Database db, String table, Property[] properties, boolean ifNotExists) {
        // e.g. table PAIJIA with properties CODE and NAME and ifNotExists true gives CREATE TABLE
        // IF NOT EXISTS "PAIJIA" ("CODE" TEXT,"NAME" TEXT); with no primary key.
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        for (int i = 0; i < properties.length; i++) {
            // The comma goes before every column but the first, so none is left trailing.
            sql.append(i == 0 ? "" : ",").append('"').append(properties[i].columnName).append("\" TEXT");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, String table, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        // One slot per property, read from offset on, since a joined query can place this entity's
        // columns after others.
        String[] values = new String[getProperties().length];
        for (int i = 0; i < values.length; i++) {
            // NULL columns stay null instead of being read as strings.
            values[i] = cursor.isNull(offset + i) ? null : cursor.getString(offset + i);
        }
        return fromColumns(values);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Refreshing an existing entity from a row is not supported; any path that asks for it
        // throws.
        throw new UnsupportedOperationException("entities without a key are not refreshed");
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first matters because null fields are skipped: their placeholders must not keep
        // the previous entity's values, and an unbound placeholder stores NULL.
        stmt.clearBindings();
        String[] values = toColumns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQL parameters count from 1 while column positions count from 0.
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Same binding as above, for the Android statement type AbstractDao also declares.
        stmt.clearBindings();
        String[] values = toColumns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected Void updateKeyAfterInsert(T entity, long rowId) {
        // There is no key to write back after an insert, so the row id is dropped.
        return null;
    }

    @Override
    protected Void getKey(T entity) {
        return null;
    }

    @Override
    protected boolean hasKey(T entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
}
