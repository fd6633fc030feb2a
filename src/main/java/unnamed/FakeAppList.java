/*
 * Gson wrapper for an AppEntry list that PrefsHelper stores under "fake_apps_2".
 */
package unnamed;

import java.util.List;

public class FakeAppList {
    List<AppEntry> apps;

    public List<AppEntry> getApps() {
        return apps;
    }

    public void setApps(List<AppEntry> apps) {
        this.apps = apps;
    }
}
