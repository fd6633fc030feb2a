/*
 * Reads app usage from UsageStatsManager for the past year in daily buckets. getForegroundApps
 * turns those buckets into one AppEntry per package, with the installed app's label and its total
 * foreground time, and skips packages from getExcludedPackages. The exclusion map is used as a
 * set: its keys are package names and its values are empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageStatsHelper {

    public static final String TAG = "cqv";

    /**
     * Used only to format the query range for debug logs.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

    @SuppressLint("NewApi")
    public static List<UsageStats> queryUsageStats(Context context){
        UsageStatsManager usageStatsManager = getUsageStatsManager(context);
        Calendar cal = Calendar.getInstance();
        long end = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long start = cal.getTimeInMillis();
        Log.d(TAG, "Range start:" + DATE_FORMAT.format(start));
        Log.d(TAG, "Range end:" + DATE_FORMAT.format(end));
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<AppEntry> getForegroundApps(Context context){
        List<UsageStats> list = queryUsageStats(context);
        PackageManager packageManager = context.getPackageManager();
        List<AppEntry> result = new ArrayList<>();
        Map<String, String> excluded = getExcludedPackages(context);
        // A package has one bucket a day; its later buckets add to the entry that the first made.
        Map<String, AppEntry> added = new HashMap<>();
        // Example for one package with buckets of 0, 5,000 and 3,000 ms: the 0 bucket is skipped,
        // the 5,000 bucket creates an entry, and the 3,000 bucket adds to it, giving 8,000.
        for(UsageStats stat:list){
            try {
                // The exclusion and zero-time checks apply only when an entry is created; later
                // buckets are added without them.
                if (added.containsKey(stat.getPackageName())) {
                    AppEntry entry = added.get(stat.getPackageName());
                    entry.setTimestamp(entry.getTimestamp() + stat.getTotalTimeInForeground());
                } else if (stat.getTotalTimeInForeground() > 0 &&
                        !excluded.containsKey(stat.getPackageName())) {
                    // getApplicationInfo throws for a package that is no longer installed, and the
                    // catch below then skips that bucket.
                    AppEntry entry = new AppEntry(stat.getPackageName(), "" + packageManager.getApplicationLabel(packageManager.getApplicationInfo(stat.getPackageName(), PackageManager.GET_META_DATA)), stat.getTotalTimeInForeground());
                    added.put(stat.getPackageName(), entry);
                    result.add(entry);
                }
            }catch (Exception e){

            }
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context){
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

    }

    /**
     * Lists this app, the core "android" package and a fixed set of system and preinstalled
     * packages. It then adds the package of the default home launcher, resolved through an
     * ACTION_MAIN intent with CATEGORY_HOME.
     */
    public static Map<String, String> getExcludedPackages(Context context){
        Map<String, String> map = new HashMap<String, String>();
        map.put(context.getPackageName(), "");
        map.put("android", "");
        map.put("com.google.android.gm", "");
        map.put("com.google.android.gms", "");
        map.put("com.google.android.googlequicksearchbox", "");
        map.put("com.android.vending", "");
        map.put("com.google.android.apps.tycho", "");
        map.put("com.google.android.packageinstaller", "");
        map.put("com.android.settings", "");
        map.put("com.google.android.GoogleCamera", "");
        map.put("com.samsung.android.calendar", "");
        map.put("com.samsung.android.contacts", "");
        map.put("com.samsung.android.phone", "");
        map.put("com.android.systemui", "");
        map.put("com.android.defcontainer", "");
        map.put("com.android.keychain", "");
        map.put("com.android.providers.settings", "");
        map.put("com.android.inputdevices", "");
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolvedInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        map.put(resolvedInfo.activityInfo.packageName, "");
        return map;
    }
}
