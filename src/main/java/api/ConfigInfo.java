package api;

/**
 * SDK init options. appId names the process the SDK runs in (empty means the package's); an app
 * type of -1 means unset.
 */
public class ConfigInfo {
    private String appId;
    private int appType = -1;

    public String getAppId() {
        return appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
