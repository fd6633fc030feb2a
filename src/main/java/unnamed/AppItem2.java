package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Row model for AppListAdapter2. Date and size arrive as ready-made text and are shown unchanged.
 * Only icon is package-visible; the other fields are read through getters.
 */
public class AppItem2 {
    private String title;
    private String packageName;
    private String sizeText;
    private String dateText;
    Drawable icon;
    private int count;
    private long lastUsed;

    public AppItem2(String title, Drawable icon, String dateText, String sizeText, String packageName,int count,long lastUsed) {
        this.title = title;
        this.packageName = packageName;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.icon = icon;
        this.count=count;
        this.lastUsed=lastUsed;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getDateText() {
        return dateText;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }

    public long getLastUsed() {
        return lastUsed;
    }
}
