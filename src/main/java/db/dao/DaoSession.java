/*
 * Gives a caller one set of DAOs that share a database and one identity-scope choice. The
 * constructor takes each registered DaoConfig, initialises the identity scope on its own copy, and
 * builds the DAO on that copy. It then registers the DAO by entity class, which lets the base
 * session's generic methods find it. The getters return these fixed instances.
 */
package db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig callLogDaoConfig;
    private final DaoConfig callUserDaoConfig;
    private final DaoConfig statDBDaoConfig;
    private final DaoConfig userAccountDaoConfig;
    private final DaoConfig ownUserInfoDaoConfig;

    private final CallLogDao callLogDao;
    private final CallUserDao callUserDao;
    private final StatDBDao statDBDao;
    private final UserAccountDao userAccountDao;
    private final OwnUserInfoDao ownUserInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session, while the master's
        // map stays shared by every session; a class absent from the map makes get return null,
        // and clone then throws.
        callLogDaoConfig = daoConfigMap.get(CallLogDao.class).clone();
        callLogDaoConfig.initIdentityScope(type);

        callUserDaoConfig = daoConfigMap.get(CallUserDao.class).clone();
        callUserDaoConfig.initIdentityScope(type);

        statDBDaoConfig = daoConfigMap.get(StatDBDao.class).clone();
        statDBDaoConfig.initIdentityScope(type);

        userAccountDaoConfig = daoConfigMap.get(UserAccountDao.class).clone();
        userAccountDaoConfig.initIdentityScope(type);

        ownUserInfoDaoConfig = daoConfigMap.get(OwnUserInfoDao.class).clone();
        ownUserInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all five configs have their scope; passing this links each
        // DAO back to its session.
        callLogDao = new CallLogDao(callLogDaoConfig, this);
        callUserDao = new CallUserDao(callUserDaoConfig, this);
        statDBDao = new StatDBDao(statDBDaoConfig, this);
        userAccountDao = new UserAccountDao(userAccountDaoConfig, this);
        ownUserInfoDao = new OwnUserInfoDao(ownUserInfoDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession calls that take an entity object
        // reach the right table.
        registerDao(CallLog.class, callLogDao);
        registerDao(CallUser.class, callUserDao);
        registerDao(StatDB.class, statDBDao);
        registerDao(UserAccount.class, userAccountDao);
        registerDao(OwnUserInfo.class, ownUserInfoDao);
    }

    public CallLogDao getCallLogDao() {
        return callLogDao;
    }

    public CallUserDao getCallUserDao() {
        return callUserDao;
    }

    public StatDBDao getStatDBDao() {
        return statDBDao;
    }

    public UserAccountDao getUserAccountDao() {
        return userAccountDao;
    }

    public OwnUserInfoDao getOwnUserInfoDao() {
        return ownUserInfoDao;
    }

}
