package app.upgrade;

import java.io.Serializable;

/**
 * data transfer object of the upgrade info
 */
public class UpgradeInfo implements Serializable {

    /**
     * version of the latest apk
     */
    public int versionCode;
    /**
     * url point to the latest apk
     */
    public String url;
    /**
     * hash code of the latest apk
     */
    public String hash;

    /**
     * Empty means a full upgrade; startDownload starts nothing when it is set.
     */
    public String patchUrl;

    public String getPatchUrl() {
        return patchUrl;
    }

    /**
     * Accepts the name and discards it.
     */
    public void setFileName(String fileName) {
    }

}
