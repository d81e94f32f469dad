/*
 * Cover upload screen built on the base picker: it sets its layout, titles the screen, and
 * relabels the upload button once a picture comes back.
 */
package com.evvidor.commonlib.activity;

import com.evvidor.commonlib.R;

public class SelectLiveCoverActivity extends BaseSelectPicActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_select_cover;
    }

    @Override
    protected void initData() {
        super.initData();
        // These views are bound because addToolbar keeps its default true, so the base initView
        // found them before initData runs.
        tvUploadCover.setText("上传封面");
        titleTextView.setText("上传封面");
    }

    @Override
    protected void updateViewOnActivityResult() {
        super.updateViewOnActivityResult();
        tvUploadCover.setText("修改封面");
    }
}
