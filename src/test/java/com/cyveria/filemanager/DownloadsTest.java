/*
 * Drives the download browser. setUp fills a Download folder with a subfolder, two text files and
 * a 600 KB file, then opens the screen there. The first test covers the list order, the text
 * preview, the size limit for previews, entering a subfolder and going back. The second covers
 * rename and delete from the long-press menu, then the options sheet's new-folder and browse
 * actions. shown() reads the titles from the rows currently bound, so each check follows the
 * listing as refreshed after the action.
 */
package com.cyveria.filemanager;

import static com.cyveria.filemanager.Fixtures.file;
import static com.cyveria.filemanager.Fixtures.idle;
import static com.cyveria.filemanager.Fixtures.row;
import static com.cyveria.filemanager.Fixtures.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.phonestorage.DownloadGetActivity;
import com.cyveria.filemanager.Utils.phonestorage.ViewTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private File downloads;
    private DownloadGetActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The screen is expected to open on this Download folder under the storage root.
        downloads = new File(storage(), "Download");
        file(new File(downloads, "b_folder"), "inner.txt", 10);
        text(new File(downloads, "a_small.txt"));
        text(new File(downloads, "c_unknown.qqq"));
        // 600 * 1024 = 614,400 bytes, which the screen refuses to preview. Each text file is 1,692
        // bytes and does get a preview.
        file(downloads, "big.qqq", 600 * 1024);
        // With this on, a started intent that no activity resolves fails instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = Robolectric.setupActivity(DownloadGetActivity.class);
        list = activity.findViewById(R.id.recycler_view);
    }

    /** About 2 KB of numbered lines. */
    private static void text(File f) throws Exception {
        try (FileWriter out = new FileWriter(f)) {
            for (int i = 1; i <= 200; i++) out.write("line " + i + "\n");
        }
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private static boolean showsText(View view, String text) {
        // Searches depth-first through the view tree and returns on the first TextView whose text
        // matches exactly.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The idle() lets the long-press menu show before it is fetched as the latest alert dialog.
     */
    private AlertDialog longPress(int i) {
        row(list, i).performLongClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void browsesAndOpensFiles() {
        // Names are ordered without regard to case, with folders mixed in among files. "b_folder"
        // comes before "big.qqq" because '_' sorts before 'i'.
        assertEquals(List.of("a_small.txt", "b_folder", "big.qqq", "c_unknown.qqq"), shown());

        // Row 3 is c_unknown.qqq. Even with an unknown extension, it opens in the text preview,
        // which has the file's name as its title.
        row(list, 3).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), preview.getComponent().getClassName());
        ViewTextActivity text = Robolectric.buildActivity(ViewTextActivity.class, preview).setup().get();
        assertTrue(showsText(text.findViewById(R.id.textView), "c_unknown.qqq"));
        RecyclerView lines = text.findViewById(R.id.recycler_view);
        assertEquals(200, lines.getAdapter().getItemCount());
        assertEquals("line 1", ((TextView) row(lines, 0).findViewById(R.id.texttv)).getText().toString());

        // Row 2 is big.qqq. It starts no activity and shows the too-big message instead.
        row(list, 2).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(showsText(activity.getWindow().getDecorView(), "The file is too big for preview"));

        // Row 1 is b_folder, and clicking it shows the folder's contents.
        row(list, 1).performClick();
        assertEquals(List.of("inner.txt"), shown());
        // Back leaves the subfolder first, then the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(List.of("a_small.txt", "b_folder", "big.qqq", "c_unknown.qqq"), shown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamesDeletesAndUsesTheOptionsSheet() {
        // Menu item 1 opens the rename prompt, pre-filled with the current name.
        shadowOf(longPress(0)).clickOnItem(1);
        idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        assertEquals("a_small.txt", name.getText().toString());
        name.setText("z_renamed.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(downloads, "z_renamed.txt").exists());
        // After the rename the list is sorted again, so z_renamed.txt moves to the end.
        assertEquals(List.of("b_folder", "big.qqq", "c_unknown.qqq", "z_renamed.txt"), shown());

        // Menu item 0 asks for confirmation and then removes b_folder, even though it still holds
        // inner.txt.
        shadowOf(longPress(0)).clickOnItem(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(downloads, "b_folder").exists());
        assertEquals(List.of("big.qqq", "c_unknown.qqq", "z_renamed.txt"), shown());

        // Clicking the path label opens the options sheet.
        activity.findViewById(R.id.textView).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.new_folder).performClick();
        idle();
        assertTrue(new File(downloads, "New folder").isDirectory());
        // "New folder" sorts between the c_ and z_ names, since the order ignores case.
        assertEquals(List.of("big.qqq", "c_unknown.qqq", "New folder", "z_renamed.txt"), shown());

        activity.findViewById(R.id.textView).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.browse).performClick();
        idle();
        // Browse jumps to the storage root, and the path label then shows its absolute path.
        assertEquals(storage().getAbsolutePath(), ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }
}
