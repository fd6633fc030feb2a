/*
 * Drives a screen with clean and cool buttons, a native ad slot and an interstitial ad. With an
 * interstitial loaded, a button click shows it and the button's action runs from the ad's close
 * callback; otherwise the action runs at once. CleanerService is bound through the application,
 * and onActivityCreated, the connection, onResume and the permission result call refreshUsageData.
 * That method either ages a stored app list when the last cool was within an hour, or asks the
 * service to scan, with results arriving through saveAppList. From API 21, empty usage stats
 * prompt a one-time usage access dialog.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.usage.UsageStats;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyveria.filemanager.Utils.ActivityCoolingAnimation;
import com.cyveria.filemanager.Utils.clener.CleanerService;
import com.cyveria.filemanager.Utils.clener.FragmentMainActivity;

import java.util.List;

public class CleanerFragment extends Fragment implements CleanerService.OnAppListListener {

    /**
     * Null until onServiceConnected and again after a disconnect; callers check it because binding
     * completes asynchronously.
     */
    private CleanerService cleanerService;
    private ServiceConnection serviceConnection = new CleanerServiceConnection();
    private ImageView cleanButton, coolButton;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Limits the usage access dialog to one showing per fragment instance, since several paths can
     * find the stats empty.
     */
    boolean dialogShown;
    /**
     * Records which button opened the interstitial, so onAdClosed can run that button's action
     * after the ad.
     */
    private View pendingClickView;

    public static CleanerFragment newInstance() {
        return new CleanerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_clean_top_fragment, container, false);
        cleanButton = rootView.findViewById(R.id.ic_clean);
        coolButton = rootView.findViewById(R.id.ic_cool);
        adContainer = rootView.findViewById(R.id.ad_container);
        // Ad loading is wrapped so that a failure here does not stop the view from being returned.
        try {
            loadNativeAd();
        }catch (Exception e){

        }
        try{
            loadInterstitialAd();
        }catch (Exception e){

        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click handlers are set after onCreateView, so the button fields exist; the host is
        // cast to FragmentMainActivity, so this fragment works only inside that activity.
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an interstitial ready, the navigation waits for onAdClosed; otherwise it
                // happens immediately.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    pendingClickView = cleanButton;
                    interstitialAd.show();
                } else {
                    ((FragmentMainActivity) getActivity()).showFragment(1, 0);
                }
            }
        });
        coolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    pendingClickView = coolButton;
                    interstitialAd.show();
                } else {
                    // Starts the cooling screen with a boost extra of "1" and request code 1.
                    Intent i = new Intent(getActivity(), ActivityCoolingAnimation.class);
                    i.putExtra("boost", "1");
                    startActivityForResult(i, 1);
                }
            }
        });
        // Empties the saved stop list before the service is bound; the refresh path writes a new
        // list when it has data.
        PrefsHelper.clearAppsToStop(getActivity());
        // Binding goes through the application object rather than the activity, and onDestroy
        // unbinds the same connection from that same object.
        getActivity().getApplication()
                .bindService(new Intent(getActivity(), CleanerService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // On API 21 and 22 no runtime permission step follows, so the usage access check is made
        // here. dialogShown then keeps refreshUsageData from showing the dialog a second time.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            List<UsageStats> stats = UsageStatsHelper.queryUsageStats(getActivity());
            if(stats.isEmpty()){
                showUsageAccessDialog();
            }
        }

        // Below API 23 permissions are granted at install, so the refresh can start now. From API
        // 23 both required permissions must already be granted, or they are requested with code 0
        // and handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            refreshUsageData();
        } else {
            // soft permission check
            if(getActivity().checkSelfPermission(CacheCleanFragment.REQUIRED_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                    getActivity().checkSelfPermission(CacheCleanFragment.REQUIRED_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(CacheCleanFragment.REQUIRED_PERMISSIONS, 0);
            }else{
                refreshUsageData();
            }
        }
    }

    /**
     * Chooses between reusing a recent result and a fresh scan. If the last cool was within
     * AlarmManager.INTERVAL_HOUR (3,600,000 ms), each stored app's timestamp is raised by the time
     * since then and the list is saved. For example, 1,200,000 ms since the cool and a timestamp
     * of 300,000 gives 1,500,000. Otherwise the bound service scans, and nothing happens yet if
     * the service is not connected. On API 21 and up this runs only when usage stats are
     * available; otherwise the dialog is shown.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void refreshUsageData() {
        // on android 5.+ usage access is required
        if(Build.VERSION.SDK_INT >= 21){
            List<UsageStats> stats = UsageStatsHelper.queryUsageStats(getActivity());
            if(stats.isEmpty()){
                showUsageAccessDialog();
            }else{
                if(System.currentTimeMillis() - PrefsHelper.getLastCoolTime(getActivity()) <= AlarmManager.INTERVAL_HOUR){
                    List<AppEntry> apps = PrefsHelper.getFakeApps(getActivity());
                    for(AppEntry app:apps){
                        app.setTimestamp(System.currentTimeMillis() - PrefsHelper.getLastCoolTime(getActivity()) + app.getTimestamp());
                    }
                    PrefsHelper.saveAppsToStop(getActivity(), apps);
                }else {
                    if(cleanerService != null) cleanerService.scanRunningApps();
                }
            }
        }else{
            // on lower versions
            if(System.currentTimeMillis() - PrefsHelper.getLastCoolTime(getActivity()) <= AlarmManager.INTERVAL_HOUR){
                List<AppEntry> apps = PrefsHelper.getFakeApps(getActivity());
                for(AppEntry app:apps){
                    app.setTimestamp(System.currentTimeMillis() - PrefsHelper.getLastCoolTime(getActivity()) + app.getTimestamp());
                }
                PrefsHelper.saveAppsToStop(getActivity(), apps);
            }else {
                if(cleanerService != null) cleanerService.scanRunningApps();

            }
        }
    }

    /**
     * Builds the dialog only once. Its positive button opens the system usage access settings, and
     * its negative button just closes it.
     */
    private void showUsageAccessDialog(){
        if(!dialogShown) {
            dialogShown = true;
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setMessage(R.string.usage_access_description);
            alert.setPositiveButton(R.string.ok, new UsageAccessClickListener());
            alert.setNegativeButton(R.string.cancel, new CancelClickListener());
            alert.create().show();
        }
    }

    class UsageAccessClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // cancel, nothing to do
        }
    }

    /**
     * Requests one native ad. When it loads, a new ad view is inflated, filled by
     * populateNativeAdView and put into adContainer in place of any earlier view. Errors while
     * building or loading are logged and otherwise ignored.
     */
    private void loadNativeAd() {
        try {
            AdLoader adLoader = null;
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdUnitId);
            try {
                adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ads_admob, null);
                            populateNativeAdView(unifiedNativeAd, adView);
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } catch (Exception e) {
                            Log.e("new", "" + e.getMessage());
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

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
     * The media view is used when the ad has video; otherwise the image view shows the ad's first
     * image and the media view is hidden. Headline, body and call to action are always set. A
     * missing icon is removed from the layout with GONE, while a missing price or store becomes
     * INVISIBLE and keeps its space. setNativeAd comes last, after every asset view has been
     * registered and filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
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
            // When the image list is empty, get(0) throws and the catch leaves the image view
            // empty.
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

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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

    /**
     * Request code 0 is the one used in onActivityCreated. The usage access check is repeated, and
     * the refresh runs whatever the grant results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 0){
            if (Build.VERSION.SDK_INT >= 21) {
                    List<UsageStats> stats = UsageStatsHelper.queryUsageStats(getActivity());
                    if(stats.isEmpty()){
                        showUsageAccessDialog();
                    }
            }
            refreshUsageData();
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the bind made in onActivityCreated on the same application object.
        getActivity().getApplication().unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onContextReady(Context context) {
    }

    /**
     * Service callback with the scanned apps; they are stored under the fragment's activity, not
     * under the passed context.
     */
    @Override
    public void saveAppList(Context context, List<AppEntry> list) {
        PrefsHelper.saveAppsToStop(getActivity(), list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the screen returns, for example after the user comes back from the
        // usage access settings.
        refreshUsageData();
    }

    /**
     * On connect, the fragment becomes the service's listener and a refresh runs at once, because
     * earlier refreshes could not scan without the service.
     */
    class CleanerServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            cleanerService.setListener(CleanerFragment.this);
            refreshUsageData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the fragment as listener before dropping the reference, so the service
            // stops calling back.
            cleanerService.setListener(null);
            cleanerService = null;
        }
    }

    /**
     * Creates and loads an interstitial. A failed load is retried right away. On close, a new ad
     * is loaded before the deferred button action runs, so the next click can show an ad again.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Compares against the button fields by reference; if neither button was recorded,
                // nothing further happens.
                if (pendingClickView == cleanButton) {
                    ((FragmentMainActivity) getActivity()).showFragment(1, 0);
                } else if (pendingClickView == coolButton) {
                    Intent i = new Intent(getActivity(), ActivityCoolingAnimation.class);
                    i.putExtra("boost", "1");
                    startActivityForResult(i, 1);
                }
            }


        });

    }

}
