package com.cyveria.filemanager.Utils.Activity;

import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PictureAdapter;

/**
 * The media store's images in a three-column grid, with check boxes.
 */
public class PictureActivity extends MediaListActivity {

    private PictureAdapter adapter;

    public PictureActivity() {
        super(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", "All Pictures");
    }

    @Override
    void showItems(List<String> titles, List<String> paths) {
        // The paths are copied into a new list, so the adapter does not hold the list that the
        // base class built.
        adapter = new PictureAdapter(this, new ArrayList<>(paths), true);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    @Override
    List<String> getSelectedPaths() {
        // The adapter's selected items are returned directly as the file paths to delete.
        return adapter.getSelectedItems();
    }

    public void openImage(String path) {
        open(path);
    }
}
