/*
 * Static accessors for the app's settings. Simple flags, the language and timestamps live in a
 * private preferences file that is read and written directly. The two AppEntry lists are wrapped
 * in StoppableAppList or FakeAppList and saved as JSON through the shared ComplexPreferences
 * instance. Getters fall back to true, "en", 0 or an empty list when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        // A null context gives null here. The two flag getters check for it, while the setters and
        // other getters call straight through and need a non-null context.
        if (context == null) return null;
        return context.getSharedPreferences("cant_stop", Context.MODE_PRIVATE);
    }

    public static ComplexPreferences getComplexPrefs(Context context) {
        if (context == null) return null;
        // ComplexPreferences keeps one instance, so this file name applies only if this is the
        // first call to getInstance.
        return ComplexPreferences.getInstance(context, "ComplexPreferences", Context.MODE_PRIVATE);
    }

    public static void setFirstStart(Context context, boolean firstStart) {
        getPrefs(context).edit().putBoolean("is_first_start", firstStart).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to enabled when there is no context or the key was never written.
        if (context == null || getPrefs(context) == null) return true;
        return getPrefs(context).getBoolean("notification_1", true);
    }

    public static boolean isLockScreenEnabled(Context context) {
        if (context == null || getPrefs(context) == null) return true;
        return getPrefs(context).getBoolean("lock_screen", true);
    }

    public static String getLanguage(Context context) {
        return getPrefs(context).getString("language", "en");
    }

    public static void setLastCoolTime(Context context, long time) {
        getPrefs(context).edit().putLong("last_cool_time", time).apply();
    }

    public static long getLastCoolTime(Context context) {
        return getPrefs(context).getLong("last_cool_time", 0);
    }

    public static void setCleanTime(Context context, long time) {
        getPrefs(context).edit().putLong("clean_time", time).apply();
    }

    public static void clearAppsToStop(Context context) {
        ComplexPreferences complexPrefs = getComplexPrefs(context);
        StoppableAppList list = new StoppableAppList();
        list.setApps(new ArrayList<AppEntry>());
        // Stores an empty list rather than removing the key, so getAppsToStop then returns that
        // empty list.
        complexPrefs.putObject("apps_to_stop", list);
        complexPrefs.commit();
    }

    public static void saveAppsToStop(Context context, List<AppEntry> list) {
        ComplexPreferences complexPrefs = getComplexPrefs(context);
        StoppableAppList stoppableAppList = new StoppableAppList();
        stoppableAppList.setApps(list);
        complexPrefs.putObject("apps_to_stop", stoppableAppList);
        // commit applies asynchronously, but a following getAppsToStop in the same process already
        // sees the new value.
        complexPrefs.commit();
    }

    public static List<AppEntry> getAppsToStop(Context context) {
        ComplexPreferences complexPrefs = getComplexPrefs(context);
        // Null when nothing is stored or the JSON fails to parse, and then a new empty list is
        // returned instead.
        StoppableAppList stoppableAppList = complexPrefs.getObject("apps_to_stop", StoppableAppList.class);
        if (stoppableAppList != null) {
            return stoppableAppList.getApps();
        }
        return new ArrayList<>();
    }

    public static void saveFakeApps(Context context, List<AppEntry> list) {
        ComplexPreferences complexPrefs = getComplexPrefs(context);
        FakeAppList fakeAppList = new FakeAppList();
        fakeAppList.setApps(list);
        // Kept under its own key, independent of the apps-to-stop list.
        complexPrefs.putObject("fake_apps_2", fakeAppList);
        complexPrefs.commit();
    }

    public static List<AppEntry> getFakeApps(Context context) {
        ComplexPreferences complexPrefs = getComplexPrefs(context);
        FakeAppList fakeAppList = complexPrefs.getObject("fake_apps_2", FakeAppList.class);
        if (fakeAppList != null) {
            return fakeAppList.getApps();
        }
        return new ArrayList<>();
    }
}
