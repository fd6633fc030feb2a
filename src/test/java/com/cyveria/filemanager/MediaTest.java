/*
 * Runs the video, picture and audio screens over the test MediaProvider, with three files each,
 * and checks the same jobs on every screen through checkScreen. Each test fills storage and the
 * provider before starting the screen, so the screen's first query already sees the three rows.
 * Only the video test registers a receiver acting as the device's media scanner.
 */
package com.cyveria.filemanager;

import static com.cyveria.filemanager.Fixtures.confirm;
import static com.cyveria.filemanager.Fixtures.file;
import static com.cyveria.filemanager.Fixtures.idle;
import static com.cyveria.filemanager.Fixtures.row;
import static com.cyveria.filemanager.Fixtures.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.andremion.counterfab.CounterFab;
import com.cyveria.filemanager.Utils.Activity.AudioActivity;
import com.cyveria.filemanager.Utils.Activity.PictureActivity;
import com.cyveria.filemanager.Utils.Activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Puts three files of the given extension in the media store, and returns them. */
    private static List<File> media(Uri uri, String ext) throws Exception {
        // Registers MediaProvider under the authority media, which the MediaStore content uris
        // use, so the inserts and the screen's queries go to it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        List<File> files = new ArrayList<>();
        // storage() wipes the folder, so files from an earlier test don't remain.
        File dir = new File(storage(), "media");
        for (int i = 1; i <= 3; i++) {
            // Writes 100-byte files item1 to item3 with the given extension. Row i carries the
            // file's absolute path in DATA and item i as TITLE.
            File f = file(dir, "item" + i + ext, 100);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "item" + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
            files.add(f);
        }
        return files;
    }

    /** Checks the media screen's jobs: three items; a tap views one; two checked are deleted. */
    private static void checkScreen(Activity activity, List<File> files, int openId, int checkId, String type) {
        // All three screens use the list id videoList.
        RecyclerView list = activity.findViewById(R.id.videoList);
        assertEquals(3, list.getAdapter().getItemCount());

        // openId is the view in a row that opens the item. The test expects a view intent with the
        // screen's MIME type and a path ending in the first file's name.
        row(list, 0).findViewById(openId).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertTrue(view.getData().getPath().endsWith(files.get(0).getName()));

        ((CheckBox) row(list, 0).findViewById(checkId)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(checkId)).setChecked(true);
        CounterFab fab = activity.findViewById(R.id.fab);
        // Checking rows 0 and 2 raises the counter to 2 before anything is deleted.
        assertEquals(2, fab.getCount());
        fab.performClick();
        // The fab asks for confirmation in a dialog. confirm presses its positive button and idles
        // the looper; after that the first and third files are gone from disk, the middle file
        // stays and the counter is back to 0.
        confirm();
        assertFalse(files.get(0).exists());
        assertTrue(files.get(1).exists());
        assertFalse(files.get(2).exists());
        assertEquals(0, fab.getCount());
    }

    @Test
    public void videos() throws Exception {
        List<File> files = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".mp4");
        // The device's media scanner: a rescan of a file:// uri whose file is gone drops its row.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // An intent filter with no data scheme matches no intent that carries a uri, so the file
        // scheme is needed for the scan requests to arrive.
        scan.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getData().getPath();
                if (!new File(path).exists()) {
                    context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                }
            }
        }, scan);
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        checkScreen(activity, files, R.id.iv_thumbnail, R.id.c_box, "video/*");
        // One second on the looper clock lets the scan broadcasts and the list's reload run, after
        // which only the kept file is listed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView grid = activity.findViewById(R.id.videoList);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pictures() throws Exception {
        List<File> files = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg");
        PictureActivity activity = Robolectric.setupActivity(PictureActivity.class);
        checkScreen(activity, files, R.id.imagev, R.id.checkBox, "image/*");
        // There is no scanner receiver here, yet this screen's list is expected to drop to one
        // right after the delete.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.videoList)).getAdapter().getItemCount());
    }

    @Test
    public void audio() throws Exception {
        List<File> files = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ".mp3");
        AudioActivity activity = Robolectric.setupActivity(AudioActivity.class);
        checkScreen(activity, files, R.id.apklayout, R.id.checkBox, "audio/*");
        // The audio screen is held to the same rule: one item right after the delete.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.videoList)).getAdapter().getItemCount());
    }
}
