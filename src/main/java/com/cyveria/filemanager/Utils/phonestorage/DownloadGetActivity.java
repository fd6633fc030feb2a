/*
 * Shows the device's public Downloads folder as a browsable file list with ads, and lets the user
 * open, rename, delete and create items. onCreate sets up the views, starts both ad loads, scans
 * the start folder into the static files list and loads it through FileHelper into the adapter.
 * Callbacks from the adapter, dialogs and bottom sheet come back into this activity through the
 * listener interfaces it implements. The path label also holds the current directory:
 * loadDirectory writes it and getCurrentPath reads it, while directoryDepth counts levels entered
 * so back climbs to parents before leaving.
 */
package com.cyveria.filemanager.Utils.phonestorage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BottomSheetOptionsFragment;
import unnamed.DeleteConfirmDialog;
import unnamed.ExtensionUtils;
import unnamed.FileHelper;
import unnamed.FileListAdapter;
import unnamed.FileSizeUnit;
import unnamed.FileSortType;
import unnamed.ItemOptionsDialog;
import unnamed.RenameDialog;

public class DownloadGetActivity extends Activity
        implements FileListAdapter.OnFileActionListener,
        DeleteConfirmDialog.DeleteListener,
        RenameDialog.RenameListener,
        ItemOptionsDialog.ItemOptionsListener,
        BottomSheetOptionsFragment.OptionsListener {

    private RecyclerView fileListView;
    private FileListAdapter fileAdapter;
    private FileHelper fileHelper;
    /**
     * Number of folders entered below the start folder by tapping; 0 means the start folder is
     * showing, so back leaves the screen.
     */
    private int directoryDepth = 0;

    private ImageView backButton;
    private TextView pathView, emptyView;
    /**
     * Static, so it outlives this activity; onCreate clears it before scanFiles appends this
     * instance's entries.
     */
    public static List<File> files = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);


        fileListView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back);
        pathView = findViewById(R.id.textView);
        adContainer = findViewById(R.id.ad_container);
        emptyView = findViewById(R.id.text);

        /**
         * admob native ad*/
        //load native ad
        try {
            // Each ad load is wrapped so an ad failure cannot stop the file list from being set up
            // below.
            loadNativeAd();
        } catch (Exception e) {

        }



        //load interstitial ad(on back)
        try {
            loadInterstitialAd();
        } catch (Exception e) {

        }



        // The back arrow goes through onBackPressed, so it gets the same parent-folder and
        // interstitial handling as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the path label opens the options sheet, whose choice arrives in
                // onOptionSelected.
                BottomSheetOptionsFragment.newInstance().show(getFragmentManager(), "options");
            }
        });
        // The adapter must exist before loadDirectory, which hands it the file list.
        fileHelper = new FileHelper(getApplicationContext());
        initList();



        File locationFile = new File(getPrimaryDirectory());
        files.clear();
        // scanFiles reads only the folder's direct children, not subfolders, and is used only for
        // the empty check below; the list shown comes from loadDirectory.
        scanFiles(locationFile);

        loadDirectory(String.valueOf(locationFile));



        // This checks the static scan list, which holds only this instance's scan of the folder.
        if(files.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        }



    }

    /**
     * Appends each direct child of directory to the shared static list and returns that same list;
     * a null listFiles result, which java.io.File gives for an unreadable or missing folder, adds
     * nothing.
     */
    public List<File> scanFiles(File directory){
        File[] root = directory.listFiles();
        if (root != null) {
            for (int i = 0; i < root.length; i++) {
                files.add(new File(root[i].getAbsolutePath()));
            }
        }
        return files;
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        fileListView.setLayoutManager(layoutManager);
        fileAdapter = new FileListAdapter(getApplicationContext());
        fileAdapter.setListener(this);
        fileListView.setAdapter(fileAdapter);
    }

    /**
     * The label is set first because getCurrentPath reads it back later for reloads and parent
     * navigation. A null list from getFileList is not sorted but is still passed to the adapter.
     */
    private void loadDirectory(String directory) {
        pathView.setText(directory);
        List<File> files = fileHelper.getFileList(directory);
        if (files != null) {
            Collections.sort(files, FileSortType.NAME.getComparator());
        }
        fileAdapter.setFiles(files);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileClicked(File clickedFile) {
        // Entering a folder raises the depth by one, so back later returns here instead of closing
        // the screen.
        if (clickedFile.isDirectory()) {
            directoryDepth++;
            loadDirectory(clickedFile.getAbsolutePath());
        } else {
            try {
                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                // The type comes from the file's extension; an unknown extension gives a null
                // type, which still goes into the intent.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ExtensionUtils.getExtension(clickedFile.getAbsolutePath()));
                // A content URI from the app's FileProvider, whose authority is the package name
                // plus ".provider", is shared instead of a file path, and the read grant lets the
                // receiving app open it.
                Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", clickedFile);
                fileIntent.setDataAndType(fileUri, mime);
                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(fileIntent);
            } catch (ActivityNotFoundException e) {
                // With no app for the type, only small files go to the built-in text viewer. For
                // example, a 300 KB file opens in ViewTextActivity, while an 800 KB file gets the
                // too-big message.
                if (fileHelper.getFileSize(clickedFile, FileSizeUnit.KB) > 500) {
                    ExtensionUtils.showSnackbar("The file is too big for preview", fileListView);
                } else {
                    Intent previewIntent = new Intent(this, ViewTextActivity.class);
                    previewIntent.putExtra("name", clickedFile.getName());
                    previewIntent.putExtra("path", clickedFile.getAbsolutePath());
                    startActivity(previewIntent);
                }
            }
        }
    }

    @Override
    public void onFileLongClicked(File clickedFile) {
        // The dialog gets the full path, and that same path comes back as the name argument of
        // showItemDialog.
        ItemOptionsDialog.newInstance(clickedFile.getAbsolutePath()).show(getFragmentManager(), "update_item");
    }

    private void loadNativeAd() {
        try {

            AdLoader.Builder builder = new AdLoader.Builder(DownloadGetActivity.this, AppConfig.nativeAdUnitId );

            AdLoader adLoader = null;

            try {


                // Each loaded native ad is inflated into a fresh view, and the container is
                // emptied first, so only the newest ad stays on screen.
                adLoader = builder.forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                            .inflate(R.layout.ad_unified, null);
                                    populateAdView(unifiedNativeAd, adView);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                } catch (Exception e) {
                                    Log.e("new" , "" + e.getMessage());
                                }
                            }
                        }).withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();
            } catch (Exception e) {
                Log.e("vow" , "" + e.getMessage());
            }

            // Start loading ads here...
            adLoader.loadAd(new AdRequest.Builder().build());

        }catch (Exception e){
            Log.e("ad_log" , "" + e.getMessage());
        }

    }


    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        final ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the MediaView and hide the still image; other ads show their first image
        // and hide the MediaView.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();

            try {
                // Wrapped so an empty or missing image list just leaves the image blank.
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }catch (Exception e){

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

        // A missing icon removes its view from the layout, while a missing price or store below
        // only hides its view and keeps its space.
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

        // Called last, after every asset view is registered and filled, so the ad object is bound
        // to the finished view.
        adView.setNativeAd(nativeAd);

    }

    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        // The first load starts before the listener is attached, so callbacks for that request
        // depend on when it finishes.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one closes, then finishes the screen, as the back
                // press that showed it asked.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                finish();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load asks again at once, so a loaded ad is usually ready by the time
                // back is pressed at the top level.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Inside a subfolder, back returns to its parent; only at the first folder does it leave.
        if (directoryDepth > 0) {
            directoryDepth--;
            // The parent of the folder in the path label becomes the new current folder.
            loadDirectory(new File(getCurrentPath()).getParent());
        } else if(interstitialAd != null){
            if(interstitialAd.isLoaded()){
                // Showing the ad does not close the screen; finish runs in onAdClosed once the
                // user dismisses it.
                interstitialAd.show();
            }else{
                super.onBackPressed();

            }}else {
            super.onBackPressed();
        }
    }

    @Override
    public void showItemDialog(int itemId, String name) {
        // Any other item id is ignored.
        switch (itemId) {
            case R.id.item_delete:
                DeleteConfirmDialog.newInstance(name).show(getFragmentManager(), "confirm_delete");
                break;
            case R.id.item_rename:
                RenameDialog.newInstance(name).show(getFragmentManager(), "rename");
                break;
        }
    }

    @Override
    public void renameItem(String newName, String currentName) {
        fileHelper.renameFile(newName, currentName);
        // Reloads the folder named in the path label so the list shows the new name.
        loadDirectory(getCurrentPath());
        ExtensionUtils.showSnackbar("Renamed", fileListView);
    }

    @Override
    public void onDeleteConfirmed(String pathToDelete) {
        // Folders and files go to different FileHelper delete calls, and the list is reloaded
        // afterwards either way.
        if (fileHelper.getFile(pathToDelete).isDirectory()) {
            fileHelper.deleteFolder(pathToDelete);
            ExtensionUtils.showSnackbar("Folder was deleted", fileListView);
        } else {
            fileHelper.deleteFile(pathToDelete);
            ExtensionUtils.showSnackbar("File was deleted", fileListView);
        }
        loadDirectory(getCurrentPath());
    }

    @Override
    public void onOptionSelected(int option, String selected) {
        if (option == R.id.browse) {
            // Jumps to the external storage root; the path label then names that root.
            loadDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else if (option == R.id.new_folder) {
            File folder = new File(getCurrentPath(), "New folder");
            // Picks the first free name: if "New folder" and "New folder 2" exist, n reaches 3 and
            // "New folder 3" is created.
            for (int n = 2; folder.exists(); n++) {
                folder = new File(getCurrentPath(), "New folder " + n);
            }
            folder.mkdir();
            loadDirectory(getCurrentPath());
        }
    }

    private String getPrimaryDirectory() {
        // The shared public Downloads directory on external storage is the folder this screen
        // starts in.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    }




    /**
     * The path label is the only record of the current folder, so any change that writes it
     * without loading that folder would break reloads and back navigation.
     */
    private String getCurrentPath() {
        return pathView.getText().toString();
    }

}
