package com.cyveria.filemanager.Utils.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andremion.counterfab.CounterFab;
import com.cyveria.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the media store's items of one kind (activity_audio_video): it lists their titles
 * and file paths, opens one through the FileProvider, and deletes the checked ones after a confirm
 * dialog, with the CounterFab showing how many are checked.
 */
public abstract class MediaListActivity extends Activity {

    private final Uri mediaUri;
    private final String mimeType;
    private final String title;
    CounterFab fab;
    RecyclerView list;

    MediaListActivity(Uri mediaUri, String mimeType, String title) {
        this.mediaUri = mediaUri;
        this.mimeType = mimeType;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video);
        ((TextView) findViewById(R.id.title)).setText(title);
        list = findViewById(R.id.videoList);
        fab = findViewById(R.id.fab);
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        load();
    }

    /** Shows the items, given as parallel lists of titles and file paths. */
    abstract void showItems(List<String> titles, List<String> paths);

    abstract List<String> getSelectedPaths();

    void load() {
        List<String> titles = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        Cursor c = getContentResolver().query(mediaUri,
                new String[]{MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.TITLE);
        if (c != null) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
                paths.add(c.getString(1));
            }
            c.close();
        }
        showItems(titles, paths);
    }

    /** Shows the fab with the number checked, or hides it at 0. */
    public void updateFabVisibility() {
        showCount(fab, getSelectedPaths().size());
    }

    /** Shows the fab with count, or hides it at 0. */
    static void showCount(CounterFab fab, int count) {
        if (count > 0) {
            fab.show();
        } else {
            fab.hide();
        }
        fab.setCount(count);
    }

    void open(String path) {
        open(this, path, mimeType);
    }

    /** Views the file at path, of the given type, through the FileProvider. */
    static void open(Activity activity, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private void showDeleteConfirm() {
        showDeleteConfirm(this, new Runnable() {
            @Override
            public void run() {
                deleteSelected();
            }
        });
    }

    /** Asks before deleting, as DocActivity does, and runs delete on yes. */
    static void showDeleteConfirm(Activity activity, final Runnable delete) {
        new MaterialDialog.Builder(activity).title("Are you sure?").content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !").negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delete.run();
                    }
                }).show();
    }

    /** Deletes each checked file and its media store entry, then reloads. */
    private void deleteSelected() {
        showCount(fab, 0);
        for (String path : getSelectedPaths()) {
            new File(path).delete();
            getContentResolver().delete(mediaUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
        load();
    }
}
