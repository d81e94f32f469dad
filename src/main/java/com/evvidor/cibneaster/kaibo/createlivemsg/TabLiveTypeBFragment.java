/*
 * Drives a form for scheduling a live session or editing an existing one, gathering mode,
 * definition, push type, layout, reservation time, name, cover and a video through bottom-sheet
 * dialogs and selector screens. Choices are held in fields and mirrored on the option rows, and
 * the dialog pickers also write their labels into an activity-scoped view model. Cover and video
 * picks return through onActivityResult and are imported through the presenter; showImg and
 * showVideo are the view methods that take the resulting ids. On submit the fields are validated
 * and packed into a RequestLiveStartPatchStopBean. It is sent to the presenter as a create or an
 * update depending on the "child_type" extra, and the success callbacks post a refresh event and
 * close the activity. initData relies on the views found in initView.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.StringUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.LiveConfigViewModelKaiBo;
import com.evvidor.rtmp.ui.live.push.OptionItemView;
import com.evvidor.rtmp.ui.live.push.PictureSelectorUtils;
import com.loper7.date_time_picker.DateTimePicker;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view of the tab's presenter contract and as click listener for the cover area and
 * the submit button; every form choice lives in the fields below until submit copies them into a
 * request.
 */
public class TabLiveTypeBFragment extends BaseFragment<ITabLiveTypeBContract.Presenter> implements ITabLiveTypeBContract.View, View.OnClickListener {

    /**
     * Reservation time as formatted by TimeUtil.getTimeFormat from the picker, or taken as-is from
     * the edited item; the empty string means none chosen and blocks submit.
     */
    private String reservetime = "";
    /**
     * Obtained in initView from an activity-scoped provider, so fragments of the same activity get
     * the same instance; the mode dialogs write their label choices into it.
     */
    private LiveConfigViewModelKaiBo liveConfigViewModel;
    private TextView order_live_start;
    private OptionItemView oiv_choose_a, oiv_choose_b, oiv_choose_c, oiv_choose_d, oiv_choose_e,oiv_choose_f;

    private EditText et_live_name;
    private ImageView iv_post;
    private ConstraintLayout cl_add_cover;
    /**
     * Value of the "child_type" intent extra; when non-empty the form edits an existing item, with
     * the button reading "完成" and submit calling updateCreateStart with seriesid, instead of
     * creating one.
     */
    private String childType;
    /**
     * Item passed as the "data" extra in edit mode; it prefills the form and is handed back in
     * updateOver.
     */
    public DetailSeriesItem data;

    //主体数据
    private int live_type = 0;
    /**
     * Definition code 1, 2 or 3 matching the labels 标清, 高清 and 超清; the default 2 agrees with the
     * 高清 label initData sets.
     */
    private int definition = 2;
    /**
     * Push type 1 for 流畅 or 2 for 普通; the default 1 matches the initial label.
     */
    private int pushtype = 1;
    /**
     * Holds "horizontal" or "vertical"; the layout dialog and the prefill only ever store these
     * two strings.
     */
    private String videolayout = "horizontal";
    private String liveName = "";
    private String imgUrl = "";
    private String videoName = "";
    /**
     * Cover image id, set by showImg or from the first cover of the edited item; 0 means no cover
     * yet and stops submit.
     */
    private int coverid = 0;
    /**
     * Read from the launching intent's "mediaid" extra; a missing extra leaves 0, which the submit
     * check rejects.
     */
    private int mediaid = 0;
    /**
     * Video id sent as the single gasket entry; it stays 0 if no video was picked, so the request
     * then carries a list holding 0.
     */
    private int videoid = 0;
    /**
     * Series id from the intent, sent only in edit mode.
     */
    private int seriesid = 0;
    /**
     * Reset to hold just the first cover id when prefilling; submit builds its own cover id list
     * from coverid.
     */
    ArrayList<Integer> coverids = new ArrayList<>();
    ArrayList<Integer> videoids = new ArrayList<>();

    /**
     * Replaced with a fresh request on each submit that passes validation.
     */
    private RequestLiveStartPatchStopBean requestLiveStartPatchStopBean;

    /**
     * Takes no arguments; every input comes from the host activity's intent rather than fragment
     * arguments.
     */
    public static TabLiveTypeBFragment newInstance() {
        return new TabLiveTypeBFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.tab_live_type_b_fragment_layout;
    }

    @Override
    protected void initView(View rootView) {

        // mContext is the host activity; the later casts to FragmentActivity and Activity depend
        // on that.
        mContext = getActivity();

        // Scoping the provider to the activity rather than the fragment is what gives the shared
        // view model instance.
        liveConfigViewModel = new ViewModelProvider((FragmentActivity) mContext).get(LiveConfigViewModelKaiBo.class);
        liveConfigViewModel.setResources(rootView.getResources());

        order_live_start = rootView.findViewById(R.id.order_live_start);
        oiv_choose_a = (OptionItemView) rootView.findViewById(R.id.oiv_choose_a);
        oiv_choose_b = (OptionItemView) rootView.findViewById(R.id.oiv_choose_b);
        oiv_choose_c = (OptionItemView) rootView.findViewById(R.id.oiv_choose_c);
        oiv_choose_d = (OptionItemView) rootView.findViewById(R.id.oiv_choose_d);
        oiv_choose_e = (OptionItemView) rootView.findViewById(R.id.oiv_choose_e);
        oiv_choose_f = (OptionItemView) rootView.findViewById(R.id.oiv_choose_f);

        et_live_name = rootView.findViewById(R.id.et_live_name);

        iv_post = rootView.findViewById(R.id.iv_post);
        cl_add_cover = rootView.findViewById(R.id.cl_add_cover);

        // Edit mode only changes the button text here; the form fields themselves are filled in
        // initData.
        if (getActivity().getIntent() != null) {
            childType = getActivity().getIntent().getStringExtra("child_type");

            if (!StringUtil.isEmpty(childType)){
                order_live_start.setText("完成");
            }
        }

    }

    @Override
    protected void initData() throws NullPointerException {

        mediaid = getActivity().getIntent().getIntExtra("mediaid",0);

        // Initial labels match the field defaults: video mode, definition 2, push type 1 and
        // horizontal layout.
        oiv_choose_a.setDesc("视频直播");
        oiv_choose_b.setDesc("高清");
        oiv_choose_c.setDesc("流畅");
        oiv_choose_d.setDesc("横屏");

        cl_add_cover.setOnClickListener(this);

        // Each option row opens its own bottom dialog; rows a to d pick a value from a fixed list,
        // row e a date and time.
        oiv_choose_a.setOnClickListener(view -> showmodeDialog_type_a());
        oiv_choose_b.setOnClickListener(view -> showmodeDialog_type_b());
        oiv_choose_c.setOnClickListener(view -> showmodeDialog_type_c());
        oiv_choose_d.setOnClickListener(view -> showmodeDialog_type_d());
        oiv_choose_e.setOnClickListener(view -> showmodeDialog_type_e());

        // Request code 213 routes the picked file back to the video branch of onActivityResult.
        oiv_choose_f.setOnClickListener(view -> {
            //跳转到选择点播资源
            ARouter.getInstance().build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(), 213);
        });

        // The submit button shares onClick with the cover area; both are routed by view id.
        order_live_start.setOnClickListener(this);

        // Prefill from the item being edited; each block overwrites both the row label and the
        // field that submit reads, keeping the two in step.
        if (getActivity().getIntent() != null) {
            childType = getActivity().getIntent().getStringExtra("child_type");
            seriesid = getActivity().getIntent().getIntExtra("seriesid",0);

            if (!StringUtil.isEmpty(childType)){
                order_live_start.setText("完成");

                data = (DetailSeriesItem) getActivity().getIntent().getSerializableExtra("data");
                et_live_name.setText(data.getName());

                // Only the first cover is used; its image id string is parsed to int, so a
                // non-numeric id throws NumberFormatException here.
                if (data.getCovers().size() > 0) {
                    String url = data.getCovers().get(0).getViewurl();
                    GlideApp.with(getActivity())
                            .load(url)
                            .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10)))
                            .into(iv_post);

                    coverid = Integer.parseInt(data.getCovers().get(0).getImgid());

                    coverids.clear();
                    coverids.add(coverid);
                }

                // Any pushinputtype other than 0 counts as screen recording, so a value of 2 would
                // also map to live_type 1.
                if (data.getExt().getPushinputtype() == 0){
                    //视频直播
                    oiv_choose_a.setDesc("视频直播");
                    live_type = 0;
                }
                else {
                    //录屏直播
                    oiv_choose_a.setDesc("录屏直播");
                    live_type = 1;
                }

                // Definitions outside 1 to 3 leave both the label and the field at their defaults,
                // 高清 and 2.
                if (data.getExt().getDefinition() == 1) {
                    oiv_choose_b.setDesc("标清");
                    definition = 1;
                } else if (data.getExt().getDefinition() == 2) {
                    oiv_choose_b.setDesc("高清");
                    definition = 2;
                } else if (data.getExt().getDefinition() == 3) {
                    oiv_choose_b.setDesc("超清");
                    definition = 3;
                }

                // The push type is a string here: "1" maps to 1, any other non-null value to 2,
                // and null keeps the default 1.
                if (null != data.getExt().getPushtype()){
                    if (data.getExt().getPushtype().equals("1")){
                        //流畅
                        oiv_choose_c.setDesc("流畅");
                        pushtype = 1;
                    }else{
                        oiv_choose_c.setDesc("普通");
                        pushtype = 2;
                    }
                }

                // Same pattern: only "horizontal" keeps the horizontal layout; any other non-null
                // string becomes "vertical", and null keeps the default.
                if (null != data.getExt().getVideolayout()){
                    if (data.getExt().getVideolayout().equals("horizontal")){
                        oiv_choose_d.setDesc("横屏");
                        videolayout = "horizontal";
                    }else{
                        oiv_choose_d.setDesc("竖屏");
                        videolayout = "vertical";
                    }
                }

                // The first video supplies both the gasket id and the row label.
                if (data.getVideos() != null && data.getVideos().size() > 0){
                    videoid = Integer.parseInt(data.getVideos().get(0).getVideoid());

                    videoName = data.getVideos().get(0).getName();

                    oiv_choose_f.setDesc(videoName);
                }

                // The stored reservation string is shown and resent as-is, without passing through
                // the picker's formatters.
                if (data.getExt().getReservetime() != null){
                    reservetime = data.getExt().getReservetime();
                    oiv_choose_e.setDesc(reservetime);
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(ITabLiveTypeBContract.Presenter presenter) {

        // When given null, builds a TabLiveTypeBPresenter bound to this view; that presenter is
        // what submit and the media imports call.
        if (presenter == null) {
            this.presenter = new TabLiveTypeBPresenter(this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_close_btn:
                getActivity().finish();
                break;

            case R.id.cl_add_cover:
                showAddCoverDialog();
                break;

            // Checks run in a fixed order and the first failure shows a toast and returns:
            // reservation time, name, cover, then media id. For example, with a name and cover but
            // no time, only the time prompt appears.
            case R.id.order_live_start:

                // Trimmed, so a name of only spaces counts as empty.
                liveName = et_live_name.getText().toString().trim();
                if ("".equals(reservetime)) {
                    ToastUtils.show(getActivity(), "请选择预约时间");
                    return;
                }
                if ("".equals(liveName)) {
                    ToastUtils.show(getActivity(), "请填写直播名称");
                    return;
                }
                if (coverid == 0) {
                    ToastUtils.show(getActivity(), "请添加海报");
                    return;
                }

                if (mediaid == 0){
                    ToastUtils.show(getActivity(), "mediaid == 0");
                    return;
                }

                requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
                // Identity fields come from SPUtil; uid and tid are parsed from strings, so a
                // non-numeric stored value throws before any request is sent.
                requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());
                requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());

                requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
                requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());
                // Fixed template id sent with every request from this form.
                requestLiveStartPatchStopBean.setTplid("db5416e88ed111ecb86d00163e30b2e1");
                requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));

                // The request targets the media given by mediaid, with media type "liveroom".
                requestLiveStartPatchStopBean.setMediaid(mediaid);
                requestLiveStartPatchStopBean.setMediatype("liveroom");

                RequestLiveStartPatchStopBean.DataBean.ExtBean extBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean();
                // live_type (0 video, 1 screen recording) is written to both live_type and
                // pushinputtype, which is why prefill reads pushinputtype back into live_type.
                extBean.setLive_type(live_type);
                extBean.setDefinition(definition);
                extBean.setPushinputtype(live_type);
                extBean.setPushtype(pushtype);
                extBean.setVideolayout(videolayout);

                extBean.setReservetime(reservetime);
                // Gaskets hold exactly one id, videoid, even when it is 0.
                ArrayList<Integer> gs = new ArrayList<>();
                gs.add(videoid);
                extBean.setGaskets(gs);

                RequestLiveStartPatchStopBean.DataBean dataBean = new RequestLiveStartPatchStopBean.DataBean();

                dataBean.setExt(extBean);
                // The cover id list has one element, the current coverid.
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(coverid);
                dataBean.setCoverids(ids);
                dataBean.setName(liveName);

                requestLiveStartPatchStopBean.setData(dataBean);

                // Edit mode adds the series id and calls the update; otherwise a new entry is
                // created.
                if (!StringUtil.isEmpty(childType)){
                    requestLiveStartPatchStopBean.setSeriesid(seriesid);
                    presenter.updateCreateStart(requestLiveStartPatchStopBean);
                }else{
                    presenter.liveCreateStart(requestLiveStartPatchStopBean);
                }

                break;
        }

    }

    /**
     * Bottom sheet offering camera, material library or album as the cover source; each choice
     * dismisses the sheet after starting its picker.
     */
    public void showAddCoverDialog() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_headimg_bottom, null);

        //拍照
        contentView.findViewById(R.id.jump_takepic).setOnClickListener(v -> {
            // Camera and album pickers are started on the host activity via PictureSelectorUtils,
            // not through this fragment's request codes; only the library choice uses code 212.
            PictureSelectorUtils.takePic((Activity) mContext);
            dialog.dismiss();
        });

        //从素材库选择
        contentView.findViewById(R.id.jump_material).setOnClickListener(v -> {

            //跳转到素材库选择海报
            ARouter.getInstance().build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(), 212);

            dialog.dismiss();
        });

        //从相册选择
        contentView.findViewById(R.id.jump_album).setOnClickListener(v -> {
            PictureSelectorUtils.jumpAlbum((Activity) mContext);
            dialog.dismiss();
        });

        //取消
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Mode picker: each option updates the shared view model, the row label and live_type
     * together, so the three stay in agreement.
     */
    public void showmodeDialog_type_a() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_a, null);
        //视频直播
        contentView.findViewById(R.id.jump_type_video).setOnClickListener(v -> {

            liveConfigViewModel.setMode("视频直播");
            oiv_choose_a.setDesc("视频直播");
            live_type = 0;

            dialog.dismiss();
        });
        //录屏直播
        contentView.findViewById(R.id.jump_type_record).setOnClickListener(v -> {
            liveConfigViewModel.setMode("录屏直播");
            oiv_choose_a.setDesc("录屏直播");
            live_type = 1;
            dialog.dismiss();
        });
        //取消
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Definition picker mapping 标清 to 1, 高清 to 2 and 超清 to 3, mirrored into the view model and the
     * row label.
     */
    public void showmodeDialog_type_b() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_b, null);
        //标清
        contentView.findViewById(R.id.jump_type_b_a).setOnClickListener(v -> {

            liveConfigViewModel.setModeTypeB("标清");
            oiv_choose_b.setDesc("标清");
            definition = 1;

            dialog.dismiss();
        });
        //高清
        contentView.findViewById(R.id.jump_type_b_b).setOnClickListener(v -> {
            liveConfigViewModel.setModeTypeB("高清");
            oiv_choose_b.setDesc("高清");
            definition = 2;
            dialog.dismiss();
        });

        //超清
        contentView.findViewById(R.id.jump_type_b_c).setOnClickListener(v -> {
            liveConfigViewModel.setModeTypeB("超清");
            oiv_choose_b.setDesc("超清");
            definition = 3;
            dialog.dismiss();
        });

        //取消
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Push type picker mapping 流畅 to 1 and 普通 to 2, mirrored into the view model and the row
     * label.
     */
    public void showmodeDialog_type_c() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_c, null);
        //流畅
        contentView.findViewById(R.id.jump_type_c_a).setOnClickListener(v -> {

            liveConfigViewModel.setModeTypeC("流畅");
            oiv_choose_c.setDesc("流畅");
            pushtype = 1;

            dialog.dismiss();
        });
        //普通
        contentView.findViewById(R.id.jump_type_c_b).setOnClickListener(v -> {
            liveConfigViewModel.setModeTypeC("普通");
            oiv_choose_c.setDesc("普通");
            pushtype = 2;
            dialog.dismiss();
        });

        //取消
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Layout picker storing "horizontal" or "vertical", the two strings that prefill also
     * recognises.
     */
    public void showmodeDialog_type_d() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_d, null);
        //横屏
        contentView.findViewById(R.id.jump_type_d_a).setOnClickListener(v -> {

            liveConfigViewModel.setModeTypeD("横屏");
            oiv_choose_d.setDesc("横屏");
            videolayout = "horizontal";

            dialog.dismiss();
        });
        //竖屏
        contentView.findViewById(R.id.jump_type_d_b).setOnClickListener(v -> {
            liveConfigViewModel.setModeTypeD("竖屏");
            oiv_choose_d.setDesc("竖屏");
            videolayout = "vertical";
            dialog.dismiss();
        });

        //取消
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Date and time picker for the reservation; confirming sets reservetime, which submit
     * requires.
     */
    public void showmodeDialog_type_e() {

        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_e, null);

        DateTimePicker dateTimePicker = contentView.findViewById(R.id.picker);
        //可自定义显示哪些类型
        dateTimePicker.setDisplayType(new int[]{1, 2, 3, 4});

        dateTimePicker.setGlobal(0);


        //确定
        contentView.findViewById(R.id.jump_confirm).setOnClickListener(v -> {

            //获取选中时间
            long millisecond = dateTimePicker.getMillisecond();

            System.out.println("dateTimePicker time " + millisecond);

            // The picker returns milliseconds while both TimeUtil formatters take seconds, hence
            // the division: 1,700,000,000,000 ms becomes 1,700,000,000 s. The row shows one format
            // and reservetime stores the other.
            oiv_choose_e.setDesc(TimeUtil.getTimeFormatNoneS(millisecond / 1000));
            reservetime = TimeUtil.getTimeFormat(millisecond / 1000);

            dialog.dismiss();
        });

        //取消
        contentView.findViewById(R.id.jump_cancel).setOnClickListener(view -> dialog.dismiss());

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; cancelled pickers leave the form untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Cover chosen from the material library, request code 212 from
                // showAddCoverDialog.
                case 212:

                    // Only the first of the returned files is used.
                    ArrayList<FileBean> selectFiles = data.getParcelableArrayListExtra("send_files");
                    if (selectFiles != null && selectFiles.size() > 0) {

                        Log.i("TAG", "REQUEST_IM_COPY_CODE----aaa----typeA>>" + selectFiles.size() + " 212, " + selectFiles.get(0).toString());

                        FileBean fileBean = selectFiles.get(0);
                        // A file whose type is not "2" ends the whole method without any feedback.
                        if (!"2".equals(fileBean.getFiletype()))
                            return;
                        // Registers the file as a media item with a fixed 800 by 600 size and
                        // horizontal layout, whatever the file is. A non-numeric fsize makes
                        // parseInt throw, which the catch turns into a toast.
                        try {
                            RequestMediaBean importMediaDataBean = new RequestMediaBean();
                            importMediaDataBean.setAccesstoken(SPUtil.getInstance().getToken());
                            importMediaDataBean.setCorpid(SPUtil.getInstance().getCorpid() + "");
                            importMediaDataBean.setUid(SPUtil.getInstance().getUid());
                            importMediaDataBean.setSubid(SPUtil.getInstance().getSubid() + "");
                            importMediaDataBean.setTid(SPUtil.getInstance().getTid());
                            importMediaDataBean.setDatatype(2);

                            RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                            RequestMediaBean.DatasBean.ExtBean extBean = new RequestMediaBean.DatasBean.ExtBean();
                            extBean.setSize(Integer.parseInt(fileBean.getFsize()));
                            extBean.setWidth(800);
                            extBean.setHeight(600);
                            datasBean.setExt(extBean);
                            datasBean.setGroupid("0");
                            datasBean.setLayout("horizontal");
                            datasBean.setName(fileBean.getName());
                            datasBean.setSourceid(fileBean.getFid());

                            ArrayList<RequestMediaBean.DatasBean> datas = new ArrayList<>();
                            datas.add(datasBean);
                            importMediaDataBean.setDatas(datas);
                            // The import continues in the presenter; showImg is the view method
                            // that accepts a cover url and id.
                            presenter.exeCreateImg(importMediaDataBean);
                        }
                        catch (Exception e){
                            ToastUtils.show(getActivity(),"...");
                        }
                    }

                    break;

                // Video chosen from the resource selector, request code 213; only file type "7" is
                // accepted, and any other type returns silently.
                case 213:
                    ArrayList<FileBean> selectFile = data.getParcelableArrayListExtra("send_files");
                    if (selectFile != null && selectFile.size() > 0) {

                        Log.i("TAG", "REQUEST_IM_COPY_CODE----ccc----typeB>>" + selectFile.size() + " 213, " + selectFile.get(0).toString());

                        FileBean fileBean = selectFile.get(0);
                        if (!"7".equals(fileBean.getFiletype()))
                            return;

                        try {
                            RequestMediaBean importMediaDataBean = new RequestMediaBean();
                            importMediaDataBean.setAccesstoken(SPUtil.getInstance().getToken());
                            importMediaDataBean.setCorpid(SPUtil.getInstance().getCorpid() + "");
                            importMediaDataBean.setUid(SPUtil.getInstance().getUid());
                            importMediaDataBean.setSubid(SPUtil.getInstance().getSubid() + "");
                            importMediaDataBean.setTid(SPUtil.getInstance().getTid());
                            importMediaDataBean.setDatatype(2);

                            RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                            RequestMediaBean.DatasBean.ExtBean extBean = new RequestMediaBean.DatasBean.ExtBean();
                            // Same request shape as the cover import, but with 480 by 360,
                            // duration 0 and layout "unknown"; build failures are logged and
                            // reported by toast.
                            extBean.setSize(Integer.parseInt(fileBean.getFsize()));
                            extBean.setWidth(480);
                            extBean.setHeight(360);
                            extBean.setDuration(0);
                            datasBean.setExt(extBean);
                            datasBean.setGroupid("0");
                            datasBean.setLayout("unknown");
                            datasBean.setName(fileBean.getName());
                            datasBean.setSourceid(fileBean.getFid());

                            ArrayList<RequestMediaBean.DatasBean> datas = new ArrayList<>();
                            datas.add(datasBean);
                            importMediaDataBean.setDatas(datas);
                            presenter.exeCreateVideo(importMediaDataBean);
                        }
                        catch (Exception e){
                            Log.e("TAG","exeCreateVideo request build failed", e);
                            ToastUtils.show(getActivity(),"视频添加失败");
                        }

                    }

                    break;
            }
        }
    }

    /**
     * Stores the cover id that submit checks and shows the image center-cropped with 10 dp rounded
     * corners, the same treatment the prefill uses.
     */
    @Override
    public void showImg(String url,int coverId) {
        coverid = coverId;

        GlideApp.with(getActivity())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10)))
                .into(iv_post);

        Log.i("TAG","showImg >> imgUrl = " + url + ", imgid = " + coverId);

    }

    @Override
    public void showVideo(String videoName1,int videoid1) {
        // Sets the video used as the gasket id and shows its name on the video row.
        videoid = videoid1;
        oiv_choose_f.setDesc(videoName1);
        Log.i("TAG","showImg >> videoName = " + videoName1 + ", videoId = " + videoid1);

    }

    /**
     * Error and loading callbacks have empty bodies, so they produce no change on screen.
     */
    @Override
    public void showMsg(String errorMsg) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNetError() {

    }

    /**
     * Success of a new reservation: a toast, LiveRefreshEvent(2) on the default EventBus for its
     * subscribers, then the activity closes.
     */
    @Override
    public void reservetSuccess() {
        ToastUtils.show(getActivity(),"发布预约成功");

        EventBus.getDefault().post(new LiveRefreshEvent(2));
        getActivity().finish();
    }

    /**
     * Edit success: returns the item under "data" with RESULT_OK to the caller, posts the same
     * refresh event and finishes; setResult has to come before finish for the caller to receive
     * it.
     */
    @Override
    public void updateOver(){
        Intent intent=new Intent();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("data", data);
        intent.putExtras(bundle1);
        getActivity().setResult(Activity.RESULT_OK,intent);
        EventBus.getDefault().post(new LiveRefreshEvent(2));
        getActivity().finish();
    }

}
