/*
 * Plays an animation on an image and, on back, opens FragmentMainActivity before closing itself.
 */
package com.cyveria.filemanager.Utils.clener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ClenerGifActivity extends AppCompatActivity {

    private ImageView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailguserdata_layout);

        gifView=findViewById(R.id.imageViewGIF);
        Animation ani= AnimationUtils.loadAnimation(this,R.anim.animation);
        gifView.setAnimation(ani);


    }

    @Override
    public void onBackPressed() {
        // The main cleaner screen is started first; super.onBackPressed then finishes this one, so
        // back leads there.
        Intent intent =new Intent(ClenerGifActivity.this, FragmentMainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
}
