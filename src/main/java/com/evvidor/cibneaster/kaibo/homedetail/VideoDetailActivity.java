/*
 * Opens a details screen for the DetailSeriesItem passed in the "data" extra. The toolbar title is
 * picked from the item's live state. A single VideoDetailFragment is then either added to the
 * container or reused from the fragment manager through its class-name tag. When a started screen
 * returns RESULT_OK with a new "data" item, that item replaces the current one and is passed to
 * the fragment's title.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

/**
 * 视频点播详情直播详情
 */
@Route(path = "/MainModule/VideoDetailActivity")
public class VideoDetailActivity extends BaseActivity {
    private VideoDetailFragment detailFragment;
    private DetailSeriesItem dataItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Must run before initToolBar and showFragment, which both read dataItem. A missing extra
        // leaves it null, and initToolBar then throws.
        initIntent();
        initToolBar();
        showFragment();
    }

    private void initIntent() {
        if (getIntent() != null) {
            dataItem = (DetailSeriesItem) getIntent().getSerializableExtra("data");
        }
    }

    private void initToolBar() {
        String title = "";
        if (dataItem.getLivestateNew() != null) {
            // "end" gives the replay title, "pending" or "live" the live title, and any other
            // state or null the video title.
            switch (dataItem.getLivestateNew()) {
                case "end":
                    title = "回看详情";
                    break;
                case "pending":
                case "live":
                    title = "直播详情";
                    break;
                default:
                    title = "视频详情";
            }
        } else {
            title = "视频详情";
        }
        initToolBar((Toolbar) findViewById(R.id.toolbar), true, title, true, (TextView) findViewById(R.id.centerTitle));
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (detailFragment == null) {
            // After the activity is recreated, the system restores the fragment, so finding it by
            // tag avoids adding a second copy.
            detailFragment = (VideoDetailFragment) fm.findFragmentByTag(VideoDetailFragment.class.getName());
        }
        // The fragment is hidden and then shown in the same transaction, so the net result is a
        // visible fragment.
        hideFragment(ft);
        if (detailFragment == null) {
            detailFragment = VideoDetailFragment.newInstance(1, dataItem);
            ft.add(R.id.container, detailFragment, VideoDetailFragment.class.getName());
        }
        ft.show(detailFragment);
        // Allows the commit even after state has been saved, at the cost that this transaction may
        // be lost if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏已有的Fragment
     */
    private void hideFragment(FragmentTransaction ft) {
        if (detailFragment != null) ft.hide(detailFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("onActivityResult", "--resultCode--------->>" + resultCode);
        if (resultCode == RESULT_OK) {
            // data is assumed non-null whenever the result is RESULT_OK.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                DetailSeriesItem dataItemNew = (DetailSeriesItem) bundle.getSerializable("data");
                if (dataItemNew != null) {
                    dataItem = dataItemNew;
                    detailFragment.updataTitleData(dataItem);
                }
            }
        } else {
            // Only results other than RESULT_OK reach the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
