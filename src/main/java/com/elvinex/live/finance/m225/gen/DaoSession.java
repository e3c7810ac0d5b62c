/*
 * Gives one session its own copies of the three DAO configs, each with the identity scope the
 * session asked for, builds the DAOs on them and registers each against its entity class. The
 * copies let sessions differ in scope type while sharing the master's table settings, and clear
 * empties only this session's caches.
 */
package com.elvinex.live.finance.m225.gen;

import com.elvinex.live.finance.m225.data.IndexUer;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.data.Uer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session on the rate database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uerDaoConfig;
    private final DaoConfig indexUerDaoConfig;
    private final DaoConfig paijiaDaoConfig;

    private final UerDao uerDao;
    private final IndexUerDao indexUerDao;
    private final PaijiaDao paijiaDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so initIdentityScope on this copy does not change the master's config that other
        // sessions clone too.
        uerDaoConfig = daoConfigMap.get(UerDao.class).clone();
        uerDaoConfig.initIdentityScope(type);
        indexUerDaoConfig = daoConfigMap.get(IndexUerDao.class).clone();
        indexUerDaoConfig.initIdentityScope(type);
        paijiaDaoConfig = daoConfigMap.get(PaijiaDao.class).clone();
        paijiaDaoConfig.initIdentityScope(type);

        // Each DAO is built on this session's copy, so its identity cache belongs to this session
        // alone.
        uerDao = new UerDao(uerDaoConfig, this);
        indexUerDao = new IndexUerDao(indexUerDaoConfig, this);
        paijiaDao = new PaijiaDao(paijiaDaoConfig, this);

        // Registration lets the generic session methods, such as insert(entity), find the DAO from
        // the entity's class.
        registerDao(Uer.class, uerDao);
        registerDao(IndexUer.class, indexUerDao);
        registerDao(Paijia.class, paijiaDao);
    }

    /**
     * Drops what the identity scopes cached.
     */
    public void clear() {
        // Only this session's scopes are cleared; other sessions keep their own caches.
        uerDaoConfig.clearIdentityScope();
        indexUerDaoConfig.clearIdentityScope();
        paijiaDaoConfig.clearIdentityScope();
    }

    public UerDao getUerDao() {
        return uerDao;
    }

    public IndexUerDao getIndexUerDao() {
        return indexUerDao;
    }

    public PaijiaDao getPaijiaDao() {
        return paijiaDao;
    }
}
