/*
 * Builds the launcher screen in code with no layout file: a vertical column of buttons inside a
 * ScrollView, one for each entry of the parallel arrays NAMES and SCREENS. Each button's click
 * starts the activity at the same index, so the two arrays must keep the same length and order.
 */
package com.cyveria.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyveria.filemanager.Utils.Activity.ApkActivity;
import com.cyveria.filemanager.Utils.Activity.AppsActivity;
import com.cyveria.filemanager.Utils.Activity.AudioActivity;
import com.cyveria.filemanager.Utils.Activity.DocActivity;
import com.cyveria.filemanager.Utils.Activity.MarketActivity;
import com.cyveria.filemanager.Utils.Activity.PictureActivity;
import com.cyveria.filemanager.Utils.Activity.VideoActivity;
import com.cyveria.filemanager.Utils.clener.ClenerGifActivity;
import com.cyveria.filemanager.Utils.clener.FragmentMainActivity;
import com.cyveria.filemanager.Utils.phonestorage.DownloadGetActivity;

/**
 * The launcher: one button for each top-level screen.
 */
public class MainActivity extends Activity {

    /**
     * Entry i labels the button that opens SCREENS[i], so a new screen needs an entry in both
     * arrays at the same position.
     */
    static final String[] NAMES = {"Documents", "APKs", "Videos", "Pictures", "Audio", "Downloads",
            "Apps", "Market", "Cleaner", "Cleaner animation"};
    /**
     * Kept in the same order as NAMES. onCreate loops over NAMES.length, so a SCREENS array
     * shorter than NAMES would throw ArrayIndexOutOfBoundsException when the screen is built.
     */
    static final Class<?>[] SCREENS = {DocActivity.class, ApkActivity.class, VideoActivity.class,
            PictureActivity.class, AudioActivity.class, DownloadGetActivity.class, AppsActivity.class,
            MarketActivity.class, FragmentMainActivity.class, ClenerGifActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied into a final local so that each anonymous listener captures the class for its
            // own iteration.
            final Class<?> screen = SCREENS[i];
            Button button = new Button(this);
            button.setText(NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            buttons.addView(button);
        }
        // The ScrollView keeps all ten buttons reachable when they don't fit the screen height.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);
    }
}
