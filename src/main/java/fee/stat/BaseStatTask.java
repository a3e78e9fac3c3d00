package fee.stat;

import host.app.base.runtime.AppRuntime;

import lib.common.util.log.Logger;

import db.dao.StatDBDao;

/**
 * Base for stats kept in the stat table. A dbId of 0 means the task has not been saved.
 */
public abstract class BaseStatTask {

    public long dbId;
    public long timestamp;

    public static StatDBDao getDao() {
        return Logger.getDaoSession(AppRuntime.getInstance().context).getStatDBDao();
    }

    public abstract void upload();

    /**
     * Runs upload() off the calling thread.
     */
    public void schedule() {
        Logger.runInBackground(this::upload);
    }
}
