/*
 * Gson wrapper for an AppEntry list, stored by PrefsHelper under "apps_to_stop".
 */
package unnamed;

import java.util.List;

public class StoppableAppList {
    List<AppEntry> apps;

    public List<AppEntry> getApps() {
        return apps;
    }

    public void setApps(List<AppEntry> apps) {
        this.apps = apps;
    }
}
