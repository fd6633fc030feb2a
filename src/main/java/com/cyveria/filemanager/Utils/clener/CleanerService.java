/*
 * Bound service that cleaner screens reach through CleanerServiceBinder and then register
 * listeners on. scanCache runs CacheScanTask: on Android 8 and later it sums the cache bytes that
 * StorageStatsManager reports for each installed app and reports progress after each app. It keeps
 * the apps with a non-zero cache as AppData and stores the total for getCacheSize. scanRunningApps
 * reads the foreground apps synchronously, saves them and the time through PrefsHelper, and passes
 * them to the app-list listener. onStartCommand starts no scan.
 */
package com.cyveria.filemanager.Utils.clener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppData;
import unnamed.AppEntry;
import unnamed.PrefsHelper;
import unnamed.UsageStatsHelper;

/**
 * Scans the cache that the system reports for each installed app, and the apps used in the
 * foreground, for the cleaner screens that bind it. Started with the extra withNotif "1" it posts
 * the cleaner's notification.
 */
public class CleanerService extends Service {

    private static final String CHANNEL_ID = "cleaner";
    private static final int NOTIFICATION_ID = 1;

    /**
     * There is one binder for all clients, and getService returns this instance, so every bound
     * screen shares the same listeners and cacheSize.
     */
    private final IBinder binder = new CleanerServiceBinder();
    /**
     * Only one action listener is kept; a later setOnActionListener call replaces the earlier one.
     */
    private OnActionListener actionListener;
    private OnAppListListener appListListener;
    /**
     * Written only when a cache scan completes: it is 0 before the first scan and holds the latest
     * scan's total afterwards.
     */
    private long cacheSize;

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<AppData> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, boolean success);
    }

    public interface OnAppListListener {
        void onContextReady(Context context);

        void saveAppList(Context context, List<AppEntry> list);
    }

    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "1".equals(intent.getStringExtra("withNotif"))
                && PrefsHelper.isNotificationEnabled(this)) {
            showNotification();
        }
        // START_NOT_STICKY means the system does not recreate the service just to deliver this
        // command again if the process is killed.
        return START_NOT_STICKY;
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setListener(OnAppListListener listener) {
        appListListener = listener;
        // onContextReady is called right away on registration and hands the listener this service
        // as its Context.
        if (listener != null) {
            listener.onContextReady(this);
        }
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void scanCache() {
        new CacheScanTask().execute();
    }

    /** Saves the apps used in the foreground as the apps to stop, with the time of this scan. */
    public void scanRunningApps() {
        List<AppEntry> apps = UsageStatsHelper.getForegroundApps(this);
        PrefsHelper.saveFakeApps(this, apps);
        // Stored as milliseconds since the epoch.
        PrefsHelper.setLastCoolTime(this, System.currentTimeMillis());
        if (appListListener != null) {
            appListListener.saveAppList(this, apps);
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O). Creating the channel on every call
        // is allowed, because the system keeps one channel per id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens FragmentMainActivity. FLAG_UPDATE_CURRENT refreshes a
        // matching existing PendingIntent, and FLAG_IMMUTABLE stops other apps from changing its
        // intent.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, FragmentMainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed NOTIFICATION_ID makes a new post replace the earlier notification, and
        // setAutoCancel removes it when it is tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.browser_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.cleaning_up_memory))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    class CacheScanTask extends AsyncTask<Void, Integer, List<AppData>> {
        /**
         * Summed on the worker thread and copied to cacheSize only in onPostExecute, which runs on
         * the main thread.
         */
        private long total;

        @Override
        protected void onPreExecute() {
            if (actionListener != null) actionListener.onScanStarted(CleanerService.this);
        }

        @Override
        protected List<AppData> doInBackground(Void... params) {
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> installed = pm.getInstalledApplications(0);
            List<AppData> apps = new ArrayList<>();
            // StorageStatsManager exists from API 26. On older versions stats stays null and every
            // app reports 0 cache, so the result list is empty and the total is 0.
            StorageStatsManager stats = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? null
                    : (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
            for (int i = 0; i < installed.size(); i++) {
                ApplicationInfo info = installed.get(i);
                long cache = cacheOf(stats, info.packageName);
                // Apps with no cache are left out of the result but are still counted in the
                // progress.
                if (cache > 0) {
                    total += cache;
                    apps.add(new AppData(info.loadLabel(pm).toString(), info.packageName,
                            info.loadIcon(pm), System.currentTimeMillis()));
                }
                // Progress is sent as (done, total), for example (3, 120) after the third of 120
                // apps. onProgressUpdate forwards it on the main thread.
                publishProgress(i + 1, installed.size());
            }
            return apps;
        }

        /** The cache the system reports for the package; 0 before Android 8, which reports none. */
        private long cacheOf(StorageStatsManager stats, String packageName) {
            if (stats == null) return 0;
            try {
                return stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName,
                        Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (actionListener != null)
                actionListener.onScanProgressUpdated(CleanerService.this, values[0], values[1]);
        }

        @Override
        protected void onPostExecute(List<AppData> apps) {
            // cacheSize is set before the listener runs, so onScanCompleted can already read the
            // new value through getCacheSize.
            cacheSize = total;
            if (actionListener != null) actionListener.onScanCompleted(CleanerService.this, apps);
        }
    }
}
