/*
 * Inflates the end-of-broadcast screen into a given parent and fills it with anchor details, a
 * blurred background and summary values supplied later. The confirm button only runs the exit
 * callback, which may be registered any time after construction. Visibility is switched with the
 * show and hide calls.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.brivora.screenrecorder.R;

public final class LiveEndController {

    private Runnable exitRunnable;
    private final View rootView;
    private TextView liveDurationText;
    private ImageView iv_bg;
    private TextView tv_create_time,anchorName,certificateNo,liveName,definition,live_type,videolayout;

    public LiveEndController(Context mContext, ViewGroup parent) {
        // Inflated with attachToRoot false and then added by hand, so rootView is the inflated
        // layout itself rather than the parent.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.live_recorder_end_controller, parent, false);
        parent.addView(rootView);

        rootView.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (exitRunnable != null) {
                exitRunnable.run();
            }
        });
        liveDurationText = rootView.findViewById(R.id.tv_duration);
        iv_bg =  rootView.findViewById(R.id.iv_bg);
        anchorName =  rootView.findViewById(R.id.anchorName);
        certificateNo =  rootView.findViewById(R.id.certificateNo);
        liveName =  rootView.findViewById(R.id.liveName);
        tv_create_time =  rootView.findViewById(R.id.tv_create_time);
        definition =  rootView.findViewById(R.id.definition);
        live_type =  rootView.findViewById(R.id.live_type);
        videolayout =  rootView.findViewById(R.id.videolayout);
        // Anchor details are read only once, here. A null record leaves both fields at their
        // layout defaults, and later changes to the stored record are not reflected.
        AnchorInfo anchorInfo = SPUtil.getInstance().getAnchorInfo();
        if(anchorInfo!=null){
            anchorName.setText(anchorInfo.getAnchorName());
            certificateNo.setText(anchorInfo.getCertificateNo());
        }
        // Blurs the bundled background drawable with radius 25 after downsampling it by 8.
        GlideApp
                .with(mContext)
                .load( R.drawable.live_bg)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,8)))
                .into(iv_bg);
    }

    public final View getRootView() {
        return rootView;
    }

    public void setExitListener(Runnable runnable) {
        exitRunnable = runnable;
    }

    public final void showLiveEndUI() {
        rootView.setVisibility(View.VISIBLE);
    }

    public final void hideLiveEndUI() {
        rootView.setVisibility(View.GONE);
    }

    public final void updateLiveDuration(String duration) {
        liveDurationText.setText(duration);
    }

    /**
     * Arguments map to views in a different order from the fields: dps goes to definition and
     * livetype to live_type. The videolayout parameter shadows the field, hence the this prefix.
     */
    public final void updateInfo(String dps,String livetype,String videolayout,String liveName,String createTime) {
        this.liveName.setText(liveName);
        this.tv_create_time.setText(createTime);
        this.definition.setText(dps);
        this.live_type.setText(livetype);
        this.videolayout.setText(videolayout);
    }

}
