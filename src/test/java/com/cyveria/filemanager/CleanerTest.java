/*
 * Drives the cleaner screens under Robolectric against a faked system. setUp provides two
 * installed apps, a home launcher and a bound CleanerService; helpers add usage stats, storage
 * stats, memory info and granted permissions. Each test builds an activity, advances the main
 * looper through its timed steps, and checks what it saved through PrefsHelper, which intents it
 * started, and what its views, dialogs and notifications show. The fakes are set before the
 * activity is built, except where a delayed post changes memory partway through the animation.
 */
package com.cyveria.filemanager;

import static com.cyveria.filemanager.Fixtures.idle;
import static com.cyveria.filemanager.Fixtures.storage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.ActivityCoolingAnimation;
import com.cyveria.filemanager.Utils.clener.CircleProgressView;
import com.cyveria.filemanager.Utils.clener.CleanerService;
import com.cyveria.filemanager.Utils.clener.ClenerGifActivity;
import com.cyveria.filemanager.Utils.clener.FragmentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry;
import unnamed.AppItem2;
import unnamed.CacheCleanFragment;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs each AsyncTask's background work at once on the calling thread, so loads finish
        // within the following idle() instead of on a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = storage();
        AppsTest.install(dir, "com.example.notes", "Notes", false, 1536);
        AppsTest.install(dir, "com.example.maps", "Maps", false, 2048);
        // Registers a launcher that answers the home intent, so any code that resolves the home
        // app finds one package.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        // The service binds as on the device: each bindService connects to one running instance.
        CleanerService service = Robolectric.setupService(CleanerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanerService.class), service.onBind(null));
    }

    private void usage(String pkg, long foregroundMillis) {
        usage(pkg, foregroundMillis, 0);
    }

    /** Foreground time in the daily bucket of daysAgo. */
    private void usage(String pkg, long foregroundMillis, int daysAgo) {
        // end lies daysAgo whole days before now, and the bucket starts an hour earlier. With
        // daysAgo 2 the bucket ends 172,800,000 ms back. The long literal keeps the product in
        // long arithmetic.
        long end = System.currentTimeMillis() - daysAgo * 86400000L;
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(end - 3600000)
                .setLastTimeStamp(end).setTotalTimeInForeground(foregroundMillis).build());
    }

    private void grantStorage() {
        // Tests that skip this call see the permission request instead of the cleaner's normal
        // flow.
        shadowOf(app).grantPermissions(CacheCleanFragment.REQUIRED_PERMISSIONS);
    }

    private static List<String> names(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) names.add(app.getName());
        return names;
    }

    @Test
    public void homeAsksForPermissionsThenUsageAccessOnce() {
        // With nothing granted, the first launch is expected to request exactly
        // REQUIRED_PERMISSIONS, in that order.
        FragmentMainActivity activity = Robolectric.setupActivity(FragmentMainActivity.class);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentMain"));
        assertArrayEquals(CacheCleanFragment.REQUIRED_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantStorage();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("FragmentMain");
        // The grant on the shadow comes first, so any recheck inside the callback also passes.
        // Each 0 in the results is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(0, CacheCleanFragment.REQUIRED_PERMISSIONS, new int[]{0, 0, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.usage_access_description), message.getText().toString());
        dialog.dismiss();
        // After the usage-access dialog is dismissed, a resume must not show it again, so the
        // latest dialog stays the dismissed one.
        home.onResume();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeSavesTheAppsToStopAndOpensBothJobs() {
        grantStorage();
        // Notes gets 60,000 ms today and 30,000 ms two days ago, which sum to the 90,000 checked
        // below. Maps has zero foreground time and the app's own package has 60,000 ms. The test
        // expects only Notes in both saved lists.
        usage("com.example.notes", 60000);
        usage("com.example.notes", 30000, 2);
        usage("com.example.maps", 0);
        usage(app.getPackageName(), 60000);
        FragmentMainActivity activity = Robolectric.setupActivity(FragmentMainActivity.class);
        idle();
        assertEquals(List.of("com.example.notes"), names(PrefsHelper.getAppsToStop(activity)));
        // The foreground time of all its days.
        assertEquals(90000, PrefsHelper.getAppsToStop(activity).get(0).getTimestamp());
        assertEquals(List.of("com.example.notes"), names(PrefsHelper.getFakeApps(activity)));

        // The cool button is expected to start the cooling animation with extra boost set to the
        // string "1", not a number.
        activity.findViewById(R.id.ic_cool).performClick();
        Intent cool = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCoolingAnimation.class.getName(), cool.getComponent().getClassName());
        assertEquals("1", cool.getStringExtra("boost"));

        // The clean button adds FragmentClean through a transaction, which is committed only once
        // idle() runs the looper.
        activity.findViewById(R.id.ic_clean).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentClean"));
    }

    @Test
    public void cacheCleanerShowsTheFiguresAndSweepsTheApps() {
        grantStorage();
        // The data partition gets 1,000,000 blocks, with 400,000 free and 400,000 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 400000, 400000);
        // The two caches add up to 3,000,000 + 2,000,000 = 5,000,000 bytes, the cache value used
        // below.
        StorageStatsManagerStats.add(app, "com.example.notes", 3000000);
        StorageStatsManagerStats.add(app, "com.example.maps", 2000000);
        FragmentMainActivity activity = Robolectric.setupActivity(FragmentMainActivity.class);
        activity.showFragment(1, 0);
        // Commits the transaction from showFragment, so findFragmentByTag can find the clean
        // fragment right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        CacheCleanFragment clean = (CacheCleanFragment) activity.getSupportFragmentManager().findFragmentByTag("FragmentClean");
        View root = clean.getView();
        RecyclerView apps = root.findViewById(R.id.recycler_view);
        List<String> listed = new ArrayList<>();
        for (AppItem2 item : clean.apps) listed.add(item.getTitle());
        assertTrue(listed.containsAll(List.of("Notes", "Maps")));
        assertEquals(listed.size(), apps.getAdapter().getItemCount());
        idle();

        // The ring: the cache (5 MB) against the storage, as CacheCleanFragment scales it.
        long total = 1000000L * ShadowStatFs.BLOCK_SIZE;
        long cache = 5000000L;
        // Integer division truncates total / cache, so max lands near cache but not exactly on it.
        // If total were 4,096,000,000, total / cache would be 819 and max would be 5,001,221. The
        // delta of 1 below absorbs rounding in the ring's values.
        long max = total / (total / cache);
        CircleProgressView ring = root.findViewById(R.id.memory_progress_bar);
        assertEquals(max, ring.maxValue, 1);
        // The animation is expected to end at 62 percent of max.
        assertEquals((long) (0.62 * max), ring.animationEndValue, 1);

        // After five seconds of looper time, the sweep has emptied the list and the empty view is
        // showing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, apps.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_view).getVisibility());

        // Three seconds later, the size label shows the 5,000,000-byte cache formatted by
        // formatShortFileSize inside the clean_size string.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.clean_size, Formatter.formatShortFileSize(app, cache)),
                ((TextView) root.findViewById(R.id.text_memory_size)).getText().toString());
    }

    @Test
    public void theNotificationsChoiceOpensItsScreen() {
        grantStorage();
        // A notif extra of "clean" opens the clean fragment directly.
        FragmentMainActivity clean = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent(app, FragmentMainActivity.class).putExtra("notif", "clean")).setup().get();
        clean.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(clean.getSupportFragmentManager().findFragmentByTag("FragmentClean"));

        // A notif extra of "boost" starts the cooling screen with the same boost extra as the home
        // button.
        FragmentMainActivity boost = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent(app, FragmentMainActivity.class).putExtra("notif", "boost")).setup().get();
        Intent cooling = shadowOf(boost).getNextStartedActivity();
        assertEquals(ActivityCoolingAnimation.class.getName(), cooling.getComponent().getClassName());
        assertEquals("1", cooling.getStringExtra("boost"));
    }

    @Test
    public void coolingStopsTheSavedAppsAndShowsTheMemoryFreed() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts with 3,000,000,000 of 4,000,000,000 bytes in use.
        memory(am, 3000000000L);
        List<AppEntry> apps = List.of(new AppEntry("com.example.notes", "Notes", 60000),
                new AppEntry("com.example.maps", "Maps", 30000));
        // Both saved lists hold Notes first and then Maps.
        PrefsHelper.saveFakeApps(app, apps);
        PrefsHelper.saveAppsToStop(app, apps);
        ActivityCoolingAnimation activity = Robolectric.buildActivity(ActivityCoolingAnimation.class,
                new Intent(app, ActivityCoolingAnimation.class).putExtra("boost", "1")).setup().get();
        // The processes stop while the spinner turns (from 1.5 s to 4.3 s): used memory drops by 100 MB.
        new Handler(Looper.getMainLooper()).postDelayed(() -> memory(am, 2900000000L), 2000);
        // After three seconds the post at two seconds has run. The shadow keeps only the last
        // package given to killBackgroundProcesses, and the check expects Maps, the last saved
        // entry. The fake-apps list is expected to be cleared by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
        assertTrue(PrefsHelper.getFakeApps(app).isEmpty());
        // Eight seconds in total, by which point the result text is expected to be shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("500.0 MB cleaned", ((TextView) activity.findViewById(R.id.mem_cleaned)).getText().toString());
    }

    /** Sets the used memory to used of 4 GB. */
    private static void memory(ActivityManager am, long used) {
        // availMem is derived from used. For example, 2,900,000,000 used leaves 1,100,000,000
        // available.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000000000L;
        info.availMem = info.totalMem - used;
        shadowOf(am).setMemoryInfo(info);
    }

    @Test
    public void animationScreenPlaysAndBackOpensTheCleaner() {
        // setupActivity runs through resume, so the GIF view's animation is already attached. Back
        // is expected to open FragmentMainActivity rather than only finish.
        ClenerGifActivity activity = Robolectric.setupActivity(ClenerGifActivity.class);
        assertNotNull(activity.findViewById(R.id.imageViewGIF).getAnimation());
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bootStartsTheServiceWhichPostsItsNotification() {
        // setPackage limits delivery of the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        // Robolectric only records the service start. The test therefore creates the service from
        // the recorded intent and runs its start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("1", start.getStringExtra("withNotif"));
        // Flags 0 and startId 1. This first run is expected to post exactly one notification, and
        // tapping it opens FragmentMainActivity.
        Robolectric.buildService(CleanerService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(FragmentMainActivity.class.getName(), open.getComponent().getClassName());

        // commit writes synchronously, so the next start already sees notification_1 turned off.
        PrefsHelper.getPrefs(app).edit().putBoolean("notification_1", false).commit();
        // Clearing the first notification means the null check below proves that the second start
        // posted nothing under id 1.
        nm.cancelAll();
        Robolectric.buildService(CleanerService.class, start).create().startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(1));
    }

    /** Cache sizes as the system reports them. */
    static class StorageStatsManagerStats {
        /**
         * Records cacheBytes for pkg on the default volume for the current user, which is the
         * entry the storage stats service returns for that package.
         */
        static void add(Context context, String pkg, long cacheBytes) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = cacheBytes;
            shadowOf((android.app.usage.StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                    .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
        }
    }
}
