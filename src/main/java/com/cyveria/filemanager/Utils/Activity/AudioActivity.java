package com.cyveria.filemanager.Utils.Activity;

import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioFile;
import unnamed.AudioListAdapter;

/**
 * The media store's audio files in a list, each as an AudioFile.
 */
public class AudioActivity extends MediaListActivity {

    private AudioListAdapter adapter;

    public AudioActivity() {
        super(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*", "All Audio");
    }

    @Override
    void showItems(List<String> titles, List<String> paths) {
        List<Object> files = new ArrayList<>();
        // titles and paths are parallel lists, so index i in both refers to the same media store
        // row.
        for (int i = 0; i < paths.size(); i++) {
            files.add(new AudioFile(titles.get(i), paths.get(i)));
        }
        adapter = new AudioListAdapter(this, files);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (Object file : adapter.getSelectedItems()) {
            paths.add(((AudioFile) file).getPath());
        }
        return paths;
    }

    public void openAudioFile(String path) {
        open(path);
    }
}
