/*
 * Opens the same kind of details screen as the item's live state implies, this time hosting a
 * single VideoImFragment. The DetailSeriesItem is read from the "data" extra, a title is picked
 * from its live state, and the fragment is reused by its class-name tag or added to the container.
 * A RESULT_OK return that carries a new "data" item replaces the current item and refreshes the
 * fragment's title.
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

@Route(path = "/MainModule/VideoImActivity")
public class VideoImActivity extends BaseActivity {
    private VideoImFragment detailFragment;
    private DetailSeriesItem dataItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_im);
        // dataItem is needed by both steps after this one. Without the extra it stays null, and
        // initToolBar throws on it.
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
            // "end" gives the replay title, "pending" or "live" the live title, and anything else
            // gives the video title.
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
        if (detailFragment == null) {
            // The tag lookup runs before the transaction begins, so a fragment restored after
            // recreation is reused rather than added twice.
            detailFragment = (VideoImFragment) fm.findFragmentByTag(VideoImFragment.class.getName());
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Any existing fragment is hidden here, and the show below in the same commit makes it
        // visible again.
        hideFragment(ft);
        if (detailFragment == null) {
            // Position 1 is fixed for this screen.
            detailFragment = VideoImFragment.newInstance(1, dataItem);
            ft.add(R.id.container, detailFragment, VideoImFragment.class.getName());
        }
        ft.show(detailFragment);
        // Allows the commit after state has been saved, accepting that the transaction can be
        // lost.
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
            // On RESULT_OK the data intent is dereferenced without a null check.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                DetailSeriesItem dataItemNew = (DetailSeriesItem) bundle.getSerializable("data");
                if (dataItemNew != null) {
                    dataItem = dataItemNew;
                    // detailFragment is set by showFragment during onCreate, so it exists by the
                    // time a result comes back.
                    detailFragment.updataTitleData(dataItem);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
