package com.evmefen.esports.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmefen.esports.R;
import com.evmefen.esports.manager.ImageManager;

/**
 * Shows the large image of the "images" extra full screen; a tap closes it. The thumbnail
 * position extras (locationX/Y, width, height) are not used.
 */
public class SpaceImageDetailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image);
        ImageView iv = findViewById(R.id.iv_space_image);
        iv.setOnClickListener(this);
        ImageManager.displayUnDeal(iv, getIntent().getStringExtra("images"), R.drawable.default_gallery);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
