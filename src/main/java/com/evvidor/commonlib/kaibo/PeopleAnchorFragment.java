/*
 * Shows the anchor's verification status from the AnchorInfo stored in SPUtil. With no AnchorInfo,
 * every field shows a placeholder and a button opens PeopleFaceActivity with flag false. With one,
 * the status turns green, the button is hidden, and the id, name and credential number fill the
 * three text views. A LiveRefreshEvent with refreshType 10 repeats this update on the main thread.
 */
package com.evvidor.commonlib.kaibo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.module.HomeBaseFragment;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.util.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeopleAnchorFragment extends HomeBaseFragment {

    private final String TAG = "PeopleAnchorFragment";

    /**
     * Cached after the first non-null read. getAnchorInfo reads SPUtil only while this is null, so
     * a refresh after a successful load reuses the cached object.
     */
    private AnchorInfo anchorInfo;

    private int pos = 0;

    private View button;
    private ImageView peopleStatImage;
    private TextView peopleStatText, peopleNmae1, peopleNmae2, peopleNmae3;

    /**
     * The pos value goes into the fragment's arguments Bundle under the key pos.
     */
    public static Fragment newInstance(int pos) {
        Fragment fragment = new PeopleAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.people_anchor_frag_layout;
    }

    @Override
    protected void onCreateView(View view) {
        peopleStatImage = (ImageView) view.findViewById(R.id.peopleStatImage);
        peopleStatText = (TextView) view.findViewById(R.id.peopleStatText);
        peopleNmae1 = (TextView) view.findViewById(R.id.peopleNmae1);
        peopleNmae2 = (TextView) view.findViewById(R.id.peopleNmae2);
        peopleNmae3 = (TextView) view.findViewById(R.id.peopleNmae3);
        button = view.findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PeopleFaceActivity reads the false flag and passes it on to PeopleFaceFragment.
                ARouter.getInstance().build("/CommonLib/kaibo/PeopleFaceActivity")
                        .withBoolean("flag", false)
                        .navigation();
            }
        });

        // The views must be bound before updateData, which writes to all of them.
        updateData(getAnchorInfo());
    }

    private void updateData(AnchorInfo anchorInfo) {
        if (anchorInfo == null) {
            peopleStatImage.setBackgroundResource(R.drawable.people_anchor_wen);
            peopleStatText.setTextColor(getResources().getColor(R.color.Black));
            peopleStatText.setText("- -");
            button.setVisibility(View.VISIBLE);

            peopleNmae1.setText("- -");
            peopleNmae2.setText("- -");
            peopleNmae3.setText("- -");

        } else {
            peopleStatImage.setBackgroundResource(R.drawable.people_anchor_dui);
            peopleStatText.setTextColor(getResources().getColor(R.color._58CE6E));
            peopleStatText.setText("正常");
            button.setVisibility(View.GONE);

            // Each text view changes only for a non-null value, so a null field keeps whatever the
            // view showed before, such as the placeholder.
            if (anchorInfo.getAnchorId() != null) {
                peopleNmae1.setText(anchorInfo.getAnchorId());
            }

            if (anchorInfo.getAnchorName() != null) {
                peopleNmae2.setText(anchorInfo.getAnchorName());
            }

            if (anchorInfo.getCredentialNo() != null) {
                peopleNmae3.setText(anchorInfo.getCredentialNo());
            }
        }
    }

    private AnchorInfo getAnchorInfo() {
        if (anchorInfo == null) {
            anchorInfo = SPUtil.getInstance().getAnchorInfo();
        }
        return anchorInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {
        Log.d(TAG, "liveRefreshCallBack--::" + event.refreshType);
        // Every event is logged, but only refreshType 10 triggers an update.
        if (event.refreshType == 10) {
            updateData(getAnchorInfo());
        }
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }


}
