/*
 * Reuses the audio/video layout for a list of installed apps. It sets the title, hides the fab and
 * fills the list synchronously in onCreate with an AppListAdapter over
 * CacheCleanFragment.loadApps.
 */
package com.cyveria.filemanager.Utils.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyveria.filemanager.R;

import unnamed.AppListAdapter;
import unnamed.CacheCleanFragment;

/**
 * The installed non-system apps, each with an uninstall and an info button.
 */
public class AppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video);
        ((TextView) findViewById(R.id.title)).setText("Installed Apps");
        // Hidden, because nothing on this screen registers a click on the fab or shows it.
        findViewById(R.id.fab).setVisibility(View.GONE);
        RecyclerView list = findViewById(R.id.videoList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // loadApps runs on the main thread here, so its running time adds to the time the screen
        // takes to open.
        list.setAdapter(new AppListAdapter(this, CacheCleanFragment.loadApps(this)));
    }
}
