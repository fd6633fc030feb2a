/*
 * Reads the whole file named by the "path" extra into memory, one String per line without line
 * terminators, and shows the lines with a TextListAdapter in a vertical list. It reuses the
 * activity_download layout: the header shows the "name" extra and the back button finishes the
 * screen.
 */
package com.cyveria.filemanager.Utils.phonestorage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveria.filemanager.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.TextListAdapter;

/**
 * Shows the file at extra "path" line by line, under its name from extra "name".
 */
public class ViewTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ((TextView) findViewById(R.id.textView)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> lines = new ArrayList<>();
        // try-with-resources closes the reader even when readLine throws. FileReader decodes with
        // the default charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(getIntent().getStringExtra("path")))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            // A read error does not stop the screen: the message is shown, and the list below is
            // still built with the lines read before the failure.
            TextView errorView = findViewById(R.id.text);
            errorView.setText(e.getMessage());
            errorView.setVisibility(View.VISIBLE);
        }
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TextListAdapter(this, lines));
    }
}
