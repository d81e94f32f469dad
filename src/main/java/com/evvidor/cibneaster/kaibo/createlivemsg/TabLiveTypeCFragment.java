/*
 * Drives a form with a name field, a cover image and a video, used to create a live-room item or
 * to edit an existing series entry. initView finds the widgets and initData reads the intent
 * extras. When a non-empty child_type extra is present, initData switches to edit mode and
 * pre-fills the form from a DetailSeriesItem. Cover and video picks return through
 * onActivityResult under request codes 214 and 215, are registered through the presenter, and come
 * back as ids in showImg and showVideo. The submit button validates the form and calls
 * updateCreateStart in edit mode or liveCreateStart otherwise. The completion callbacks then post
 * a refresh event and close the activity.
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
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.LiveConfigViewModelKaiBo;
import com.evvidor.rtmp.ui.live.push.OptionItemView;
import com.evvidor.rtmp.ui.live.push.PictureSelectorUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TabLiveTypeCFragment extends BaseFragment<ITabLiveTypeCContract.Presenter> implements ITabLiveTypeCContract.View , View.OnClickListener {

    private LiveConfigViewModelKaiBo liveConfigViewModel;
    private TextView video_start;
    private OptionItemView oiv_choose_a;
    private EditText et_live_name;
    private String liveName = "";
    private String videoName = "";
    /**
     * 0 means no cover yet, and submit is refused while it stays 0; it is set by showImg or from
     * the first cover in edit mode.
     */
    private int coverid = 0;
    /**
     * Read from the mediaid intent extra; the default 0, used when the extra is absent, blocks
     * submit.
     */
    private int mediaid = 0;
    /**
     * Stays 0 until a video is picked or pre-filled, and is sent as-is in videoids.
     */
    private int videoid = 0;
    private ImageView iv_post;
    private String imgUrl = "";
    private ConstraintLayout cl_add_cover;

    private RequestLiveStartPatchStopBean requestLiveStartPatchStopBean;
    /**
     * A non-empty value puts the screen into edit mode: it pre-fills the form in initData and
     * routes submit to updateCreateStart.
     */
    private String childType;
    /**
     * The series item from the intent in edit mode; updateOver hands it back to the caller, and it
     * is null outside edit mode.
     */
    public DetailSeriesItem data;
    /**
     * Only sent with the update request.
     */
    private int seriesid = 0;
    /**
     * Both lists are replaced by new one-element lists on each submit.
     */
    ArrayList<Integer> coverids = new ArrayList<>();
    ArrayList<Integer> videoids = new ArrayList<>();

    public static TabLiveTypeCFragment newInstance() {
        return  new TabLiveTypeCFragment();
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        // The provider is scoped to the activity, so all fragments of that activity share one
        // LiveConfigViewModelKaiBo instance.
        liveConfigViewModel = new ViewModelProvider((FragmentActivity) mContext).get(LiveConfigViewModelKaiBo.class);
        liveConfigViewModel.setResources(view.getResources());
        video_start = view.findViewById(R.id.video_start);
        oiv_choose_a = view.findViewById(R.id.oiv_choose_a);
        et_live_name = view.findViewById(R.id.et_live_name);
        iv_post = view.findViewById(R.id.iv_post);
        cl_add_cover = view.findViewById(R.id.cl_add_cover);
    }

    @Override
    protected void initData() throws NullPointerException {
        mediaid = getActivity().getIntent().getIntExtra("mediaid",0);

        cl_add_cover.setOnClickListener(this);
        // pick a video from the material library
        oiv_choose_a.setOnClickListener(v->{
            // Request code 215 marks the result as a video pick in onActivityResult.
            ARouter.getInstance()
                    .build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(),215);
        });
        video_start.setOnClickListener(this);


        if (getActivity().getIntent()!=null){
            childType = getActivity().getIntent().getStringExtra("child_type");
            seriesid = getActivity().getIntent().getIntExtra("seriesid",0);
            // In edit mode, the submit button's label is changed and the form is filled from the
            // passed item.
            if (!StringUtil.isEmpty(childType)){
                video_start.setText("完成");
                // The data extra must be a DetailSeriesItem with non-null cover and video lists,
                // because they are dereferenced without checks.
                data = (DetailSeriesItem) getActivity().getIntent().getSerializableExtra("data");
                et_live_name.setText(data.getName());
                if (data.getCovers().size()>0){
                    String url = data.getCovers().get(0).getViewurl();
                    GlideApp.with(getActivity()).load(url).transform(
                            new CenterCrop(),
                            new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10))).into(iv_post);
                    // imgid arrives as a string and must parse as an int, or initData throws
                    // NumberFormatException. The first cover becomes the current cover, so submit
                    // passes the cover check without a new pick.
                    coverid = Integer.parseInt(data.getCovers().get(0).getImgid());
                    coverids.clear();
                    coverids.add(coverid);
                }
                if (data.getVideos().size()>0){
                    // The first video is pre-selected the same way, and its name is shown on the
                    // chooser row.
                    videoid = Integer.parseInt(data.getVideos().get(0).getVideoid());
                    videoName = data.getVideos().get(0).getName();
                    oiv_choose_a.setDesc(videoName);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(ITabLiveTypeCContract.Presenter presenter) {
        // When passed null, creates a TabLiveTypeCPresenter bound to this fragment.
        if (presenter == null) {
            this.presenter = new TabLiveTypeCPresenter(this);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.cl_add_cover) {
            showAddCoverDialog();
        } else if (id == R.id.et_live_room_content) {

        } else if (id == R.id.iv_close_btn) {
            getActivity().finish();
        } else if (id == R.id.video_start) {
            // Trimming means a name made only of spaces counts as empty.
            liveName = et_live_name.getText().toString().trim();
            // Checks run in the order name, cover, mediaid; the first failure shows a toast and
            // nothing is sent.
            if ("".equals(liveName)){
                ToastUtils.show(getActivity(),"请填写视频名称");
            }else if (coverid == 0){
                ToastUtils.show(getActivity(),"请添加海报");
            }else if (mediaid==0){
                ToastUtils.show(getActivity(),"mediaid == 0");
            } else{

                requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
                // Session values come from SPUtil; uid and tid must be numeric strings, or
                // parseInt/parseLong throws inside this click handler.
                requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());
                requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());
                requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
                requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());
                // The same fixed template id is sent with every request.
                requestLiveStartPatchStopBean.setTplid("f904db468ed111ecb86d00163e30b2e1");
                requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));
                requestLiveStartPatchStopBean.setMediaid(mediaid);
                requestLiveStartPatchStopBean.setMediatype("liveroom");

                RequestLiveStartPatchStopBean.DataBean dataBean = new RequestLiveStartPatchStopBean.DataBean();
                // New lists replace those filled in initData, each holding exactly the current id;
                // for example, coverid 42 gives coverids [42].
                coverids = new ArrayList<>();
                coverids.add(coverid);
                dataBean.setCoverids(coverids);
                videoids = new ArrayList<>();
                videoids.add(videoid);
                dataBean.setVideoids(videoids);
                dataBean.setName(liveName);
                requestLiveStartPatchStopBean.setData(dataBean);
                // Edit mode adds seriesid and calls updateCreateStart; otherwise the same bean
                // goes to liveCreateStart without a series id.
                if (!StringUtil.isEmpty(childType)){
                    requestLiveStartPatchStopBean.setSeriesid(seriesid);
                    presenter.updateCreateStart(requestLiveStartPatchStopBean);
                }else{
                    presenter.liveCreateStart(requestLiveStartPatchStopBean);
                }
            }
        }
    }


    public void showAddCoverDialog(){
        Dialog bottomDiaog;
        // Four choices are offered: camera, material library, album and cancel. Each choice
        // dismisses the dialog after starting its action.
        bottomDiaog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_headimg_bottom, null);
        contentView.findViewById(R.id.jump_takepic).setOnClickListener(v -> {
            PictureSelectorUtils.takePic((Activity) mContext);
            bottomDiaog.dismiss();
        });
        contentView.findViewById(R.id.jump_material).setOnClickListener(v -> {
            //选择素材库
            ARouter.getInstance()
                    .build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(),214);
            bottomDiaog.dismiss();
        });
        contentView.findViewById(R.id.jump_album).setOnClickListener(v -> {
            PictureSelectorUtils.jumpAlbum((Activity) mContext);
            bottomDiaog.dismiss();
        });
        contentView.findViewById(R.id.jumo_cancel).setOnClickListener(v -> bottomDiaog.dismiss());

        bottomDiaog.setContentView(contentView);
        // Width is set to the full display width after setContentView, and gravity BOTTOM anchors
        // the dialog to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = bottomDiaog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        bottomDiaog.getWindow().setAttributes(layoutParams);
        bottomDiaog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDiaog.setCanceledOnTouchOutside(true);
        bottomDiaog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDiaog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and so are request codes other than 214 and
        // 215.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 215:
                    // Only the first file of send_files is used; a missing or empty list does
                    // nothing.
                    ArrayList<FileBean> fileInfoList = data.getParcelableArrayListExtra("send_files");
                    if (fileInfoList!=null && fileInfoList.size()>0){
                        Log.i("TAG","REQUEST_IM_COPY_CODE----ccc----typeB>>"+fileInfoList.size()+" 213, "+fileInfoList.get(0).toString());
                        FileBean fileBean = fileInfoList.get(0);
                        // A pick whose filetype is not "7" is ignored here; "7" is the type sent
                        // on as a video.
                        if ("7".equals(fileBean.getFiletype())){
                            //fid 视频
                            try {
                                RequestMediaBean requestImage = new RequestMediaBean();
                                requestImage.setAccesstoken(SPUtil.getInstance().getToken());
                                requestImage.setCorpid(""+SPUtil.getInstance().getCorpid());
                                requestImage.setUid(SPUtil.getInstance().getUid());
                                requestImage.setSubid(""+SPUtil.getInstance().getSubid());
                                requestImage.setTid(SPUtil.getInstance().getTid());
                                requestImage.setDatatype(2);
                                RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                                RequestMediaBean.DatasBean.ExtBean extBean = new RequestMediaBean.DatasBean.ExtBean();
                                // fsize must parse as an int; a failure anywhere in this try shows
                                // a toast instead of sending. Width, height and duration are fixed
                                // values, not read from the file.
                                extBean.setSize(Integer.parseInt(fileBean.getFsize()));
                                extBean.setWidth(480);
                                extBean.setHeight(360);
                                extBean.setDuration(0);
                                datasBean.setExt(extBean);
                                datasBean.setGroupid("0");
                                datasBean.setLayout("unknown");
                                datasBean.setName(fileBean.getName());
                                datasBean.setSourceid(fileBean.getFid());
                                ArrayList<RequestMediaBean.DatasBean> list = new ArrayList<>();
                                list.add(datasBean);
                                requestImage.setDatas(list);

                                // The registered video's name and id come back later through
                                // showVideo.
                                presenter.exeCreateVideo(requestImage);
                            }catch (Exception e){
                                Log.e("TAG","exeCreateVideo request build failed", e);
                                ToastUtils.show(getActivity(),"视频添加失败");
                            }
                        }
                    }
                    break;
                case 214:
                    ArrayList<FileBean> fileInfoList1 = data.getParcelableArrayListExtra("send_files");
                    if (fileInfoList1!=null && fileInfoList1.size()>0){
                        Log.i("TAG","REQUEST_IM_COPY_CODE----aaa----typeA>>"+fileInfoList1.size()+" 212, "+fileInfoList1.get(0).toString());
                        FileBean fileBean = fileInfoList1.get(0);
                        // For a cover pick, only filetype "2" is sent on, as an image.
                        if ("2".equals(fileBean.getFiletype())){
                            //fid img
                            try {
                                RequestMediaBean requestImage = new RequestMediaBean();
                                requestImage.setAccesstoken(SPUtil.getInstance().getToken());
                                requestImage.setCorpid(""+SPUtil.getInstance().getCorpid());
                                requestImage.setUid(SPUtil.getInstance().getUid());
                                requestImage.setSubid(""+SPUtil.getInstance().getSubid());
                                requestImage.setTid(SPUtil.getInstance().getTid());
                                requestImage.setDatatype(2);
                                RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                                RequestMediaBean.DatasBean.ExtBean extBean = new RequestMediaBean.DatasBean.ExtBean();
                                extBean.setSize(Integer.parseInt(fileBean.getFsize()));
                                // The fixed 800x600 size and the horizontal layout are sent
                                // whatever the image's real dimensions.
                                extBean.setWidth(800);
                                extBean.setHeight(600);
                                datasBean.setExt(extBean);
                                datasBean.setGroupid("0");
                                datasBean.setLayout("horizontal");
                                datasBean.setName(fileBean.getName());
                                datasBean.setSourceid(fileBean.getFid());
                                ArrayList<RequestMediaBean.DatasBean> list = new ArrayList<>();
                                list.add(datasBean);
                                requestImage.setDatas(list);
                                // The registered image's URL and id come back later through
                                // showImg.
                                presenter.exeCreateImg(requestImage);
                            }catch (Exception e){
                                ToastUtils.show(getActivity(),"...");
                            }
                        }
                    }
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public void showImg(String imgUrl,int coverid) {
        // Storing coverid here is what lets the submit cover check pass after a pick.
        this.coverid = coverid;
        this.imgUrl = imgUrl;
        GlideApp.with(getActivity()).load(imgUrl).transform(
                new CenterCrop(),
                new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10))).into(iv_post);
        Log.i("TAG","showImg >> imgUrl = "+imgUrl+", imgid = "+coverid);
    }

    @Override
    public void showVideo(String videoName, int videoid) {
        // The id stored here is the one sent in videoids on the next submit.
        this.videoid = videoid;
        this.videoName = videoName;
        oiv_choose_a.setDesc(videoName);
        Log.i("TAG","showImg >> videoName = "+videoName+", videoId = "+videoid);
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

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void videoSuccess() {
        ToastUtils.show(getActivity(),"创建成功");
        // Posts LiveRefreshEvent(2) to the default EventBus before finishing, so any subscriber
        // can reload its list.
        EventBus.getDefault().post(new LiveRefreshEvent(2));
        getActivity().finish();
    }

    @Override
    public void updateOver() {
        // Returns the item loaded in initData with RESULT_OK to the starting activity; setResult
        // must come before finish for the result to be delivered.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK,intent);
        EventBus.getDefault().post(new LiveRefreshEvent(2));
        getActivity().finish();
    }



    @Override
    protected int attachLayoutId() {
        // The layout must contain every id looked up in initView, or findViewById returns null and
        // later calls on those views fail.
        return R.layout.tab_live_type_c_fragment_layout;
    }

}
