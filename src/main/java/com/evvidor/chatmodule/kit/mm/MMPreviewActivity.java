/*
 * Shows one image of a conversation full screen. The image comes from the intent's "mediaUrl"
 * extra, or from "localPath" when "mediaUrl" is absent, and Glide loads it into the layout's
 * ImageView. A tap anywhere on the image closes the screen.
 */
package com.evvidor.chatmodule.kit.mm;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

/**
 * Shows one image of a conversation full screen ("mediaUrl", else "localPath").
 */
public class MMPreviewActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.mm_preview_activity;
    }

    @Override
    protected void afterViews() {
        String url = getIntent().getStringExtra("mediaUrl");
        if (url == null) {
            url = getIntent().getStringExtra("localPath");
        }
        ImageView imageView = findViewById(R.id.imageView);
        Glide.with(this).load(url).into(imageView);
        imageView.setOnClickListener(v -> finish());
    }
}
