/*
 * Hosts the cleaner screens in one fragment container. onCreate applies the saved language before
 * inflating the layout and starts CleanerService. On a fresh start it shows CleanerFragment, and a
 * "notif" extra can then switch to another screen. Fragments are pushed onto the back stack under
 * their own names. onKeyDown reads the top entry's name to decide when back should close the
 * activity instead of popping a fragment.
 */
package com.cyveria.filemanager.Utils.clener;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import com.cyveria.filemanager.R;
import com.cyveria.filemanager.Utils.ActivityCoolingAnimation;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import unnamed.CacheCleanFragment;
import unnamed.CleanerFragment;
import unnamed.PrefsHelper;

public class FragmentMainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout is inflated with resources for the stored
        // language.
        applyLocale();

        setContentView(R.layout.activity_container_cleaner);
        getSupportActionBar().hide();

        startService(new Intent(this, CleanerService.class));
        fragmentManager = getSupportFragmentManager();
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing back stack itself.
        if (savedInstanceState == null) {
            showFragment(0, 0);
        }
        // The "notif" extra chooses a screen: "clean" opens the cache cleaner, "cool" the cooling
        // screen and "boost" the cooling screen in its memory boost mode. Any other value keeps
        // the default.
        if (getIntent().hasExtra("notif")) {
            String notif = getIntent().getStringExtra("notif");
            if (notif.equals("clean")) {
                // The cache screen is pushed on top of the main one, so a later back press returns
                // to CleanerFragment.
                showFragment(1, 0);
            } else if (notif.equals("cool")) {
                startActivity(new Intent(this, ActivityCoolingAnimation.class));
            } else if (notif.equals("boost")) {
                startActivity(new Intent(this, ActivityCoolingAnimation.class).putExtra("boost", "1"));
            }
        }
        // Called on every creation, not just the first.
        PrefsHelper.setFirstStart(this, false);
    }

    public void applyLocale() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists only from API 17, so on older devices the configuration
        // is updated without a language change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(PrefsHelper.getLanguage(this)));
        }
        res.updateConfiguration(conf, dm);
    }

    /**
     * Only ids 0 and 1 do anything; any other id leaves the container unchanged.
     */
    public void showFragment(final int id, long delay) {
        switch (id) {
            case 0:
                // commitAllowingStateLoss lets this run even after the activity's state has been
                // saved, at the cost of losing the transaction if that state is later restored.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.container, CleanerFragment.newInstance(), "FragmentMain")
                        .addToBackStack("FragmentMain")
                        .commitAllowingStateLoss();
                break;

            case 1:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.container, CacheCleanFragment.newInstance(), "FragmentClean")
                        .addToBackStack("FragmentClean")
                        .commitAllowingStateLoss();
                break;

        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With stack [FragmentMain, FragmentClean], back sees FragmentClean and lets super pop
            // it; the next back sees FragmentMain and finishes, so the container is never left
            // empty.
            String fragName = getTopBackStackName();
            if (fragName != null && fragName.length() > 0) {
                if (fragName.equals("FragmentMain")) {
                    finish();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null when the back stack is empty, and otherwise returns the name of the most
     * recently added entry.
     */
    private String getTopBackStackName() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        FragmentManager.BackStackEntry topEntry = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1);
        return topEntry.getName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
