/*
 * Maps Paijia to the key-less, all-text table PAIJIA with ten columns, code first. Properties,
 * toColumns and fromColumns share one order, which TextEntityDao follows when it creates the
 * table, binds an insert and reads a row back.
 */
package com.elvinex.live.finance.m225.gen;

import com.elvinex.live.finance.m225.data.Paijia;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIJIA" of the rate database.
 */
public class PaijiaDao extends TextEntityDao<Paijia> {

    public static final String TABLENAME = "PAIJIA";

    /**
     * Columns of table "PAIJIA", in the order they are bound and read.
     */
    public static class Properties {
        /**
         * Unlike INDEX_UER, code is column 0 and name column 1; the ordinals 0 to 9 are the
         * positions both conversion methods use.
         */
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TradeUnit = new Property(2, String.class, "tradeUnit", false, "TRADEUNIT");
        public final static Property Last = new Property(3, String.class, "last", false, "LAST");
        public final static Property QuoteTime = new Property(4, String.class, "quoteTime", false, "QUOTETIME");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        /**
         * The four quote columns follow country as Cbuy, Csell, Hbuy and Hsell at positions 6 to
         * 9; moving one means changing Properties, toColumns and fromColumns together.
         */
        public final static Property Cbuy = new Property(6, String.class, "cbuy", false, "CBUY");
        public final static Property Csell = new Property(7, String.class, "csell", false, "CSELL");
        public final static Property Hbuy = new Property(8, String.class, "hbuy", false, "HBUY");
        public final static Property Hsell = new Property(9, String.class, "hsell", false, "HSELL");
    }

    public PaijiaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Passes the ten properties in ordinal order, so the statement lists CODE through HSELL,
        // each as TEXT.
        createTable(db, TABLENAME, new Property[]{Properties.Code, Properties.Name, Properties.TradeUnit, Properties.Last, Properties.QuoteTime, Properties.Country, Properties.Cbuy, Properties.Csell, Properties.Hbuy, Properties.Hsell}, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected String[] toColumns(Paijia entity) {
        // A null getter result leaves its slot unbound, which stores NULL in that column.
        return new String[]{entity.getCode(), entity.getName(), entity.getTradeUnit(), entity.getLast(), entity.getQuoteTime(), entity.getCountry(), entity.getCbuy(), entity.getCsell(), entity.getHbuy(), entity.getHsell()};
    }

    @Override
    protected Paijia fromColumns(String[] v) {
        // Ten values in, so the Paijia constructor must take them in the order CODE to HSELL.
        return new Paijia(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
    }
}
