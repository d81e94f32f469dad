/*
 * Drives a form that either creates a live stream or edits an existing child live entry, depending
 * on whether the launching intent carries a non-empty "child_type". The name, cover id and four
 * option codes (input type, definition, push smoothness, layout) are held in fields. The option
 * dialogs update those fields, the row labels and the activity-scoped LiveConfigViewModelKaiBo.
 * The start button validates the form and requests camera and audio permission. Edit mode then
 * sends an update straight away, while create mode routes to another screen and builds the create
 * request only when a matching LiveRefreshEvent of type 10 arrives. A cover chosen from the
 * material picker comes back under request code 211 and is turned into a media request whose
 * showImg callback sets the cover id.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailCoversBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.StringUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.LiveConfigViewModelKaiBo;
import com.evvidor.rtmp.ui.live.push.OptionItemView;
import com.evvidor.rtmp.ui.live.push.PictureSelectorUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabLiveTypeAFragment extends BaseFragment<ITabLiveTypeAContract.Presenter>
        implements ITabLiveTypeAContract.View, View.OnClickListener {
    /**
     * Requested together with requestEachCombined, so the single emitted Permission is granted
     * only when both audio and camera are granted.
     */
    private static final String[] permissionsGroup = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Obtained from the host activity's ViewModelProvider, so every component of the same activity
     * that asks for this class gets this same instance and sees the mode labels set by the
     * dialogs.
     */
    private LiveConfigViewModelKaiBo liveConfigViewModel;

    /**
     * Passed as "upActicityName" when routing to the face screen, and compared with
     * LiveRefreshEvent.refreshMessage so that only events carrying this exact tag start the create
     * request.
     */
    private String eventName = "TabLiveTypeAFragment";

    private TextView live_start;
    private EditText et_live_name;
    private OptionItemView oiv_choose_a;
    private OptionItemView oiv_choose_b;
    private OptionItemView oiv_choose_c;
    private OptionItemView oiv_choose_d;
    private ImageView iv_post;
    private ConstraintLayout cl_add_cover;

    /**
     * Also sent as pushinputtype. 0 stands for video and 1 for screen recording, matching the
     * initial label "视频直播" set in initData.
     */
    private int live_type = 0;//视频直播 ||  录屏直播
    /**
     * Codes 1, 2 and 3 map to 标清, 高清 and 超清. The default of 2 matches the initial label "高清".
     */
    private int definition = 2;//标清 ||  高清 ||  超清
    /**
     * 1 means 流畅 and 2 means 普通. The default of 1 matches the initial label "流畅".
     */
    private int pushtype = 1;//流畅 ||  普通
    /**
     * Holds "horizontal" or "vertical" and is sent as-is in the request ext.
     */
    private String videolayout = "horizontal";//横屏||  竖屏

    /**
     * Captured from the name field when start is clicked, then read again later when the create or
     * update request is built.
     */
    private String liveName = "";
    private String imgUrl = "";
    /**
     * 0 means no cover has been set, and the start button refuses to proceed while it stays 0.
     */
    private int coverid = 0;
    /**
     * Read from the intent in initData. When it is 0 the start button stops with a toast.
     */
    private int mediaid = 0;
    /**
     * Sent only in the update request built by updateInfo.
     */
    private int seriesid = 0;
    /**
     * A non-empty value puts the fragment into edit mode: the option rows refuse changes, the
     * start button reads "完成", and start calls updateInfo instead of routing.
     */
    private String childType;
    private RequestLiveStartPatchStopBean requestLiveStartPatchStopBean;
    /**
     * Reused for every request; it is cleared and refilled with the single current coverid each
     * time a request is built.
     */
    ArrayList<Integer> coverids = new ArrayList<>();
    /**
     * Filled from the intent extra "data" in edit mode, and handed back unchanged as the activity
     * result in updateOver.
     */
    public DetailSeriesItem data;
    /**
     * Taken from the fragment's LiveDetailViewModel and passed along with the create request. It
     * may be null.
     */
    DetailContentBean detailContentBean;
    private LiveDetailViewModel mViewModel;


    /**
     * No arguments are placed in a Bundle; all inputs are read later from the host activity's
     * intent.
     */
    public static TabLiveTypeAFragment newInstance() {
        return new TabLiveTypeAFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.tab_live_type_a_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        // The host activity serves as mContext for the dialogs and for the activity-scoped
        // ViewModel cast on the next lines.
        mContext = getActivity();
        // Registered here and unregistered in onDestroy, so liveRefreshCallBack can receive events
        // for as long as the fragment exists.
        EventBus.getDefault().register(this);
        liveConfigViewModel = new ViewModelProvider((FragmentActivity) mContext)
                .get(LiveConfigViewModelKaiBo.class);
        liveConfigViewModel.setResources(view.getResources());

        // Scoped to this fragment rather than the activity, unlike liveConfigViewModel.
        mViewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        detailContentBean = mViewModel.getDetailContent();
        // Seeds coverid from the first cover's imgid. An empty cover list or a non-numeric id
        // throws, the exception is swallowed, and coverid stays 0.
        try {
            if (detailContentBean != null && detailContentBean.getCovers() != null) {
                coverid = Integer.parseInt(detailContentBean.getCovers().get(0).getImgid());
            }
        } catch (Exception e) {
        }
        try {
            if (detailContentBean != null && detailContentBean.getCovers() != null) {
                coverid = Integer.parseInt(detailContentBean.getCovers().get(0).getImgid());
            }
        } catch (Exception e) {
        }

        live_start = view.findViewById(R.id.live_start);
        et_live_name = view.findViewById(R.id.et_live_name);
        oiv_choose_a = view.findViewById(R.id.oiv_choose_a);
        oiv_choose_b = view.findViewById(R.id.oiv_choose_b);
        oiv_choose_c = view.findViewById(R.id.oiv_choose_c);
        oiv_choose_d = view.findViewById(R.id.oiv_choose_d);
        iv_post = view.findViewById(R.id.iv_post);
        cl_add_cover = view.findViewById(R.id.cl_add_cover);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Defaults to 0 when the extra is absent, which later blocks the start button.
        mediaid = getActivity().getIntent().getIntExtra("mediaid", 0);

        // These labels match the defaults of live_type, definition, pushtype and videolayout, so
        // the screen and the request agree before any dialog is used.
        oiv_choose_a.setDesc("视频直播");
        oiv_choose_b.setDesc("高清");
        oiv_choose_c.setDesc("流畅");
        oiv_choose_d.setDesc("横屏");

        live_start.setOnClickListener(this);
        cl_add_cover.setOnClickListener(this);

        // childType is assigned further down in this method, but the lambdas read it at click
        // time, so the edit-mode lock holds for every click made after initData returns.
        oiv_choose_a.setOnClickListener(view -> {
            if (!StringUtil.isEmpty(childType)) {
                ToastUtils.show(getActivity(), "无法修改");
                return;
            }
            showmodeDialog_type_a();
        });
        oiv_choose_b.setOnClickListener(view -> {
            if (!StringUtil.isEmpty(childType)) {
                ToastUtils.show(getActivity(), "无法修改");
                return;
            }
            showmodeDialog_type_b();
        });
        oiv_choose_c.setOnClickListener(view -> {
            if (!StringUtil.isEmpty(childType)) {
                ToastUtils.show(getActivity(), "无法修改");
                return;
            }
            showmodeDialog_type_c();
        });
        oiv_choose_d.setOnClickListener(view -> {
            if (!StringUtil.isEmpty(childType)) {
                ToastUtils.show(getActivity(), "无法修改");
                return;
            }
            showmodeDialog_type_d();
        });

        //初始化子直播数据
        if (getActivity().getIntent() != null) {
            // An absent extra gives null, which StringUtil.isEmpty is used to treat as create
            // mode.
            childType = getActivity().getIntent().getStringExtra("child_type");
            seriesid = getActivity().getIntent().getIntExtra("seriesid", 0);
            if (!StringUtil.isEmpty(childType)) {
                live_start.setText("完成");
                //初始化数据
                data = (DetailSeriesItem) getActivity().getIntent().getSerializableExtra("data");
                et_live_name.setText(data.getName());
                // Only the first cover is shown and used. Its imgid replaces any coverid set in
                // initView and becomes the sole entry of coverids.
                if (data.getCovers().size() > 0) {
                    String viewurl = data.getCovers().get(0).getViewurl();
                    GlideApp.with(getActivity())
                            .load(viewurl)
                            .transform(new CenterCrop(),
                                    new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10)))
                            .into(iv_post);
                    coverid = Integer.parseInt(data.getCovers().get(0).getImgid());
                    coverids.clear();
                    coverids.add(coverid);
                }
                // Any pushinputtype other than 0 is shown and stored as screen recording with
                // live_type 1.
                if (data.getExt().getPushinputtype() == 0) {
                    oiv_choose_a.setDesc("视频直播");
                    live_type = 0;
                } else {
                    oiv_choose_a.setDesc("录屏直播");
                    live_type = 1;
                }

                // A definition outside 1 to 3 leaves both the label and the field at the default
                // of 高清 and 2.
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

                // Compared as a string. Only "1" selects 流畅, and any other value becomes 普通 with
                // code 2; for example "2" or "0" both give pushtype 2.
                if (data.getExt().getPushtype().equals("1")) {
                    oiv_choose_c.setDesc("流畅");
                    pushtype = 1;
                } else {
                    oiv_choose_c.setDesc("普通");
                    pushtype = 2;
                }

                // Any value other than "horizontal" is stored as "vertical".
                if (data.getExt().getVideolayout().equals("horizontal")) {
                    oiv_choose_d.setDesc("横屏");
                    videolayout = "horizontal";
                } else {
                    oiv_choose_d.setDesc("竖屏");
                    videolayout = "vertical";
                }
            }

        }
    }

    /**
     * The loading and network-error callbacks are empty, so this fragment shows no indicator for
     * them.
     */
    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a TabLiveTypeAPresenter bound to this view only when given null. A non-null argument
     * leaves this.presenter untouched.
     */
    @Override
    public void setPresenter(ITabLiveTypeAContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new TabLiveTypeAPresenter(this);
        }
    }

    /**
     * Presenter messages are ignored by this view.
     */
    @Override
    public void showMsg(String content) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_btn) {
            getActivity().finish();
        } else if (id == R.id.live_start) {
            // The checks run in order: name, then cover, then mediaid. The first one that fails
            // shows its toast and returns before any permission request.
            liveName = et_live_name.getText().toString().trim();
            if ("".equals(liveName)) {
                ToastUtils.show(getActivity(), "请填写直播名称");
                return;
            }
            if (coverid == 0) {
                ToastUtils.show(getActivity(), "请添加海报");
                return;
            }
            if (mediaid == 0) {
                ToastUtils.show(getActivity(), "mediaid == 0");
                return;
            }
            // Permissions are requested on every tap. Nothing is sent until the combined result
            // arrives in accept.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.requestEachCombined(permissionsGroup)
                    .as(bindAutoDispose())
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // A denial of either permission shows the settings hint and sends
                            // nothing.
                            if (permission.granted) {
                                // Edit mode updates immediately. Create mode routes to the face
                                // screen with the tag, and the create request is built only in
                                // liveRefreshCallBack.
                                if (!StringUtil.isEmpty(childType)) {
                                    updateInfo();
                                } else {
                                    ARouter.getInstance().build("/CommonLib/kaibo/PeopleFaceActivity")
                                            .withString("upActicityName", eventName)
                                            .navigation();
                                }

                            } else {
                                Toast.makeText(getActivity(), "未获取权限,请在设置中重新赋予权限!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if (id == R.id.cl_add_cover) {
            showAddCoverDialog();
        }
    }

    /**
     * Shows a full-width bottom sheet offering three cover sources. The material picker is opened
     * through ARouter with request code 211, the code that onActivityResult handles. Each choice
     * dismisses the sheet after starting its picker.
     */
    public void showAddCoverDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_headimg_bottom, null);
        contentView.findViewById(R.id.jump_takepic).setOnClickListener(view -> {
            PictureSelectorUtils.takePic((Activity) mContext);
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_material).setOnClickListener(view -> {
            ARouter.getInstance().build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(), 211);
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_album).setOnClickListener(view -> {
            PictureSelectorUtils.jumpAlbum((Activity) mContext);
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(contentView);
        // The window attributes object is a WindowManager.LayoutParams, which is why it can be
        // cast back after its width is set to the display width in pixels.
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Sets the input type in three places at once: the shared ViewModel mode, the row label and
     * live_type (0 for video, 1 for screen recording).
     */
    public void showmodeDialog_type_a() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_a, null);
        contentView.findViewById(R.id.jump_type_video).setOnClickListener(view -> {
            liveConfigViewModel.setMode("视频直播");
            oiv_choose_a.setDesc("视频直播");
            live_type = 0;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_type_record).setOnClickListener(view -> {
            liveConfigViewModel.setMode("录屏直播");
            oiv_choose_a.setDesc("录屏直播");
            live_type = 1;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Keeps the ViewModel label, the row label and the definition code (1, 2 or 3) in step, so the
     * later request matches what the user sees.
     */
    public void showmodeDialog_type_b() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_b, null);
        contentView.findViewById(R.id.jump_type_b_a).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeB("标清");
            oiv_choose_b.setDesc("标清");
            definition = 1;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_type_b_b).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeB("高清");
            oiv_choose_b.setDesc("高清");
            definition = 2;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_type_b_c).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeB("超清");
            oiv_choose_b.setDesc("超清");
            definition = 3;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Maps 流畅 to pushtype 1 and 普通 to pushtype 2, and mirrors the label into the shared ViewModel.
     */
    public void showmodeDialog_type_c() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_c, null);
        contentView.findViewById(R.id.jump_type_c_a).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeC("流畅");
            oiv_choose_c.setDesc("流畅");
            pushtype = 1;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_type_c_b).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeC("普通");
            oiv_choose_c.setDesc("普通");
            pushtype = 2;
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Stores the layout as the strings "horizontal" or "vertical", which are sent unchanged in the
     * request ext.
     */
    public void showmodeDialog_type_d() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_mode_type_d, null);
        contentView.findViewById(R.id.jump_type_d_a).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeD("横屏");
            oiv_choose_d.setDesc("横屏");
            videolayout = "horizontal";
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jump_type_d_b).setOnClickListener(view -> {
            liveConfigViewModel.setModeTypeD("竖屏");
            oiv_choose_d.setDesc("竖屏");
            videolayout = "vertical";
            dialog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and among successful results only request code
        // 211 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 211://选择的素材
                    // Only the first returned file is used, even if the picker sends several.
                    final ArrayList<FileBean> tempFiles = data.getParcelableArrayListExtra("send_files");
                    if (tempFiles != null && tempFiles.size() > 0) {
                        Log.i("TAG", "REQUEST_IM_COPY_CODE----aaa----typeA>>" + tempFiles.size()+" 211, "+tempFiles.get(0).toString());
                        FileBean fileBean = tempFiles.get(0);
                        try {
                            // Session values come from SPUtil. Corpid and subid are turned into
                            // strings by concatenation with "".
                            RequestMediaBean requestMediaBean = new RequestMediaBean();
                            requestMediaBean.setAccesstoken(SPUtil.getInstance().getToken());
                            requestMediaBean.setCorpid(""+SPUtil.getInstance().getCorpid());
                            requestMediaBean.setUid(SPUtil.getInstance().getUid());
                            requestMediaBean.setSubid(""+SPUtil.getInstance().getSubid());
                            requestMediaBean.setTid(SPUtil.getInstance().getTid());
                            requestMediaBean.setDatatype(2);

                            RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                            RequestMediaBean.DatasBean.ExtBean extBean = new RequestMediaBean.DatasBean.ExtBean();
                            // fsize is parsed as an int. A non-numeric or over-int value throws
                            // and lands in the catch below, so no request is sent.
                            extBean.setSize(Integer.parseInt(fileBean.getFsize()));
                            // Width, height, group and layout are fixed values here rather than
                            // taken from the chosen file.
                            extBean.setWidth(800);
                            extBean.setHeight(600);
                            datasBean.setExt(extBean);
                            datasBean.setGroupid("0");
                            datasBean.setLayout("horizontal");
                            datasBean.setName(fileBean.getName());
                            datasBean.setSourceid(fileBean.getFid());

                            ArrayList<RequestMediaBean.DatasBean> datasBeans = new ArrayList<>();
                            datasBeans.add(datasBean);
                            requestMediaBean.setDatas(datasBeans);

                            presenter.exeCreateImg(requestMediaBean);
                        } catch (Exception e) {
                            ToastUtils.show(getActivity(), "...");
                        }

                    }
                    break;

            }

        }
    }

    /**
     * Sets coverid, which satisfies the start button's cover check and becomes the single id in
     * coverids, and shows the image with a 10dp rounded corner crop.
     */
    @Override
    public void showImg(String url, int imgid) {
        coverid = imgid;
        imgUrl = url;
        GlideApp.with(getActivity())
                .load(imgUrl)
                .transform(new CenterCrop(),
                        new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10)))
                .into(iv_post);

        Log.i("TAG", "showImg >> imgUrl = " + imgUrl + ", imgid = " + imgid);
    }

    @Override
    public void createLiveStart(boolean iscommit, String errmsg) {
        // Success closes the host activity. Failure keeps the form open and shows the server's
        // error message.
        if (iscommit) {//提交成功了
            getActivity().finish();
        } else {
            ToastUtils.show(getActivity(), errmsg);
        }
    }

    @Override
    public void updateOver() {
        // Returns the "data" item received at launch under the same key with RESULT_OK, posts a
        // LiveRefreshEvent of type 2, then closes the activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent); //内层直播更新完成后返回结果
        EventBus.getDefault().post(new LiveRefreshEvent(2));
        getActivity().finish();
    }

    /**
     * Delivered on the main thread, so the presenter call happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent refreshEvent) {
        // Only type 10 events carrying this fragment's tag proceed. Other events, or a null
        // message, are ignored.
        if (refreshEvent.refreshType == 10
                && refreshEvent.refreshMessage != null
                && refreshEvent.refreshMessage.equals(eventName)) {
            requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
            requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());//token
            requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());//企业id
            // uid and tid are stored as strings and parsed here. A non-numeric value throws
            // NumberFormatException out of this handler.
            requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));//直播开启人
            requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());//分部id
            requestLiveStartPatchStopBean.setTplid("4426c5688ed111ecb86d00163e30b2e1");//内容模板id
            requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));//分类id
            requestLiveStartPatchStopBean.setMediaid(mediaid);//媒资id
            requestLiveStartPatchStopBean.setMediatype("liveroom");

            RequestLiveStartPatchStopBean.DataBean.ExtBean extBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean();
            // live_type is sent twice, as live_type and as pushinputtype.
            extBean.setLive_type(live_type);
            extBean.setDefinition(definition);//直播清晰度
            extBean.setPushinputtype(live_type);//直播输入类型：0-视频直播 1-录屏直播
            extBean.setPushtype(pushtype);//直播的流畅度 1-流畅 2-普通
            extBean.setVideolayout(videolayout);//视频的模式，横屏和竖屏
            RequestLiveStartPatchStopBean.DataBean dataBean = new RequestLiveStartPatchStopBean.DataBean();
            dataBean.setExt(extBean);

            // Clearing first guarantees the list holds exactly one id, even if it was seeded in
            // initData or filled by an earlier attempt.
            coverids.clear();
            coverids.add(coverid);
            dataBean.setCoverids(coverids);//封面图
            // Uses the name captured at the last start click, not the field's current text.
            dataBean.setName(liveName);//标题

            requestLiveStartPatchStopBean.setData(dataBean);

            // detailContentBean may still be null if the fragment's view model had no detail
            // content.
            presenter.liveCreateStart(requestLiveStartPatchStopBean, detailContentBean);

        }

    }

    /**
     * 更新内层直播数据
     */
    private void updateInfo() {
        // Builds the same request as the create path, plus seriesid, and sends it through
        // updateCreateStart without detailContentBean.
        requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
        requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());//token
        requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());//企业id
        requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));//直播开启人
        requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());//分部id
        requestLiveStartPatchStopBean.setTplid("4426c5688ed111ecb86d00163e30b2e1");//内容模板id
        requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));//分类id
        requestLiveStartPatchStopBean.setMediaid(mediaid);//媒资id
        requestLiveStartPatchStopBean.setSeriesid(seriesid);//内层id
        requestLiveStartPatchStopBean.setMediatype("liveroom");

        RequestLiveStartPatchStopBean.DataBean.ExtBean extBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean();
        extBean.setLive_type(live_type);
        extBean.setDefinition(definition);//直播清晰度
        extBean.setPushinputtype(live_type);//直播输入类型：0-视频直播 1-录屏直播
        extBean.setPushtype(pushtype);//直播的流畅度 1-流畅 2-普通
        extBean.setVideolayout(videolayout);//视频的模式，横屏和竖屏
        RequestLiveStartPatchStopBean.DataBean dataBean = new RequestLiveStartPatchStopBean.DataBean();
        dataBean.setExt(extBean);

        // Reset so the update carries only the current cover id.
        coverids.clear();
        coverids.add(coverid);
        dataBean.setCoverids(coverids);//封面图
        dataBean.setName(liveName);//标题

        requestLiveStartPatchStopBean.setData(dataBean);

        presenter.updateCreateStart(requestLiveStartPatchStopBean);

    }


}
