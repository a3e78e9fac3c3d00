/*
 * Base for stat tasks that upload themselves. getDao opens the shared StatDB table, and schedule
 * runs upload on an RxUtils background task.
 */
package fee.stat;

import app.call.AppRuntime;

import app.log.Logger;
import app.rxutil.RxUtils;

import app.db.DbManager;
import db.dao.StatDBDao;

public abstract class BaseStatTask {

    public long dbId;
    public long timestamp;

    public static StatDBDao getDao() {
        return DbManager.getDaoSession(AppRuntime.getInstance().context).getStatDBDao();
    }

    public abstract void upload();

    public void schedule() {
        RxUtils.runAsync(this::upload);
    }
}
