package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Row model for AppListAdapter2. The size arrives as ready-made text and is shown unchanged.
 * Only icon is package-visible; the other fields are read through getters.
 */
public class AppItem2 {
    private String title;
    private String versionName;
    private String sizeText;
    private String packageName;
    Drawable icon;
    private int versionCode;
    private long installTime;

    public AppItem2(String title, Drawable icon, String packageName, String sizeText, String versionName,int versionCode,long installTime) {
        this.title = title;
        this.versionName = versionName;
        this.sizeText = sizeText;
        this.packageName = packageName;
        this.icon = icon;
        this.versionCode=versionCode;
        this.installTime=installTime;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getInstallTime() {
        return installTime;
    }
}
