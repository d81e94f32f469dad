/*
 * Builds and controls the end-of-live overlay. The constructor inflates the layout, adds it to the
 * given container, looks up its views, fills the anchor name and certificate number from stored
 * anchor info, and loads a blurred background image. Callers then toggle the overlay with
 * showLiveEndUI and hideLiveEndUI and fill its text through updateLiveDuration and updateInfo. The
 * confirm button runs whatever exit listener is set at click time.
 */
package com.evvidor.rtmp.ui.live.push;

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

import me.lake.librestreaming.sample.R;

public final class LiveEndController {
    private final View rootView;
    private Runnable exitRunnable;

    public LiveEndController(Context context, ViewGroup root) {
        // Inflated with attachToRoot false and added by hand on the next lines, so the inflated
        // view itself, not the container, is kept as rootView.
        View view = LayoutInflater.from(context).inflate(R.layout.live_push_end_controller, root, false);
        rootView = view;
        root.addView(rootView);

        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // The listener field is read on each click, so a listener set or replaced after
            // construction is used, and clicks before any is set do nothing.
            Runnable exitRunnable = this.exitRunnable;
            if (exitRunnable != null) {
                exitRunnable.run();
            }
        });

        liveDurationText = view.findViewById(R.id.tv_duration);
        iv_bg = view.findViewById(R.id.iv_bg);
        anchorName = view.findViewById(R.id.anchorName);
        certificateNo = view.findViewById(R.id.certificateNo);

        liveName = view.findViewById(R.id.liveName);
        tv_create_time = view.findViewById(R.id.tv_create_time);
        definition = view.findViewById(R.id.definition);
        live_type = view.findViewById(R.id.live_type);
        videolayout = view.findViewById(R.id.videolayout);

        // Read once here; if no anchor info is stored, the name and certificate views keep their
        // layout text, and later anchor changes are not shown.
        AnchorInfo anchorInfo = SPUtil.getInstance().getAnchorInfo();
        if (anchorInfo != null) {
            String atchorName = anchorInfo.getAnchorName();
            anchorName.setText(atchorName);

            String certing = anchorInfo.getCertificateNo();
            certificateNo.setText(certing);
        }

        // Blurs the bundled background with radius 25 after downsampling by 8.
        GlideApp.with(context).load(R.drawable.live_bg).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 8))).into(iv_bg);
    }

    public final View getRootView() {
        return rootView;
    }

    public void setExitListener(Runnable exitListener) {
        this.exitRunnable = exitListener;
    }

    private TextView liveDurationText;
    private ImageView iv_bg;
    private TextView liveName;
    private TextView anchorName;
    private TextView certificateNo;
    private TextView tv_create_time;
    private TextView definition;
    private TextView live_type;
    private TextView videolayout;

    public final void showLiveEndUI() {
        rootView.setVisibility(View.VISIBLE);
    }

    public final void hideLiveEndUI() {
        rootView.setVisibility(View.GONE);
    }

    public final void updateLiveDuration(String liveDuration) {
        liveDurationText.setText(liveDuration);
    }

    /**
     * 更新 直播间相关的信息
     *
     * @param definition     分辨率
     * @param live_type      直播类型
     * @param videolayout    画面布局
     * @param liveName       直播名称
     * @param liveCreateTime 创建时间
     */
    public final void updateInfo(String definition, String live_type, String videolayout, String liveName, String liveCreateTime) {
        this.liveName.setText(liveName);
        this.tv_create_time.setText(liveCreateTime);
        this.definition.setText(definition);
        this.live_type.setText(live_type);
        this.videolayout.setText(videolayout);
    }

}
