/*
 * Runs a full-screen cleaning animation that closes a list of apps one by one, with a native ad
 * shown when one loads. onCreate picks a mode from the launching intent, saves and reloads the app
 * list, then does one of two things: it fades the spinner out when no apps are listed, or after
 * one second it computes fly paths and starts the spinner. The spinner's start triggers a chain of
 * 400 ms icon flights, and each flight removes its app from runningApps, kills its background
 * processes and starts the next one. The spinner's end shows freed memory in mode 1 or an
 * estimated battery time in mode 2. A battery receiver registered between onResume and onPause
 * keeps batteryLevel current for mode 2.
 */
package com.cyveria.filemanager.Utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyveria.filemanager.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.AppEntry;
import unnamed.PrefsHelper;

public class ActivityCoolingAnimation extends Activity {

    /**
     * Preference key under which saveApps stores the app list as JSON and loadApps reads it back.
     */
    public static String DATA_KEY = "all_data";

    private ImageView spinnerView;
    private ImageView appIcon;
    private PackageManager packageManager;
    /**
     * Apps still to be closed; flyIconAway removes each entry once its icon has flown, so the
     * list's size drives the progress counter.
     */
    private List<AppEntry> runningApps;
    /**
     * Icon start and end positions filled by computeFlyPaths once the spinner has been laid out;
     * null until StartAnimationTask runs.
     */
    private List<FlyPath> flyPaths;
    /**
     * List size when the animation began, used as the counter's denominator and to scale the
     * spinner's turns and duration.
     */
    private int totalApps;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();
    /**
     * Battery percent from 0 to 100, set by BatteryReceiver; it stays 0 until a battery broadcast
     * has been received.
     */
    private int batteryLevel;
    /**
     * Used RAM in bytes recorded before memory is freed, the baseline that showMemoryFreed
     * compares against.
     */
    private long usedMemory = 0;
    private TextView statusText;
    /**
     * 0 when the intent has neither extra, 1 with the "boost" extra, 2 with the "battery" extra;
     * "boost" wins if both are present.
     */
    private int mode = 0;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booster_animation);

        spinnerView = findViewById(R.id.spinner);
        appIcon = findViewById(R.id.icon);
        statusText = findViewById(R.id.mem_cleaned);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("boost")) {
                statusText.setText(getString(R.string.cleaning_up_memory));
                mode = 1;
            } else if (intent.hasExtra("battery")) {
                mode = 2;
            }
        }

        adContainer = findViewById(R.id.ad_frame);

        // Any ad failure is swallowed, so the animation runs even without an ad.
        try {
            loadAd();
        } catch (Exception e) {

        }

        packageManager = getPackageManager();

        runningApps = PrefsHelper.getAppsToStop(this);
        // Only a non-empty list replaces the saved one; an empty list leaves any earlier save in
        // place, so the reload below can return apps saved by an earlier run, or null if nothing
        // was ever saved.
        if (!runningApps.isEmpty() || runningApps.size() >= 2) {
            saveApps(this, runningApps, DATA_KEY);
        }
        runningApps = loadApps(this, DATA_KEY);

        // With nothing to close only the spinner fade-out plays; otherwise the delayed task starts
        // the spinner and the flight chain.
        if (runningApps == null || runningApps.isEmpty()) {
            playFadeOut();
        } else {
            totalApps = runningApps.size();
            updateProgressText();
            new Handler().postDelayed(new StartAnimationTask(), 1000);
        }
    }

    /**
     * Serialises the list with Gson, and commit writes it synchronously before returning.
     */
    void saveApps(Context context, List<AppEntry> apps, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonApps = gson.toJson(apps);

        editor.putString(key, jsonApps);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored under key, since Gson yields null for a null string; the
     * TypeToken keeps AppEntry as the element type when deserialising.
     */
    public static List<AppEntry> loadApps(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = new Gson();
        String jsonApps = settings.getString(key, null);
        Type type = new TypeToken<List<AppEntry>>() {
        }.getType();
        List<AppEntry> apps = gson.fromJson(jsonApps, type);

        return apps;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows appEntry's icon, or the default activity icon when the package is not found, and moves
     * it along flyPath for 400 ms while it shrinks from 1.2 to nothing and fades to half opacity.
     */
    private void flyIconAway(FlyPath flyPath, final AppEntry appEntry) {

        try {
            appIcon.setImageDrawable(packageManager.getApplicationIcon(appEntry.getName()));
        } catch (PackageManager.NameNotFoundException e) {
            appIcon.setImageDrawable(packageManager.getDefaultActivityIcon());
        }

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator flyXAnimator = ObjectAnimator.ofFloat(appIcon, "translationX", flyPath.startX, flyPath.endX);
        ObjectAnimator flyYAnimator = ObjectAnimator.ofFloat(appIcon, "translationY", flyPath.startY, flyPath.endY);
        ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(appIcon, "scaleX", 1.2f, 0.0f);
        ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(appIcon, "scaleY", 1.2f, 0.0f);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(appIcon, "alpha", 1.0f, 0.5f);
        animSet.playTogether(flyXAnimator, flyYAnimator, shrinkXAnimator, shrinkYAnimator, fadeAnimator);

        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(400);
        animSet.start();

        // Kill the app once its icon has flown away, then animate the next one
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 400 ms delay matches the flight's duration, so the next icon replaces the
                // image only after this one has gone; the next app is always get(0) because each
                // flown entry is removed here.
                runningApps.remove(appEntry);
                updateProgressText();
                killApp(appEntry.getName());
                if (!runningApps.isEmpty()) {
                    // The random index runs from 0 to 8, choosing among the first nine paths.
                    flyIconAway(flyPaths.get((int) (Math.random() * 9)), runningApps.get(0));
                }
            }
        }, 400);
    }

    /**
     * Only mode 0 shows the counter as remaining over total, e.g. "2/5" after three of five apps
     * are closed.
     */
    private void updateProgressText() {
        if (mode == 0) {
            statusText.setText(getString(R.string.closing_apps) + "\n" + runningApps.size() + "/" + totalApps);
        }
    }


    /**
     * Fades the spinner out after 500 ms; CoolingAnimationListener frees memory when the fade
     * starts and writes the final status when it ends.
     */
    private void playFadeOut() {
        final Animation animation = AnimationUtils.loadAnimation(ActivityCoolingAnimation.this, R.anim.abc_fade_out);

        animation.setAnimationListener(new CoolingAnimationListener());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spinnerView.startAnimation(animation);
            }
        }, 500);
    }

    private void animateSpinner(final AppEntry appEntry) {
        // Turns once per app over totalApps*400+2000 ms, e.g. 3 apps give 1080 degrees over 3200
        // ms, so the 400 ms flights fit inside with 2 s to spare.
        final ObjectAnimator spinnerAnimator = ObjectAnimator.ofFloat(spinnerView, "rotation", 0.0f, 360.0f * totalApps);
        spinnerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinnerAnimator.setDuration(totalApps * 400 + 2000);

        spinnerAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Memory is measured and collected as the spin begins, so showMemoryFreed has a
                // baseline when the spin ends.
                if (mode == 1) {
                    recordMemoryBefore();
                    freeMemory();
                }

                // Starts the flight chain with the first app; every later flight is scheduled from
                // flyIconAway.
                flyIconAway(flyPaths.get((int) (Math.random() * 9)), appEntry);
                appIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (mode == 1) {
                    showMemoryFreed();
                } else if (mode == 2) {

                    try {
                        // INTERVAL_DAY is a long, which keeps the product out of int overflow,
                        // since 100 × 86,400,000 exceeds the int range. This maps the battery
                        // percent onto 24 hours. For example, 37 gives 31,968,000 ms, which reads
                        // as 8 h 52 min.
                        long millis = (batteryLevel * AlarmManager.INTERVAL_DAY) / 100;
                        long min = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
                        statusText.setText(getString(R.string.closing_apps) + "\n" +
                                TimeUnit.MILLISECONDS.toHours(millis) + " h " + min + " min");
                    } catch (Exception e) {

                    }
                }
                new Handler().postDelayed(new RotationEndDelay(), 1500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            class RotationEndDelay implements Runnable {
                @Override
                public void run() {
                }
            }
        });
        // Setting the pivot after the 500 ms delay, rather than when the animator is built, uses
        // the spinner's laid-out width and height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // make the spinner buzz around in a circle
                spinnerView.setPivotX(spinnerView.getWidth() / 2);
                spinnerView.setPivotY(spinnerView.getHeight() / 2);
                spinnerAnimator.start();
            }
        }, 500);
    }

    /**
     * Posted one second after onCreate, so computeFlyPaths reads spinner geometry after layout,
     * since getX and getWidth return 0 before it; the spin runs for the first app.
     */
    class StartAnimationTask implements Runnable {
        @Override
        public void run() {
            flyPaths = computeFlyPaths();
            AppEntry first = runningApps.get(0);
            animateSpinner(first);
        }
    }

    /**
     * Handles the fade-out used when no apps are listed, with the same start and end steps as the
     * spinner plus a success message for mode 0.
     */
    class CoolingAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            if (mode == 1) {
                recordMemoryBefore();
                freeMemory();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mode == 1) {
                showMemoryFreed();
            } else if (mode == 2) {
                try {
                    // Uses the spinner's end mapping; e.g. 50 percent gives 43,200,000 ms, shown
                    // as 12 h 0 min.
                    long millis = (batteryLevel * AlarmManager.INTERVAL_DAY) / 100;
                    long min = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
                    statusText.setText(getString(R.string.closing_apps) + "\n" +
                            TimeUnit.MILLISECONDS.toHours(millis) + " h " + min + " min");
                } catch (Exception e) {

                }
            } else {
                statusText.setText("Optimized successfully");
            }

            new Handler().postDelayed(new FadeEndDelay(), 1500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        class FadeEndDelay implements Runnable {
            @Override
            public void run() {
            }
        }
    }

    /**
     * Drops pkg from the list PrefsHelper.getFakeApps returns, if it is there, saves that list,
     * then asks the system to kill the package's background processes.
     */
    private void killApp(String pkg) {
        List<AppEntry> fakeApps = PrefsHelper.getFakeApps(this);
        for (AppEntry app : fakeApps) {
            if (app.getName().equals(pkg)) {
                // The break right after the removal stops the iterator from advancing over the
                // changed list, which would otherwise throw ConcurrentModificationException.
                fakeApps.remove(app);
                PrefsHelper.saveFakeApps(this, fakeApps);
                break;
            }
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(pkg);
    }

    public void freeMemory() {
        // Runs pending finalizers and requests garbage collection in this app's own process; the
        // runtime may treat the gc calls as hints.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Stores used memory, meaning total minus available, in usedMemory. showMemoryFreed compares
     * against this baseline.
     */
    private void recordMemoryBefore() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        usedMemory = mi.totalMem - mi.availMem;
    }

    /**
     * Compares used memory now with the baseline: a decrease is shown as a size, and an increase
     * shows the fixed success text. The baseline then moves to the current value, so a later call
     * measures from here.
     */
    private void showMemoryFreed() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long usedMemoryAfter = mi.totalMem - mi.availMem;
        if (usedMemory >= usedMemoryAfter) {
            long result = usedMemory - usedMemoryAfter;

            statusText.setText(formatSize(5 * result, true) + " " + getString(R.string.cleaned).toLowerCase());

        } else {
            statusText.setText("Optimized successfully");
        }
        usedMemory = usedMemoryAfter;
    }

    /**
     * Uses SI units (1000) or binary units (1024), and exp is the largest power of unit not above
     * bytes. For example, 1,536,000 with si gives exp 2, prefix M and "1.5 MB", while 2048 without
     * si gives "2.0 KiB". Values below unit print as plain bytes, which also keeps exp at 1 or
     * more for the prefix lookup.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps each unregister paired with a
        // register; battery updates arrive only while the activity is in the foreground.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryChanged(intent);
        }
    }

    private void onBatteryChanged(Intent intent) {
        // Scales the raw level to a percent with integer math, e.g. level 150 on scale 200 gives
        // 75; a missing scale counts as 100 and a missing level as 0.
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * Builds ten translation paths for the icon, each starting near the spinner's position at
     * fixed dp offsets. Every path ends half a spinner width to the left of that position and half
     * a height above it.
     */
    private List<FlyPath> computeFlyPaths() {
        int spinnerPosStartX = (int) (spinnerView.getX() - spinnerView.getWidth() / 2);
        int spinnerPosStartY = (int) (spinnerView.getY() - spinnerView.getHeight() / 2);

        int out1StartX = (int) ((spinnerView.getX()));
        int out1EndX = (int) spinnerView.getX() - spinnerView.getWidth();
        int out1StartY = (int) ((spinnerView.getY()));
        int out1EndY = (int) spinnerView.getY() - spinnerView.getHeight();

        // One dp in pixels for this display; each offset is that value multiplied and truncated,
        // e.g. at a density of 2.0 pixel35 is 70.
        float pixel1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int pixel5 = (int) (pixel1 * 5);
        int pixel10 = (int) (pixel1 * 10);
        int pixel15 = (int) (pixel1 * 15);
        int pixel25 = (int) (pixel1 * 25);
        int pixel35 = (int) (pixel1 * 35);
        int pixel50 = (int) (pixel1 * 50);
        int pixel100 = (int) (pixel1 * 100);
        int pixel60 = (int) (pixel1 * 60);
        int pixel20 = (int) (pixel1 * 20);
        int pixel130 = (int) (pixel1 * 130);

        List<FlyPath> flyPaths = new ArrayList();
        flyPaths.add(new FlyPath(out1StartX - pixel5, out1StartY - pixel15, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1EndX + pixel10, out1EndY + pixel15, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1StartX + pixel25, out1EndY + pixel5, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1EndX + pixel5, out1StartY - pixel35, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1StartX - pixel15, out1EndY + pixel35, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1StartX + pixel50, out1StartY - pixel15, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1StartX + pixel100, out1EndY + pixel5, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1EndX - pixel60, out1StartY - pixel20, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1StartX - pixel5, out1StartY + pixel100, spinnerPosStartX, spinnerPosStartY));
        flyPaths.add(new FlyPath(out1EndX + pixel5, out1StartY + pixel130, spinnerPosStartX, spinnerPosStartY));
        return flyPaths;
    }

    /**
     * Start and end translation for one icon flight, in pixels.
     */
    class FlyPath {
        int startX, startY;
        int endX, endY;

        public FlyPath(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }


    /**
     * Requests one native ad for AppConfig.nativeAdUnitId. When it loads, it is inflated from
     * ad_unified, filled by populateAdView and replaces anything in adContainer. Failed loads are
     * ignored and exceptions only logged.
     */
    private void loadAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId);
            AdLoader adLoader = null;

            try {
                adLoader = builder.forUnifiedNativeAd(

                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                                    populateAdView(unifiedNativeAd, adView);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                } catch (Exception e) {
                                    Log.e("new", "" + e.getMessage());
                                }
                            }
                        }
                ).withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }
                        }
                ).build();
            } catch (Exception e) {
                Log.e("vow", "" + e.getMessage());
            }
            // If build threw, adLoader is still null here, and the resulting exception is caught
            // and logged by the outer handler.
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Log.e("ad_log", "" + e.getMessage());
        }
    }

    /**
     * Video ads use the MediaView and hide the wide image; other ads show their first image, if
     * any, and hide the MediaView. setNativeAd comes last, after every asset view has been
     * registered and filled.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.wide_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();

            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {

            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon hides its view with GONE, while a missing price or store uses INVISIBLE,
        // which keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);
    }
}
