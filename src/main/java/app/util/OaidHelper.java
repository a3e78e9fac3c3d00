/*
 * Obtains the device advertising identifier into the static oaid field and stores it under
 * pref_key_oaid. loadOaid first reuses a stored value; otherwise it starts MdidSdkHelper with this
 * object as listener. The SDK then either answers later through OnSupport, or returns an error
 * code at once that leads to CommonUtils.getDeviceId. Both paths store what they chose, so later
 * launches skip the SDK, and the single instance comes from InstanceHolder.
 */
package app.util;

import app.log.Logger;
import app.prefs.Preferences;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.xiaomi.mitime.App;

import app.utils.CommonUtils;

public class OaidHelper implements IIdentifierListener {


    public static String oaid = "";

    private OaidHelper() {
    }

    public void loadOaid(Context context) {
        String messageOaid = Preferences.getString("pref_key_oaid", "");

        if (!TextUtils.isEmpty(messageOaid)) {
            oaid = messageOaid;
            return;
        }
        // For 1008614 the value arrives later through OnSupport, possibly on a worker thread; the
        // four listed error codes fall through to the device-id path; any other code returns with
        // oaid unchanged.
        final int result = MdidSdkHelper.InitSdk(context, true, this);

        String tag = "MiitHelper";
        String errorMessage = "";
        switch (result) {
            case 1008612:
                errorMessage = "不支持的设备";
                break;
            case 1008613:
                errorMessage = "加载配置文件出错";
                break;
            case 1008611:
                errorMessage = "不支持的设备厂商";
                break;
            case 1008614:
                Logger.info(tag, "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                return;
            case 1008615:
                errorMessage = "反射调用出错";
                break;
            default:
                return;

        }

        Logger.info(tag, errorMessage);

        // SDK unusable: fall back to another device identifier
        oaid = CommonUtils.getDeviceId(context);
        Preferences.putString("pref_key_oaid", oaid);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        Logger.info("MiitHelper", "OnSupport  _supplier = " + idSupplier);
        // A null supplier leaves oaid and the stored preference untouched.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        Logger.info("MiitHelper", "OnSupport  oaid = " + oaid);
        String vaid = idSupplier.getVAID();
        Logger.info("MiitHelper", "OnSupport  vaid = " + vaid);
        String aaid = idSupplier.getAAID();
        Logger.info("MiitHelper", "OnSupport  aaid = " + aaid);


        // The class name is needed because the local oaid above hides the static field; a null
        // OAID becomes "", which then takes the device-id path.
        OaidHelper.oaid = idSupplier.getOAID() == null ? "" : idSupplier.getOAID();
        String vaid2 = idSupplier.getVAID() == null ? "" : idSupplier.getVAID();
        String aaid2 = idSupplier.getAAID() == null ? "" : idSupplier.getAAID();


        if (TextUtils.isEmpty(OaidHelper.oaid)) {
            OaidHelper.oaid = CommonUtils.getDeviceId(App.getAppContext());
        }
        Preferences.putString("pref_key_oaid", OaidHelper.oaid);
    }



    /**
     * Holder idiom: the one OaidHelper is created when InstanceHolder is first accessed, and the
     * private constructor prevents others.
     */
    public static class InstanceHolder {
        public static final OaidHelper INSTANCE = new OaidHelper();
    }


}
