/*
 * Shows a screen of suggested apps in two parts, a vertical list and a three-column grid, plus one
 * native app-install ad. initViews runs setupContent, which does one of three things: binds the
 * static AppConfig lists if they already hold data, fetches them from the server when online, or
 * binds a saved copy when offline. setupContent then registers NetworkReceiver. When a
 * connectivity broadcast finds a network, the receiver schedules a retry that fetches after four
 * seconds if the list is still empty. onDestroy unregisters the receiver.
 */
package com.cyveria.filemanager.Utils.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.cyveria.filemanager.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppLinkAdapter;
import unnamed.AppSuggestAdapter;
import unnamed.CategoryResponse;

public class MarketActivity extends Activity implements View.OnClickListener {

    Context context;
    RecyclerView gridRecycler;
    RecyclerView listRecycler;
    AppSuggestAdapter gridAdapter;
    AppLinkAdapter listAdapter;

    ImageView backButton;
    RelativeLayout adContainer;


    BroadcastReceiver networkReceiver;
    boolean networkFlag = false;
    boolean categoryFetched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        initViews();
    }




    /**
     * Requests one app-install native ad. On load, it inflates ad_app_install, fills it and
     * replaces whatever adContainer held. A failed load is ignored and not retried.
     */
    public void loadAppInstallAd(){

        AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId);
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                  populateAppInstallAd(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each asset view is registered before it is filled, and setNativeAd comes last. The main
     * image is set only when at least one image is present; otherwise the image view keeps what
     * the layout gives it.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);

    }


    /**
     * setupContent and the ad load each run in their own try, so a failure in one still lets the
     * other run.
     */
    private void initViews(){

        context = this;
        listRecycler = findViewById(R.id.block_1_recycler);
        backButton = findViewById(R.id.market_back_button);
        gridRecycler = findViewById(R.id.block_2_recycler);
        adContainer = findViewById(R.id.market_ad_container);
        backButton.setOnClickListener(this);
        try {
            setupContent();
        }catch (Exception e){
        }

        try {
            loadAppInstallAd();
        }catch (Exception e){
        }

    }


    /**
     * In the online branch, the lists are bound later, in the fetch response. In every branch the
     * receiver is registered and stays registered until onDestroy.
     */
    private void setupContent(){


        networkFlag = true;

        // Fetching only while listApps is empty keeps repeated calls from appending duplicates
        // to the static lists.
        if (AppConfig.listApps.size() == 0) {
            if (AppConfig.isNetworkAvailable(MarketActivity.this)) {

                fetchCategories();

            } else {

                categoryFetched = false;

                // The saved list is read here only to check that it exists; bindCachedAdapters
                // reads it again for each recycler.
                if (AppConfig.loadAppList(MarketActivity.this, AppConfig.valuesKey) != null) {

                    try {
                        bindCachedAdapters(MarketActivity.this);
                    }catch (Exception e){

                    }

                }

            }
        } else {
            bindAdapters();
        }

        try {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(networkReceiver, intentFilter);
        }catch (Exception e){

        }
        }



        /**
         * Called when the static lists are already filled and after each successful fetch. Every
         * call makes new layout managers and adapters, so it replaces the previous binding.
         */
        void bindAdapters(){


        LinearLayoutManager listLayoutManager = new LinearLayoutManager(context);
        listRecycler.setLayoutManager(listLayoutManager);
        listAdapter = new AppLinkAdapter(context, AppConfig.listApps);
        listRecycler.setAdapter(listAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        gridRecycler.setLayoutManager(layoutManager);
        gridAdapter = new AppSuggestAdapter(context,AppConfig.gridApps);
        gridRecycler.setAdapter(gridAdapter);
    }


    /**
     * Both recyclers get the same saved list, read from storage separately for each. Following the
     * save order in fetchCategories, that list holds whichever group was saved last. The local
     * adapter variables hide the fields, so listAdapter and gridAdapter are left as they were.
     */
    void bindCachedAdapters(Context context){


        LinearLayoutManager listLayoutManager = new LinearLayoutManager(context);
        listRecycler.setLayoutManager(listLayoutManager);
        AppLinkAdapter listAdapter = new AppLinkAdapter(context,AppConfig.loadAppList(context,AppConfig.valuesKey));
        listRecycler.setAdapter(listAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        gridRecycler.setLayoutManager(layoutManager);
        AppSuggestAdapter gridAdapter = new AppSuggestAdapter(context,AppConfig.loadAppList(context,AppConfig.valuesKey));
        gridRecycler.setAdapter(gridAdapter);
    }



    /**
     * enqueue runs the request asynchronously. On Android, Retrofit delivers its callbacks on the
     * main thread, which is what lets onResponse call bindAdapters and touch the views.
     */
    private void fetchCategories() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryResponse> call = apiService.getCategory();
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse>call, Response<CategoryResponse> response) {
                // An error status comes with no body: the lists stay as they are.
                if (response.body() == null) return;
                Log.v("sizee", ""+response.body().getData().size());
                // A later fetch's response replaces the lists instead of adding to them.
                AppConfig.listApps.clear();
                AppConfig.gridApps.clear();
                for (int i = 0; i < response.body().getData().size(); i++) {
                    AppItem appItem = new AppItem();
                    appItem.setAppIcon(response.body().getData().get(i).getAppIcon());
                    appItem.setAppName(response.body().getData().get(i).getAppName());
                    appItem.setAppLink(response.body().getData().get(i).getAppLink());

                    // Split by position: indexes 0 to 5 go to the list and indexes 6 and up go to
                    // the grid. With 10 items, that gives 6 in the list and 4 in the grid.
                    if (i < 6) {

                        AppConfig.listApps.add(appItem);
                        // Both lists are saved under the same valuesKey, so the last save wins.
                        // With more than 6 items, the cache ends up holding only the grid apps.
                        AppConfig.saveAppList(getBaseContext(), AppConfig.listApps, AppConfig.valuesKey);
                    } else if(i>5){
                        AppConfig.gridApps.add(appItem);
                        AppConfig.saveAppList(getBaseContext(), AppConfig.gridApps, AppConfig.valuesKey);

                    }
                }
                // Binding happens once, after the whole response has been split into the two
                // lists.
                bindAdapters();
            }

            // A network failure leaves the lists empty; a later connectivity broadcast can
            // schedule another attempt.
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Registered for Wi-Fi state and connectivity broadcasts. firstRun belongs to this receiver
     * instance, so only its first broadcast takes the first-run branch.
     */
    public class NetworkReceiver extends BroadcastReceiver{
        boolean firstRun = true;
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("Network Available ", "Flag No 11");
            if (firstRun){
                firstRun = false;
                networkFlag = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // getNetworkInfo returns null for network types the device lacks
            if ((wifiNetwork != null && wifiNetwork.isAvailable())
                    || (mobileNetwork != null && mobileNetwork.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (AppConfig.isNetworkAvailable(MarketActivity.this)) {
                    Log.d("Network Available ", "Flag No 2");
                    // Each broadcast that finds a network schedules its own delayed retry, so
                    // several broadcasts in a row post several retries.
                    scheduleRetry(context);
                    networkFlag = false;
                    categoryFetched = false;
                }

            }


        }
    }

    /**
     * The Handler is created on the calling thread's looper; when called from onReceive that is
     * the main thread, so the check and the fetch run there after 4000 ms.
     */
    public void scheduleRetry(final Context context) {
        System.out.println("DD-okok");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetches only if no categories are marked fetched, the network is still up, and
                // listApps is still empty. Receiver calls that arrive while a request is in
                // flight can still run fetchCategories again; its response replaces the lists.
                if (!categoryFetched && AppConfig.isNetworkAvailable(MarketActivity.this)) {
                    try {
                        if (AppConfig.listApps.size() == 0) {
                            fetchCategories();
                        }

                    } catch (Exception e) {
                    }
                }
            }
        },  4000);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view that uses this listener.
        if (view.getId() == R.id.market_back_button){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The unregister call is wrapped in a try because, if setupContent failed before
     * registerReceiver, unregisterReceiver throws; the catch lets super.onDestroy still run.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(networkReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }
}
