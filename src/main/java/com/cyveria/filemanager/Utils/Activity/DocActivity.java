/*
 * Finds document-like files anywhere under external storage, lists them, lets the user select and
 * delete them, and opens a chosen file in another app, with ads placed around these actions.
 * onCreate builds the views, starts three ad loads and runs a background ScanTask that walks the
 * storage tree into the static files list, which is then bound to a new DocListAdapter.
 * updateCounter shows a counting button while items are selected; tapping it asks for
 * confirmation, deletes the selected paths, sends media-scan broadcasts and rescans half a second
 * later. Opening a file or going back first shows a loaded interstitial, and that ad's close
 * handler then carries out the action.
 */
package com.cyveria.filemanager.Utils.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andremion.counterfab.CounterFab;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyveria.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.DocListAdapter;

public class DocActivity extends Activity{

    CounterFab counterFab;

    /**
     * Absolute path strings of matched files. It is static, so one list is shared by every
     * instance of this screen; each scan clears it in onPreExecute and refills it in the
     * background.
     */
    public static List<Object> files = new ArrayList<>();
    private File[] storageFiles;
    ActionDialog progressDialog;
    int maxItems = 5;
    private ImageView backButton;
    /**
     * Set to the most recently initialised screen in initViews.
     */
    static DocActivity instance;
    private FrameLayout adContainer;
    private InterstitialAd backPressAd;
    private InterstitialAd fileOpenAd;
    /**
     * Path from the last openFile call, kept so the file-open ad's close handler can launch the
     * viewer once the ad is dismissed.
     */
    private String filePath;
    /**
     * Set in onResume to the screen that last came to the foreground.
     */
    public static Activity currentActivity = null;
    /**
     * Static, so it refers to the list view of the most recently initialised screen, which is the
     * one ScanTask binds its adapter to.
     */
    private static RecyclerView recyclerView;
    DocListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before setContentView, because window
        // features can't be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initViews();
    }


    private void initViews(){
        instance = this;
        recyclerView = findViewById(R.id.itemView);
        adContainer = findViewById(R.id.adContainer);
        // Each ad load sits in its own try, so a failure in one doesn't stop the other loads or
        // the view setup that follows.
        try {
            loadNativeAd();
        }catch (Exception e){

        }

        try {
            loadBackAd();
        }catch (Exception e){

        }

        try {
            loadFileOpenAd();
        }catch (Exception e){

        }
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        counterFab = findViewById(R.id.badge_counter_fab);
        // Stays hidden until updateCounter sees at least one selected item.
        counterFab.hide();
        counterFab.setOnClickListener(new DeleteClickListener());
        progressDialog = new ActionDialog(this);
        progressDialog.setCallback(new ActivityCallback(this));



        // The first scan runs as soon as the views exist; the progress dialog created just above
        // must already be set, because onPreExecute shows it.
        startScan();
    }



    /**
     * "Yes" runs deleteSelectedFiles; "No" goes to CancelConfirmListener, which dismisses
     * progressDialog.
     */
    private void showDeleteConfirm(){
        new MaterialDialog.Builder(this).title("Are you sure?").content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !").negativeText("No").onPositive(new DeleteConfirmListener()).onNegative(new CancelConfirmListener()).show();
    }

    /**
     * Resets the counter first, then copies the selected items into a String array. Every selected
     * item must be a String path, since toArray into a String[] throws ArrayStoreException for any
     * other type. Each path is deleted, and a media-scanner broadcast is sent for it so the media
     * store can update.
     */
    private void deleteSelectedFiles(){
        counterFab.hide();
        counterFab.setCount(0);
        ArrayList<Object> filePaths = adapter.getSelectedItems();
        String[] filePathString = filePaths.toArray(new String[filePaths.size()]);
        for (int i=0;i<filePathString.length;i++){
            Log.d("string is",filePathString[i]);
            File file = new File(filePathString[i]);
            file.delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePathString[i])));
            sendBroadcast(intent);
        }

        // new Handler() binds to the calling thread's looper, here the main thread. After 500 ms,
        // RescanRunnable starts a fresh scan there, which is where AsyncTask.execute has to be
        // called.
        new Handler().postDelayed(new RescanRunnable(), 500);


    }

    /**
     * The button shows the number of selected items. With 3 selected it is visible and reads 3;
     * with none it is hidden and reset to 0.
     */
    public void updateCounter(){
        ArrayList<Object> selectedFiles = adapter.getSelectedItems();
        if (selectedFiles.size()>0){
            counterFab.show();
        }else {
            counterFab.hide();
        }

        counterFab.setCount(selectedFiles.size());
    }

    class CancelConfirmListener implements MaterialDialog.SingleButtonCallback{
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // Dismisses the progress dialog, not the confirmation dialog this callback belongs to.
            progressDialog.dismiss();
        }
    }

    class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback{
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteSelectedFiles();
        }
    }


    class DeleteClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            showDeleteConfirm();
        }
    }

    class RescanRunnable implements Runnable{
        @Override
        public void run() {
            startScan();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_doc, menu);
        return true;
    }

    /**
     * Only the home item closes the screen, using the slide-out animation; super is still called
     * for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.slide_bottom_to_top);
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * The path is stored before anything else so the ad's close handler can open it. With an ad
     * ready, the viewer starts only after the ad closes. Otherwise the MIME type comes from the
     * first substring test that matches, in the order written. For example, "/sdcard/old.doc.pdf"
     * matches ".doc" before ".pdf" and gets application/msword. A path with none of the eight
     * extensions gets an intent with no data or type.
     */
    public void openFile(String path){
        filePath = path;
        if (fileOpenAd!=null && fileOpenAd.isLoaded()){
            fileOpenAd.show();
        }else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (path.contains(".zip")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/zip");
            } else if (path.contains(".doc")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
            } else if (path.contains(".pdf")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
            } else if (path.contains(".rtf")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/rtf");
            } else if (path.contains(".txt")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "text/plain");
            } else if (path.contains(".wav")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "audio/x-wav");
            } else if (path.contains(".wpd")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/wordperfect");
            } else if (path.contains(".jar")) {
                try {

                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/jar");
                } catch (Exception e) {
                }
            }

            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_bottom_to_top);
        }

    }

    /**
     * A new ScanTask is made on each call because an AsyncTask instance can be executed only once.
     */
    private void startScan(){
        ScanTask task = new ScanTask(this);
        task.execute();
    }

    /**
     * onPreExecute clears the list and shows the dialog on the main thread, doInBackground walks
     * storage off the main thread, and onPostExecute binds the result back on the main thread.
     */
    class ScanTask extends AsyncTask<Void,Void,List<Object>>{
        private Context context;

        public ScanTask(Context context) {
            super();
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Clearing here, before the background walk starts, keeps a rescan from appending
            // duplicates of the previous results.
            files.clear();
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            // scanDirectory adds into the shared files list and returns that same list, so this
            // assignment keeps the same list object.
            files = scanDirectory(Environment.getExternalStorageDirectory());
            return files;
        }

        /**
         * Depth-first walk in which subdirectories recurse and files are kept when their name ends
         * with one of eight extensions. endsWith is case-sensitive, so "REPORT.PDF" is skipped.
         * listFiles returns null for a directory it can't read, and that directory is passed over.
         * Every call returns the shared files list.
         */
        public List<Object> scanDirectory(File dir){
            File[] child = dir.listFiles();
            storageFiles = dir.listFiles();
            if (child != null) {
                for (int i=0;i<child.length;i++){
                    if (child[i].isDirectory()){
                        scanDirectory(child[i]);
                    }
                    else {
                        if (child[i].getName().endsWith(".zip") || child[i].getName().endsWith(".doc") ||
                                child[i].getName().endsWith(".pdf") ||
                                child[i].getName().endsWith(".rtf") ||
                                child[i].getName().endsWith(".txt") ||
                                child[i].getName().endsWith(".wav") ||
                                child[i].getName().endsWith(".wpd") ||
                                child[i].getName().endsWith(".jar")) {
                            files.add(child[i].getAbsolutePath());
                        }
                    }
                }

            }
            return files;
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            super.onPostExecute(result);
            // With no matches no new adapter is set: an adapter from an earlier scan, whose list
            // onPreExecute cleared, is told so that its rows go. On a first scan adapter stays
            // null until a scan finds at least one file; updateCounter and deleteSelectedFiles
            // dereference it.
            if (result.size()==0){
                if (adapter != null) adapter.notifyDataSetChanged();
                progressDialog.cancel();
            }else {
                files = result;
                adapter = new DocListAdapter(context,files);
                recyclerView.setAdapter(adapter);
                progressDialog.cancel();
            }
        }
    }



    /**
     * currentActivity is set after super.onResume; any exception in either is caught and ignored.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            currentActivity = DocActivity.this;
        } catch (Exception e) {
            e.toString();
        }
    }




    /**
     * Creates the interstitial for the back press and starts its first load; onBackPressed shows
     * it only once isLoaded reports true.
     */
    public void loadBackAd() {
        backPressAd = new InterstitialAd(this);
        backPressAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        backPressAd.loadAd(adRequest);
        // The listener is attached after loadAd is called. A failure immediately requests another
        // ad; closing one loads the next and then finishes the screen, as the back press asked.
        backPressAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailedToLoad(int error) {
                AdRequest adRequest = new AdRequest.Builder().build();
                backPressAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() { }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                backPressAd.loadAd(adRequest);
                finish();
            }
        });

    }



    /**
     * With an ad ready, the back press is deferred: the ad is shown, and its onAdClosed finishes
     * the screen. Otherwise the default back handling runs at once.
     */
    @Override
    public void onBackPressed() {
        if (backPressAd != null && backPressAd.isLoaded()){
            backPressAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests one unified native ad. On load, it inflates ad_unified, fills it through
     * populateNativeAd and puts it into adContainer, replacing any earlier view. A failed load is
     * ignored and not retried, and errors thrown while building or requesting are caught and
     * logged.
     */
    private void loadNativeAd(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId);
            AdLoader adLoader = null;


            try {
                adLoader = builder.forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                            .inflate(R.layout.ad_unified, null);
                                    populateNativeAd(unifiedNativeAd, adView);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);

                                }catch (Exception e){
                                    Log.e("new", ""+e.getMessage());
                                }


                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();
            }catch (Exception e){
                Log.e("vow", ""+e.getMessage());
            }

            adLoader.loadAd(new AdRequest.Builder().build());


        }catch (Exception e){
            Log.e("ad_log", ""+e.getMessage());
        }

    }

    /**
     * Sets up the media or image view depending on whether the ad has video, registers each asset
     * view, fills the text assets, and hands the ad to the view last, after every asset view is
     * registered.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Takes only the first image. If the list is empty or null, the exception is caught
            // and the image view stays blank.
            List<NativeAd.Image> images = nativeAd.getImages();
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }catch (Exception e){

            }
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing price or store becomes INVISIBLE, which keeps its space in the layout, while a
        // missing icon above is set to GONE, which removes its space.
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
     * Same pattern as loadBackAd: a failed load immediately requests another. Closing the ad
     * reloads it and then opens the file saved in filePath.
     */
    public void loadFileOpenAd() {
        fileOpenAd = new InterstitialAd(this);
        fileOpenAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        fileOpenAd.loadAd(adRequest);
        fileOpenAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailedToLoad(int error) {
                AdRequest adRequest = new AdRequest.Builder().build();
                fileOpenAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() { }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                fileOpenAd.loadAd(adRequest);


                // Uses the same ordered extension-to-type mapping as openFile, so both routes pick
                // the same type for a given path.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (filePath.contains(".zip")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/zip");
                } else if (filePath.contains(".doc")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/msword");
                } else if (filePath.contains(".pdf")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
                } else if (filePath.contains(".rtf")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/rtf");
                } else if (filePath.contains(".txt")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "text/plain");
                } else if (filePath.contains(".wav")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/x-wav");
                } else if (filePath.contains(".wpd")) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/wordperfect");
                } else if (filePath.contains(".jar")) {
                    try {

                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/jar");
                    } catch (Exception e) {
                    }
                }

                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.slide_bottom_to_top);

            }
        });

    }


}
