/*
 * Maps IndexUer to the key-less, all-text table INDEX_UER. The Properties list, the array from
 * toColumns and the indices read by fromColumns follow one column order, and TextEntityDao uses
 * that order to create the table, bind the eight values and read them back.
 */
package com.elvinex.live.finance.m225.gen;

import com.elvinex.live.finance.m225.data.IndexUer;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INDEX_UER" of the rate database.
 */
public class IndexUerDao extends TextEntityDao<IndexUer> {

    /**
     * Quoted as written into the CREATE and DROP statements.
     */
    public static final String TABLENAME = "INDEX_UER";

    /**
     * Columns of table "INDEX_UER", in the order they are bound and read.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 and must match the positions in toColumns and fromColumns; false
         * marks no column as primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property TradeUnit = new Property(2, String.class, "tradeUnit", false, "TRADEUNIT");
        public final static Property Last = new Property(3, String.class, "last", false, "LAST");
        public final static Property Scaler = new Property(4, String.class, "scaler", false, "SCALER");
        public final static Property QuoteTime = new Property(5, String.class, "quoteTime", false, "QUOTETIME");
        public final static Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property Keywords = new Property(7, String.class, "keywords", false, "KEYWORDS");
    }

    public IndexUerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The array order sets the table's column order, NAME first and KEYWORDS last.
        createTable(db, TABLENAME, new Property[]{Properties.Name, Properties.Code, Properties.TradeUnit, Properties.Last, Properties.Scaler, Properties.QuoteTime, Properties.Country, Properties.Keywords}, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected String[] toColumns(IndexUer entity) {
        // Position i is bound to parameter i + 1, so NAME goes to the first placeholder.
        return new String[]{entity.getName(), entity.getCode(), entity.getTradeUnit(), entity.getLast(), entity.getScaler(), entity.getQuoteTime(), entity.getCountry(), entity.getKeywords()};
    }

    @Override
    protected IndexUer fromColumns(String[] v) {
        // v holds one slot per property, null where the column was NULL, and the IndexUer
        // constructor must take them in this order.
        return new IndexUer(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
    }
}
