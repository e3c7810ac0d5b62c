/*
 * Single access point to the rate tables; every call goes through the application's DaoSession.
 * The load methods return new ArrayLists, so callers can change them without touching greenDAO's
 * lists. The two update methods replace a whole table with the given list. loadSelectedPaijias
 * joins the board rates with the code list kept in AppSettings.
 */
package com.elvinex.live.finance.m225.rates;

import android.content.Context;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m225.data.IndexUer;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.m225.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate store in the "UerDB" database: the user's currencies (Uer, in their saved order), every
 * currency the rates API knows (IndexUer) and the bank board rates (Paijia).
 */
public class RateRepository {

    private static RateRepository instance;

    private final Context context;

    /**
     * Keeps only the application context, so the singleton holds no activity alive.
     */
    private RateRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RateRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RateRepository(context);
        }
        return instance;
    }

    private DaoSession session() {
        return MyApplication.getInstances().getDaoSession();
    }

    public List<Uer> loadUers() {
        return new ArrayList<>(session().getUerDao().loadAll());
    }

    public void clearUers() {
        session().getUerDao().deleteAll();
    }

    public void saveUers(List<Uer> uers) {
        session().getUerDao().insertInTx(uers);
    }

    public void saveUer(Uer uer) {
        session().getUerDao().insert(uer);
    }

    /**
     * Deletes every row with that code, whatever its other fields; entity objects that were
     * already loaded are not detached.
     */
    public void deleteUer(Uer uer) {
        session().getUerDao().queryBuilder()
                .where(com.elvinex.live.finance.m225.gen.UerDao.Properties.Code.eq(uer.getCode()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public List<IndexUer> loadIndexUers() {
        return new ArrayList<>(session().getIndexUerDao().loadAll());
    }

    /**
     * Rows not in the list are gone afterwards, and an empty list leaves the table empty.
     */
    public void updateIndexUers(List<IndexUer> indexUers) {
        session().getIndexUerDao().deleteAll();
        session().getIndexUerDao().insertInTx(indexUers);
    }

    public List<Paijia> loadPaijias() {
        return new ArrayList<>(session().getPaijiaDao().loadAll());
    }

    public void updatePaijias(List<Paijia> paijias) {
        session().getPaijiaDao().deleteAll();
        session().getPaijiaDao().insertInTx(paijias);
    }

    /**
     * The board rates whose codes the user picked, in the order of the stored "A,B," code list.
     */
    public List<Paijia> loadSelectedPaijias() {
        List<Paijia> all = loadPaijias();
        List<Paijia> selected = new ArrayList<>();
        // Java's split drops trailing empty strings, so "USD,EUR," yields USD and then EUR. An
        // empty setting yields one empty string, which the length check skips. Codes missing from
        // the board are skipped, and a code listed twice is added twice.
        for (String code : AppSettings.getPaijiaCode(context).split(",")) {
            for (Paijia paijia : all) {
                if (code.length() > 0 && code.equals(paijia.getCode())) {
                    selected.add(paijia);
                    break;
                }
            }
        }
        return selected;
    }
}
