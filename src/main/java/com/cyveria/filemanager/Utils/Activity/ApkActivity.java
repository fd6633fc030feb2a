/*
 * Runs the APK screen. onCreate sets up the full-screen layout, the hidden counter fab and the
 * progress dialog, then starts ScanTask. ScanTask walks external storage on a worker thread and
 * hands the found paths to a new ApkListAdapter. The fab opens MediaListActivity's shared confirm
 * dialog; confirming deletes the selected files and runs the scan again to rebuild the list.
 * refreshCount and openApk delegate to MediaListActivity's static helpers, and the adapter field
 * is only set once a scan has finished.
 */
package com.cyveria.filemanager.Utils.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.andremion.counterfab.CounterFab;
import com.cyveria.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ActivityCallback;
import unnamed.ApkListAdapter;

/**
 * Lists the .apk files found on external storage, opens one in the package installer, and deletes
 * the checked ones after a confirm dialog, with the CounterFab showing how many are checked.
 */
public class ApkActivity extends Activity {

    private CounterFab counterFab;
    private RecyclerView recyclerView;
    private ActionDialog progressDialog;
    private ApkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws. Here it also
        // comes before super.onCreate, together with the full-screen flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.itemView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        counterFab = findViewById(R.id.badge_counter_fab);
        // Starts hidden, because no list exists yet and no item can be checked.
        counterFab.hide();
        counterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });
        // The ActivityCallback dismisses this dialog if the activity is destroyed while a scan is
        // still running.
        progressDialog = new ActionDialog(this);
        progressDialog.setCallback(new ActivityCallback(this));
        new ScanTask().execute();
    }

    /** Shows the fab with the number checked, or hides it at 0. */
    public void refreshCount() {
        // Needs adapter, which is first assigned in ScanTask.onPostExecute, so this may only be
        // called after the first scan has finished.
        MediaListActivity.showCount(counterFab, adapter.getSelectedItems().size());
    }

    public void openApk(String path) {
        MediaListActivity.open(this, path, "application/vnd.android.package-archive");
    }

    private void showDeleteConfirm() {
        MediaListActivity.showDeleteConfirm(this, new Runnable() {
            @Override
            public void run() {
                deleteSelectedFiles();
            }
        });
    }

    private void deleteSelectedFiles() {
        // Resets the fab before deleting, because the rescan below replaces the adapter and its
        // selection.
        MediaListActivity.showCount(counterFab, 0);
        for (Object path : adapter.getSelectedItems()) {
            // Each item is cast back to String because scanDirectory stores absolute path strings
            // in the list.
            new File((String) path).delete();
        }
        // Rescans the whole storage instead of removing rows, so the list reflects the files that
        // are left on disk.
        new ScanTask().execute();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which does the
     * recursive file walk on a worker thread.
     */
    class ScanTask extends AsyncTask<Void, Void, List<Object>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            List<Object> found = new ArrayList<>();
            scanDirectory(Environment.getExternalStorageDirectory(), found);
            return found;
        }

        /** Adds the absolute path of each .apk file below dir, depth first. */
        private void scanDirectory(File dir, List<Object> found) {
            File[] children = dir.listFiles();
            // listFiles returns null for unreadable folders, so they are skipped and the walk
            // carries on with their siblings.
            if (children == null) return;
            for (File child : children) {
                if (child.isDirectory()) {
                    scanDirectory(child, found);
                } else if (child.getName().endsWith(".apk")) {
                    found.add(child.getAbsolutePath());
                }
            }
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            // Each scan builds a new adapter, so refreshCount and deleteSelectedFiles always read
            // the list from the latest scan.
            adapter = new ApkListAdapter(ApkActivity.this, result);
            recyclerView.setAdapter(adapter);
            progressDialog.cancel();
        }
    }
}
