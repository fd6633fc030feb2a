/*
 * A fragment that binds to CleanerService and shows the cache size that service reports, on a
 * circular progress bar and a text label, over an animated wave. It also lists the installed
 * non-system apps, then removes them one at a time with a slide-out until the list is empty, and
 * after that shows an empty view. The service is bound in onCreate. Once connected, it receives
 * this fragment as its listener and starts a scan when storage permissions allow. Scan and clean
 * callbacks then refresh the storage display and a progress dialog. The static
 * AppConfig.appsRemaining flag is shared across views so a finished sweep is not replayed, and a
 * native ad is loaded into a container on each view.
 */
package unnamed;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.text.BidiFormatter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gelitenight.waveview.library.WaveView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyveria.filemanager.Utils.clener.CircleProgressView;
import com.cyveria.filemanager.Utils.clener.CleanerService;
import com.cyveria.filemanager.Utils.clener.FragmentMainActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the service's scan and clean callbacks once CleanerConnection registers this instance
 * through setOnActionListener.
 */
public class CacheCleanFragment extends Fragment implements CleanerService.OnActionListener {



    private CircleProgressView progressView;
    private TextView sizeText;

    private WaveAnimator waveAnimator;
    /**
     * Set by refreshStorage: true when the service reported a nonzero cache size, false otherwise.
     */
    private boolean hasCache = false;
    /**
     * Border for the wave view, parsed as ARGB, so the 0x44 alpha makes it a translucent white
     * ring 10 pixels wide.
     */
    private int borderColor = Color.parseColor("#44FFFFFF");
    private int borderWidth = 10;

    private ProgressDialog progressDialog;
    private CleanerService cleanerService;
    /**
     * All three are requested together with request code 0, but only the first two (write and read
     * storage) are checked before a scan.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    };
    /**
     * Kept as a field because onDestroy must pass the same instance to unbindService that onCreate
     * passed to bindService.
     */
    private ServiceConnection serviceConnection = new CleanerConnection();
    /**
     * Set to true after every completed scan, whether or not the fragment is attached.
     */
    private boolean cleanFinished;
    /**
     * Written by refreshStorage and read by its delayed runnable 7 seconds later, so the label
     * shows whatever the most recent refresh computed.
     */
    private String formattedSize;
    private Button cleanButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppListAdapter2 appAdapter;
    /**
     * The same list the adapter displays; animateRemove deletes from it directly before notifying
     * the adapter.
     */
    public List<AppItem2> apps;
    private RelativeLayout emptyView;
    private RelativeLayout resultLayout;
    private ImageView menuButton;
    private FrameLayout adContainer;
    /**
     * Only ever set to true, when the list runs empty; after that the removal loop clears its
     * handler and does not repost.
     */
    private boolean stopped = false;
    private Animation iconAnimation;
    private Animation slideInAnimation;


    public static CacheCleanFragment newInstance() {
        return new CacheCleanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);
        // Entries remain until this instance's first view sweeps them out.
        AppConfig.appsRemaining = true;

        // Bound through the application context rather than the activity, so the binding survives
        // activity recreation for this retained fragment; onDestroy unbinds through the same
        // context.
        getActivity().getApplication().bindService(new Intent(getActivity(), CleanerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View fragmentView = inflater.inflate(R.layout.cache_clean_layout, container, false);

        // The dialog is shown during a clean and closed only by onCleanCompleted or onPause;
        // KeyBlocker and the outside-touch setting stop the user from dismissing it. It is made
        // with each view, so it belongs to the activity that now shows this retained fragment.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(R.string.dialog_title);
        progressDialog.setMessage(getString(R.string.dialog_message));
        progressDialog.setOnKeyListener(new KeyBlocker());

        sizeText = fragmentView.findViewById(R.id.text_memory_size);
        progressView = fragmentView.findViewById(R.id.memory_progress_bar);
        cleanButton = fragmentView.findViewById(R.id.clean_button);

        // recycler view
        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        emptyView = fragmentView.findViewById(R.id.empty_view);
        resultLayout = fragmentView.findViewById(R.id.result_view);
        menuButton = fragmentView.findViewById(R.id.menu);
        adContainer = fragmentView.findViewById(R.id.adContainer);

        // Any exception from ad setup is swallowed so the rest of the view is still built.
        try {
            loadAd();
        } catch (Exception e) {
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The menu icon opens FragmentMainActivity on top of the current activity.
                 startActivity(new Intent(getActivity(), FragmentMainActivity.class));

            }
        });

        iconAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_y_notift);

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        WaveView waveView = fragmentView.findViewById(R.id.wave);
        waveView.setBorder(borderWidth, borderColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setShowWave(true);
        waveView.setWaterLevelRatio(40f);
        waveView.setWaveShiftRatio(0.6f);
        waveView.setAmplitudeRatio(0.5f);
        // WaveAnimator drives the wave view until onDestroyView cancels it.
        waveAnimator = new WaveAnimator(waveView);
        waveAnimator.start();


        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_notift);

        // The same animation instance is attached to both the list and the empty view, so
        // whichever is visible slides up.
        recyclerView.setAnimation(slideInAnimation);
        emptyView.setAnimation(slideInAnimation);


        // Rebuilt from the package manager on every new view, so each view starts from a full list
        // even after an earlier sweep emptied it.
        apps = loadApps(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        appAdapter = new AppListAdapter2(getContext(), apps);
        appAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(appAdapter);

        // AppConfig.appsRemaining is true while list entries remain; it is cleared once the list
        // empties, so later views open on the empty view.
        if (AppConfig.appsRemaining) {

            recyclerView.setVisibility(View.VISIBLE);
            startUpdates();

        } else {
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    long timestamp = 0;
    public Handler handler;

    /**
     * Plays a 300 ms slide-out on the row, then after that same duration removes the entry at
     * position and refreshes the adapter. If the list is already empty when the delay ends, the
     * method switches to the empty view and removes nothing.
     */
    private void animateRemove(final View view, final int position) {

        Animation animation = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_out_right);
        animation.setDuration(300);
        view.startAnimation(animation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (apps.size() == 0) {
                    AppConfig.appsRemaining = false;
                    sizeText.setText("0kb");
                    resultLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {

                    // Position is always 0 when called from startUpdates, so entries leave from
                    // the top.
                    apps.remove(position);
                    appAdapter.notifyDataSetChanged();

                }

            }
        }, animation.getDuration());
    }

    private void startUpdates() {

        // Created on the thread that calls startUpdates, which is the UI thread from onCreateView,
        // so every reposted tick runs there.
        handler = new Handler();

        // Slides out the first list entry every 550 ms until the list is empty
        Runnable rotate = new Runnable() {

            @Override

            public void run() {
                try {

                if (apps.size() == 0) {


                    sizeText.setText("0kb");
                    AppConfig.appsRemaining = false;
                    stopped = true;
                    resultLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                    // Also clears any other pending callbacks on this handler before the loop
                    // ends.
                    if (stopped) {
                        handler.removeCallbacksAndMessages(null);
                        return;
                    } else {
                        try {

                            // findViewHolderForAdapterPosition returns null while row 0 is not
                            // laid out yet; the resulting exception is swallowed, and the loop
                            // retries on the next tick.
                            animateRemove(recyclerView.findViewHolderForAdapterPosition(0).itemView, 0);


                        } catch (Exception e) {
                        }
                    }
                    // Example: a tick at 0 ms starts the slide-out, the entry is removed at 300
                    // ms, and the next tick at 550 ms finds a new row at position 0.
                    handler.postDelayed(this, 550);

                } catch (Exception e) {

                }
            }
        };

        // Called from the UI thread, this runs the first tick immediately; later ticks come from
        // the handler.
        requireActivity().runOnUiThread(rotate);

    }

    /**
     * Skips any package with FLAG_SYSTEM and builds an AppItem2 for each remaining package from
     * its label, icon, package name, APK size text, version name, version code and first install
     * time.
     */
    public static List<AppItem2> loadApps(Context context) {
        List<AppItem2> appList = null;
        String packageName = null;
        String appMemory = null;
        Drawable appIcon = null;

        appList = new ArrayList<AppItem2>();
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            if ((!isSystemApp(packInfo))) {
                String appName = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                packageName = packInfo.packageName;
                String versionName = packInfo.versionName;
                int versionCode = packInfo.versionCode;
                long timeStamp = packInfo.firstInstallTime;

                // This is the size of the APK file at publicSourceDir, not the app's cache, and it
                // is null when the package is not found.
                appMemory = getPackageSize(context, packageName);
                appIcon = packInfo.applicationInfo.loadIcon(context.getPackageManager());
                AppItem2 appItem = new AppItem2(appName, appIcon, packageName, appMemory, versionName, versionCode,timeStamp);
                appList.add(appItem);
            }
        }
        return appList;
    }

    private static String getPackageSize(Context context, String pkgName) {
        String size = null;
        try {
            File file = new File(context.getPackageManager().getApplicationInfo(pkgName, 0).publicSourceDir);
            size = formatSize(file.length());
            System.out.println("this is package name " + size);
        } catch (PackageManager.NameNotFoundException ex) {
            System.out.println(ex);
        }
        return size;
    }

    /**
     * Picks the unit as floor(log base 1024 of size). Example: 1,536,000 bytes gives log10 ≈ 6.19,
     * divided by ≈ 3.01, which is 2.05, so the unit index is 2 (MB). Then 1,536,000 / 1,048,576 ≈
     * 1.46 formats as "1.5 MB". Sizes of zero or below return "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }

        double value = size;
        int unitIndex = (int) (Math.log10(value) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(value / Math.pow(1024, unitIndex)) + " "
                + new String[]{"B", "KB", "MB", "GB", "TB"}[unitIndex];
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the application's flags.
     */
    private static boolean isSystemApp(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    @Override
    public void onResume() {
        // Runs on every resume; before the service connects, cacheSize stays 0, so the bar resets
        // to zero.
        refreshStorage();
        super.onResume();
    }

    @Override
    public void onPause() {

        // The dialog belongs to the current activity's window, so it is closed before the activity
        // leaves the foreground.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the endless wave of this view, so that it holds no old view after a rotation.
        waveAnimator.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getActivity().getApplication().unbindService(serviceConnection);
        super.onDestroy();
    }


    /**
     * Set the progress bar with memory information.
     */
    private void refreshStorage() {

        // Total and available sizes come from the data partition's block counts times its block
        // size, cast to long before multiplying.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // Get total memory size
        long totalSize = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());

        // Get cache size
        long cacheSize = 0;
        // The service is null until CleanerConnection connects, and in that case the cache size is
        // treated as 0.
        if (cleanerService != null) {
            cacheSize = cleanerService.getCacheSize();
        }


        long availableSize = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());

        // Get used memory size
        long usedMemory = totalSize - availableSize;

        // Get free memory size
        long freeSize = 0;

        // On devices whose external storage is not emulated, that storage's capacity is added to
        // totalSize, since it is a separate volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!Environment.isExternalStorageEmulated()) {
                StatFs sdStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                totalSize += ((long) sdStatFs.getBlockCount()) * ((long) sdStatFs.getBlockSize());
                freeSize += ((long) sdStatFs.getAvailableBlocks()) * ((long) sdStatFs.getBlockSize());
            }
        }

        if (cacheSize == 0) {
            hasCache = false;
            progressView.setValueAnimated(0);


        } else {
            hasCache = true;

        }

        // The current time is stored as the clean time on every refresh, including refreshes where
        // no cache was found.
        PrefsHelper.setCleanTime(getActivity(), System.currentTimeMillis());



        // Wrapped for bidirectional text so the size reads correctly inside the localized string
        // in right-to-left locales.
        formattedSize = bidiFormatter.unicodeWrap(
                Formatter.formatShortFileSize(getActivity(), cacheSize));

        // The label changes 7 seconds after the refresh; the try block absorbs the failure when
        // getActivity returns null because the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    sizeText.setText(getActivity().getString(R.string.clean_size, formattedSize));
                } catch (Exception e) {
                }
            }
        }, 7000);


        // The scale is derived so the bar's maximum lands near the cache size. Example: total
        // 64,000 and cache 300 gives ratio 213 by integer division, so totalProgress is 64,000 /
        // 213 = 300. Since 0.75 × 300 = 225 ≤ 300, the shown value is capped to 0.62 × 300 = 186,
        // so the bar fills to about 62%.
        if(cacheSize>0){
            long ratio = totalSize / cacheSize;
            Log.d("cacheMemory","cacheMemor " + ratio);

            long totalProgress = totalSize / ratio;
            Log.d("cacheMemory","totalProgress " + totalProgress);

            progressView.setMaxValue(totalProgress);

            if(0.75*totalProgress<=cacheSize){

                cacheSize = (long) (0.62 * (double) totalProgress);
            }

            Log.d("cacheMemory","cacheMemory " + cacheSize);


            progressView.setValueAnimated(cacheSize);
        }



    }

    /**
     * The OK button's listener does nothing itself; the AlertDialog button dismisses the dialog by
     * default.
     */
    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(R.string.alert_title);
        dialog.setMessage(getString(R.string.permission_needed));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DismissListener());
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // Matches the request code used by CleanerConnection; a scan starts only when both
            // storage permissions were granted.
            case 0:

                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    cleanerService.scanCache();
                } else {
                    showPermissionDialog();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onScanStarted(Context context) {
        if (isAdded()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        if (isAdded()) {

        }
    }

    @Override
    public void onScanCompleted(Context context, List<AppData> apps) {
        if (isAdded()) {
            refreshStorage();
        }
        // Set even when the fragment is detached, although refreshStorage runs only while it is
        // attached.
        cleanFinished = true;
    }

    @Override
    public void onCleanStarted(Context context) {
        if (isAdded()) {
            // Skips showing the dialog when the hosting activity is already finishing.
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onCleanCompleted(Context context, boolean success) {

        if (isAdded()) {
            refreshStorage();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // Rescans after every clean, whether or not it succeeded, so onScanCompleted refreshes the
        // display again. The toast uses the callback's context, so it still shows when the
        // fragment is detached.
        cleanerService.scanCache();
        int msg = success ? R.string.clean_success : R.string.operation_fail;
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    class CleanerConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder class to reach the service instance
            // in this process.
            cleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            cleanerService.setOnActionListener(CacheCleanFragment.this);
            // Below Android M, permissions are granted at install time, so the scan starts
            // immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cleanerService.scanCache();
            } else {
                if (getActivity().checkSelfPermission(REQUIRED_PERMISSIONS[0])
                        == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(REQUIRED_PERMISSIONS[1])
                        == PackageManager.PERMISSION_GRANTED) {
                    cleanerService.scanCache();
                } else {
                    // The outcome arrives in onRequestPermissionsResult under request code 0.
                    requestPermissions(REQUIRED_PERMISSIONS, 0);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters this fragment so the service keeps no listener after it disconnects.
            cleanerService.setOnActionListener(null);
            cleanerService = null;
        }
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Returning true consumes every key event, including Back, so the progress dialog cannot be
     * dismissed by keys.
     */
    class KeyBlocker implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return true;
        }
    }

    /**
     * Builds a loader for AppConfig.nativeAdUnitId. When a native ad arrives, it inflates
     * ad_unified, fills it through populateAdView and makes it the container's only child. A
     * failed load leaves the container unchanged.
     */
    private void loadAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdUnitId);
            AdLoader adLoader = null;

            try {
                builder.forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

                                    populateAdView(unifiedNativeAd, adView);

                                    // Old children are cleared first, so the container holds at
                                    // most one ad view.
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);

                                } catch (Exception e) {
                                    Log.e("new", "" + e.getMessage());
                                }

                            }
                        });

                adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {


                    }
                }).build();
            } catch (Exception e) {
                Log.e("vow", "" + e.getMessage());
            }
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Log.e("ad_log", "" + e.getMessage());
        }

    }

    /**
     * Shows video through the MediaView when the ad has video content, and otherwise shows the
     * ad's first image in the ImageView. The unused one of the two is hidden, and then the text,
     * icon, price and store views are registered and filled.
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
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();

            try {
                // When the ad has no images, the exception is swallowed and the image view stays
                // blank.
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


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store use INVISIBLE rather than GONE, so their space in the layout is kept
        // when the values are missing.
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
        // Called after every asset view is registered and filled, so the ad is bound to the
        // finished view.
        adView.setNativeAd(nativeAd);
    }

}
