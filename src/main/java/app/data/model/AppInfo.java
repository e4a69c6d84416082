/*
 * Holds an app's package name, display name and version name, all fixed by the constructor;
 * versionCode is never assigned here, so getVersionCode returns 0.
 */
package app.data.model;

public class AppInfo {
    private String packageName;
    private String appName;
    private String versionName;
    private int versionCode;

    public AppInfo(final String packageName, final String appName, final String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppName() {
        return appName;
    }
}
