/*
 * Serializable holder for one app entry, with a name, an icon reference and a link, read and
 * written by Gson under the JSON keys app_name, app_icon and app_link.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import java.io.Serializable;

public class AppItem implements Serializable {

    @Expose
    @SerializedName("app_name")
    private String appName;
    @Expose
    @SerializedName("app_icon")
    private String appIcon;
    @Expose
    @SerializedName("app_link")
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

}
