/*
 * Shows the device's videos and lets the user play or delete them, with ads around both. onCreate
 * must run initViews, loadVideos and setupAdapter in that order, because the adapter needs both
 * the RecyclerView and the freshly queried path list. Deleting runs FAB click, confirmation
 * dialog, deleteSelected, and then a delayed ReloadRunnable that re-queries MediaStore and swaps
 * in a new adapter. updateFabState, which nothing in this file calls, mirrors the adapter's
 * selection count on the FAB. A back press shows the interstitial if one is loaded, and its close
 * handler finishes the screen.
 */
package com.cyveria.filemanager.Utils.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andremion.counterfab.CounterFab;
import com.cyveria.filemanager.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.VideoAdapter;

/**
 * Lists every video MediaStore reports in a three-column grid and deletes the selected ones. The
 * path list is static, so all instances of this activity share it.
 */
public class VideoActivity extends Activity {


    /**
     * Replaced by a new list on each loadVideos rather than cleared, so an adapter built earlier
     * keeps its old list until setupAdapter runs again.
     */
    private static ArrayList<String> videoPaths;
    /**
     * Set in onResume, so it refers to whichever instance resumed most recently.
     */
    public static Activity currentActivity;
    /**
     * Hidden at start, shown with the selection count by updateFabState, and reset to hidden with
     * count 0 by deleteSelected.
     */
    CounterFab fab;
    /**
     * Column 0 must stay the file path, because loadVideos reads paths through projection[0].
     */
    private String[] projection;
    private TextView titleView;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Built with an ActivityCallback in initViews; in this file it is only ever dismissed, by
     * CancelCallback.
     */
    private ActionDialog dialog;
    /**
     * Stays null until loadInterstitial runs, which is why onBackPressed checks for null before
     * asking whether it is loaded.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these two calls come first
        // in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video);
        // The order matters: setupAdapter reads both recyclerView, which initViews sets, and
        // videoPaths, which loadVideos fills.
        initViews();
        loadVideos();
        setupAdapter();

        // Any exception from ad setup is swallowed, so the video list still appears without ads.
        try {
            loadInterstitial();
        }catch (Exception e){}
    }

    /**
     * The listener requests a new ad after each close and after each failed load. A failure that
     * repeats triggers another request every time.
     */
    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(VideoActivity.this);
        mInterstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once per load, so a fresh one is requested
                // after it closes; the screen then finishes, as the back press that showed it asked.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries right away with a new request, with no delay and no limit on attempts.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }



    private void initViews() {
        recyclerView = findViewById(R.id.videoList);
        dialog = new ActionDialog(this);
        dialog.setCallback(new ActivityCallback(this));
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adContainer = findViewById(R.id.adMobView);
        // A failure to request the native ad is ignored, and the ad container simply stays empty.
        try {
            loadNativeAd();
        }catch (Exception e){}

        fab = findViewById(R.id.fab);
        titleView = findViewById(R.id.title);
        titleView.setText("All Video File");
        fab.hide();
        fab.setOnClickListener(new DeleteButtonListener());
    }

    private void showDeleteConfirm() {
        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onPositive(new ConfirmCallback())
                .onNegative(new CancelCallback())
                .show();
    }

    /**
     * Copies the selection into an array before deleting anything, then removes each file and
     * broadcasts a media scan for its path so MediaStore can update its entry.
     */
    private void deleteSelected() {
        fab.hide();
        fab.setCount(0);

        ArrayList<String> selectedPaths = adapter.getSelectedPaths();
        String[] selectedItems = selectedPaths.toArray(new String[selectedPaths.size()]);

        try {
            for (int i = 0; i < selectedItems.length; i++) {
                Log.d("string is", selectedItems[i]);
                File file = new File(selectedItems[i]);
                file.delete();
                // The broadcast is sent whether or not delete succeeded, because the boolean
                // result is not checked.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }catch (Exception e){}

        // The Handler is created on the thread that handles the dialog click, so the reload runs
        // there 500 ms later, re-querying MediaStore and building a new adapter.
        new Handler().postDelayed(new ReloadRunnable(), 500L);
    }

    private void loadVideos() {
        projection = new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID};
        // Rows come back sorted by title in descending order, and the activity manages the
        // returned cursor.
        Cursor c = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title DESC");
        videoPaths = new ArrayList<String>();

        // Each row adds exactly one entry, so index i in videoPaths is always the row just read,
        // which makes the get(i) in the log line valid.
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            videoPaths.add(c.getString(c.getColumnIndex(projection[0])));
            System.out.println("Array path" + videoPaths.get(i));
        }
    }

    private void setupAdapter() {
        // A new adapter is built on every call, so the grid then shows exactly the current
        // videoPaths.
        adapter = new VideoAdapter(VideoActivity.this, videoPaths, true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With three selected paths the FAB is shown with a count of 3; with none it is hidden and its
     * count is set to 0.
     */
    public void updateFabState() {
        ArrayList<String> selectedPaths = adapter.getSelectedPaths();

        if (selectedPaths.size() > 0) {
            fab.show();
        } else {
            fab.hide();
        }

        fab.setCount(selectedPaths.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen with a slide animation, and the item is still passed
        // to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    public void playVideo(String path) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(path);

        // The authority is the package name plus ".provider" and must match a provider declared
        // for this app; getUriForFile throws if the file lies outside that provider's configured
        // paths.
        intent.setDataAndType(FileProvider.getUriForFile(VideoActivity.this,
                getApplicationContext().getPackageName() + ".provider", file), "video/*");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    class ConfirmCallback implements MaterialDialog.SingleButtonCallback {

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteSelected();
        }

    }

    class CancelCallback implements MaterialDialog.SingleButtonCallback {

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            VideoActivity.this.dialog.dismiss();
        }

    }

    class ReloadRunnable implements Runnable {

        @Override
        public void run() {
            // loadVideos must run before setupAdapter so that the new adapter receives the
            // re-queried list.
            loadVideos();
            setupAdapter();
        }

    }

    class DeleteButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showDeleteConfirm();
        }

    }

    @Override
    public void onBackPressed() {
        // When an ad is shown here, the screen does not close now; onAdClosed finishes it after
        // the ad is dismissed.
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Records this instance in currentActivity; any exception from super.onResume is
        // swallowed.
        try {
            super.onResume();
            currentActivity = this;
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * If building the loader fails, adLoader is left null, and the loadAd call then throws; the
     * outer catch logs that error.
     */
    private void loadNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(VideoActivity.this, AppConfig.nativeAdUnitId);
            AdLoader adLoader;
            try {
                builder.forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                try {

                                    // Inflated without a parent and then put in place of whatever
                                    // the container held before, so only the newest ad is shown.
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView)
                                            getLayoutInflater().inflate(R.layout.ads_installed, null);
                                    populateAdView(unifiedNativeAd, adView);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                } catch (Exception e) {
                                    Log.e("new", "" + e.getMessage());
                                }
                            }
                        });
                adLoader = builder.withAdListener(new AdListener() {
                    // A failed load is ignored, so the container keeps any ad it already shows.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();
            } catch (Exception e) {
                Log.e("vow", "" + e.getMessage());
                adLoader = null;
            }

            adLoader.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
            Log.e("ad_log", "" + e.getMessage());
        }

    }

    /**
     * Fills the inflated layout from the ad: a MediaView for video content, otherwise the first
     * image. Each optional asset is shown or hidden depending on whether the ad supplies it.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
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
                // If the ad has no images, the exception is swallowed and the image view stays
                // empty.
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
            }
        }

        // Each asset view is registered with the ad view before being filled, so clicks on it
        // count as clicks on the ad.
        adView.setHeadlineView(adView.findViewById(R.id.ad_header_title));
        adView.setBodyView(adView.findViewById(R.id.ad_details));
        adView.setCallToActionView(adView.findViewById(R.id.ad_button));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            // A missing icon is set to GONE so it takes no space, while a missing price or store
            // below is set to INVISIBLE and keeps its space.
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

        // Called only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
