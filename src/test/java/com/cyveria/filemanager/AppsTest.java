/*
 * Installs three user apps and one system app through Robolectric's package manager shadow, each
 * backed by a real apk file. It then checks three things: the app list shows only the user apps, a
 * row's uninstall button starts a delete intent, and its info button leads to a details screen
 * that shows the values install derived from apkSize.
 */
package com.cyveria.filemanager;

import static com.cyveria.filemanager.Fixtures.file;
import static com.cyveria.filemanager.Fixtures.row;
import static com.cyveria.filemanager.Fixtures.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.Activity.AppInfoActivity;
import com.cyveria.filemanager.Utils.Activity.AppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /** Installs an app whose apk holds apkSize bytes. */
    static void install(File dir, String pkg, String label, boolean system, int apkSize) throws Exception {
        // The version name, version code and apk file all come from apkSize, so the details screen
        // can be checked against them. For 1536 they are "1.1536", 1536 and a 1536-byte file.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1." + apkSize;
        info.versionCode = apkSize;
        // One 365-day year of milliseconds plus twelve hours, which is noon UTC on 1 January 1971.
        // The expected date string is therefore the same in any time zone within twelve hours of
        // UTC.
        info.firstInstallTime = 86400000L * 365 + 43200000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only the Phone entry gets FLAG_SYSTEM, and the test expects it to be left out of the
        // list.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Both source paths point at a file of exactly apkSize bytes. The size shown is read from
        // it: 1536 / 1024 = 1.5, shown as "1.5 KB".
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir =
                file(dir, pkg + ".apk", apkSize).getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUninstallsAndShowsDetails() throws Exception {
        File dir = storage();
        install(dir, "com.example.notes", "Notes", false, 1536);
        install(dir, "com.example.maps", "Maps", false, 2048);
        install(dir, "com.example.chat", "Chat", false, 4096);
        install(dir, "com.android.phone", "Phone", true, 1024);
        AppsActivity activity = Robolectric.setupActivity(AppsActivity.class);
        RecyclerView list = activity.findViewById(R.id.videoList);
        List<String> names = new ArrayList<>();
        // The list order is not assumed. The loop finds the Notes row, and -1 would mean it was
        // never listed.
        int notes = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.app_title)).getText().toString());
            if (names.get(i).equals("Notes")) notes = i;
        }
        assertTrue(names.containsAll(List.of("Notes", "Maps", "Chat")));
        assertFalse(names.contains("Phone"));

        row(list, notes).findViewById(R.id.uninstall_btn).performClick();
        // The uninstall click is expected to start ACTION_DELETE with a package: URI for that app.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        row(list, notes).findViewById(R.id.info_btn).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        // The details screen is built from the intent the info click started, so its fields prove
        // what that intent carried.
        AppInfoActivity details = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
        assertEquals("Notes", ((TextView) details.findViewById(R.id.info_name)).getText().toString());
        assertEquals("com.example.notes", ((TextView) details.findViewById(R.id.info_package)).getText().toString());
        assertEquals("1.1536", ((TextView) details.findViewById(R.id.info_version_name)).getText().toString());
        assertEquals("1536", ((TextView) details.findViewById(R.id.info_version_code)).getText().toString());
        assertEquals("1.5 KB", ((TextView) details.findViewById(R.id.info_size)).getText().toString());
        assertEquals("01/01/1971", ((TextView) details.findViewById(R.id.info_install_date)).getText().toString());
    }
}
