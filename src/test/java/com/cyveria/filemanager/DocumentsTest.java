/*
 * Checks the document and apk screens over one storage tree. setUp places a pdf, a text file and
 * two apks in different subfolders, plus a jpg at the top. Each test builds the activity and idles
 * until the listing loads, then clicks a row to check the view or install intent. It then checks
 * rows and deletes them through the counter button and the confirm dialog. The existence checks
 * afterwards show that each screen deleted only its own kind of file.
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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.andremion.counterfab.CounterFab;
import com.cyveria.filemanager.Utils.Activity.ApkActivity;
import com.cyveria.filemanager.Utils.Activity.DocActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private File pdf, txt, apk1, apk2;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs inline, so the loads finish during idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File root = storage();
        // The files sit at several depths, and both lists expect entries from nested folders. The
        // jpg is expected in neither list.
        pdf = file(new File(root, "docs/a"), "report.pdf", 10);
        txt = file(new File(root, "notes"), "todo.txt", 10);
        apk1 = file(new File(root, "Download/x"), "one.apk", 10);
        apk2 = file(new File(root, "apps"), "two.apk", 10);
        file(root, "photo.jpg", 10);
    }

    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        // Sorting the titles makes the checks independent of the order the screen lists them in.
        names.sort(null);
        return names;
    }

    /**
     * Checking a box is what drives the counter button's count.
     */
    private static void check(RecyclerView list, int i) {
        ((CheckBox) row(list, i).findViewById(R.id.checkBox)).setChecked(true);
    }

    @Test
    public void documentsAreListedOpenedAndDeleted() {
        DocActivity activity = Robolectric.setupActivity(DocActivity.class);
        idle();
        RecyclerView list = activity.findViewById(R.id.itemView);
        assertEquals(List.of("report.pdf", "todo.txt"), names(list, R.id.box_title));
        // The counter button is hidden while nothing is checked.
        assertFalse(((View) activity.findViewById(R.id.badge_counter_fab)).isShown());

        row(list, 0).findViewById(R.id.boxlayout).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 0 may be either document, so the expected MIME type follows the path that was
        // opened: .pdf gives application/pdf and anything else gives text/plain.
        String opened = view.getData().getPath();
        assertEquals(opened.endsWith(".pdf") ? "application/pdf" : "text/plain", view.getType());

        check(list, 0);
        check(list, 1);
        CounterFab fab = activity.findViewById(R.id.badge_counter_fab);
        assertEquals(2, fab.getCount());
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // confirm() accepts the dialog. One second of looper time then lets the deletion and the
        // view updates run.
        confirm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(pdf.exists());
        assertFalse(txt.exists());
        assertTrue(apk1.exists());
        // Once the checked files are gone, the count resets to 0 and the button hides again.
        assertEquals(0, fab.getCount());
        assertFalse(fab.isShown());
        // The last documents are gone: the next frame lays the list out with no rows.
        assertEquals(0, list.getChildCount());
        // Emptying the list must not close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWordPerfectDocumentOpensWithItsType() throws Exception {
        // The .wpd file is made at the storage root, and the test expects it in the first row.
        File wpd = file(storage(), "letter.wpd", 10);
        DocActivity activity = Robolectric.setupActivity(DocActivity.class);
        idle();
        row(activity.findViewById(R.id.itemView), 0).findViewById(R.id.boxlayout).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(wpd.getPath(), view.getData().getPath());
        assertEquals("application/wordperfect", view.getType());
    }

    @Test
    public void apksAreListedInstalledAndDeleted() {
        ApkActivity activity = Robolectric.setupActivity(ApkActivity.class);
        idle();
        RecyclerView list = activity.findViewById(R.id.itemView);
        assertEquals(List.of("one.apk", "two.apk"), names(list, R.id.box_title));

        row(list, 0).findViewById(R.id.boxlayout).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a content URI under the app's provider authority, with the
        // apk MIME type.
        assertEquals("com.cyveria.filemanager.provider", install.getData().getAuthority());

        check(list, 0);
        check(list, 1);
        CounterFab fab = activity.findViewById(R.id.badge_counter_fab);
        assertEquals(2, fab.getCount());
        fab.performClick();
        confirm();
        assertFalse(apk1.exists());
        assertFalse(apk2.exists());
        assertTrue(pdf.exists());
        // No looper time is advanced here, yet the adapter is expected to be empty already.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
