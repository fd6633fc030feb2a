/*
 * Holds an app's name, package name, icon and timestamp, all set once by the constructor; the
 * class has no getters.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppData {
    private String name,packageName;
    private long timestamp;
    private Drawable icon;

    public AppData(String name, String packageName, Drawable icon, long timestamp) {
        this.timestamp = timestamp;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
