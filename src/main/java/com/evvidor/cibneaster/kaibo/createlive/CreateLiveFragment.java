/*
 * Builds and submits the form that creates a live room or, when the launching intent carries
 * "is_update", edits an existing one. initView binds the views and routes their clicks to onClick.
 * initData then fills the form from LiveDetailViewModel in edit mode. Each option row opens a
 * selector screen through the host activity, and onActivityResult copies what comes back into the
 * shared id lists, catid, abs and content. The create and update buttons check those fields, wrap
 * them in a RequestCreateLiveBean and pass it to the presenter, whose callbacks createLiveRoom and
 * showImg update the screen.
 */
package com.evvidor.cibneaster.kaibo.createlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.select.PlayFlagActivity;
import com.evvidor.cibneaster.kaibo.select.SelectAbsContentActivity;
import com.evvidor.cibneaster.kaibo.select.SelectCategoryActivity;
import com.evvidor.cibneaster.kaibo.select.SelectCommodityActivity;
import com.evvidor.cibneaster.kaibo.select.SelectFlagActivity;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestCreateLiveBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.PackagesItem;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.OptionItemView;
import com.evvidor.rtmp.ui.live.push.OptionItemViewSwitch;
import com.evvidor.rtmp.ui.live.push.PictureSelectorUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for the create-live presenter and as the single click listener for every
 * tappable view, dispatching on view id in onClick.
 */
public class CreateLiveFragment extends BaseFragment<ICreateLiveContract.Presenter> implements ICreateLiveContract.View,
        View.OnClickListener {
    /**
     * Set to the host activity in initView; later code casts it to Activity to start selector
     * screens, so initView must run before any click.
     */
    private Context mContext;
    /**
     * Read from the name field only when a submit button is pressed; an empty trimmed value blocks
     * both create and update.
     */
    private String liveName = "";
    private String abs = "";
    private String content = "";
    /**
     * Zero means no category chosen, and both submit paths refuse to send while it stays zero.
     */
    private int catid = 0;
    /**
     * Holds at most one cover id: initData and showImg both clear the list before adding, so a new
     * cover replaces the old one.
     */
    private List<Integer> coverids = new ArrayList<>();
    /**
     * Goods, package and tag ids are sent as they are in both requests; tags is never filled here,
     * so it always goes out empty.
     */
    private List<Integer> goodsids = new ArrayList<>();
    private List<Integer> packageids = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private int coverid = 0;
    private boolean isUpdate = false;
    DetailContentBean detailContentBean;
    List<DetailGoodsListItem> detailGoodsListItemList;
    /**
     * Last selections returned by the selector screens, passed back to them as the starting
     * selection; they stay null until the user picks, including after an edit-mode prefill.
     */
    private ArrayList<GoodsBean> selectGoodsBeanList;
    private CategoryBean selectCategoryBean;
    private ArrayList<PackageBean> selectPackageBeanList;
    /**
     * Empty for a new room; set from the loaded detail in edit mode and sent with the update
     * request and to the pay-flag screen.
     */
    String mediaid = "";


    /**
     * Request codes for the selector screens; onActivityResult branches on the same values, plus
     * 210 for the material picker opened from the cover dialog.
     */
    public static final int SELECT_TYPE_REFRESH_COMMODITY = 15;//选择商品
    public static final int SELECT_TYPE_ABS_CONTENT = 10;//摘要、正文
    public static final int SELECT_TYPE_COMMODITY = 11;//添加售卖商品
    public static final int SELECT_TYPE_CLASSIFY = 12;//选择内容分类
    public static final int SELECT_TYPE_PACKAGE = 13;// 选择栏目
    public static final int SELECT_TYPE_FLAG = 14;// 选择标记
    public static final int SELECT_TYPE_PAY = 15;// 选择付费

    private ConstraintLayout cl_add_cover;
    private AppCompatEditText et_live_room_name;
    private AppCompatTextView et_live_room_content;
    private AppCompatTextView tv_create;
    private AppCompatTextView tv_add_video;
    private ImageView iv_close_btn;
    private ImageView iv_post;
    private OptionItemView oiv_choose_a, oiv_choose_b, oiv_choose_c, oiv_choose_d, oiv_choose_f;
    private OptionItemViewSwitch oiv_choose_switch_e;
    private SwitchButton paySwitchButton;
    private TextView update_over;
    private TextView title_str, switchText;
    private LinearLayout btn_layout_one;
    private LinearLayout btn_layout_both;

    public static CreateLiveFragment newInstance() {
        return new CreateLiveFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.create_room_controller;
    }

    @Override
    protected void initView(View rootView) {
        // Stores the host activity before any listener is set, because the click handlers cast
        // this context to Activity.
        mContext = getActivity();
        iv_close_btn = rootView.findViewById(R.id.iv_close_btn);
        iv_post = rootView.findViewById(R.id.iv_post);
        cl_add_cover = rootView.findViewById(R.id.cl_add_cover);
        tv_create = rootView.findViewById(R.id.tv_create);
        tv_add_video = rootView.findViewById(R.id.tv_add_video);
        et_live_room_name = rootView.findViewById(R.id.et_live_room_name);
        et_live_room_content = rootView.findViewById(R.id.et_live_room_content);
        update_over = rootView.findViewById(R.id.update_over);
        title_str = rootView.findViewById(R.id.title_str);
        btn_layout_one = rootView.findViewById(R.id.btn_layout_one);
        btn_layout_both = rootView.findViewById(R.id.btn_layout_both);
        update_over.setOnClickListener(this);

        oiv_choose_a = rootView.findViewById(R.id.oiv_choose_a);
        oiv_choose_b = rootView.findViewById(R.id.oiv_choose_b);
        oiv_choose_c = rootView.findViewById(R.id.oiv_choose_c);
        oiv_choose_d = rootView.findViewById(R.id.oiv_choose_d);
        oiv_choose_f = rootView.findViewById(R.id.oiv_choose_f);
        oiv_choose_switch_e = rootView.findViewById(R.id.oiv_choose_switch_e);
        switchText = rootView.findViewById(R.id.switch_text);
        paySwitchButton = rootView.findViewById(R.id.pay_switch_button);
        // Shows the paid-option row only while the switch is on; getPricesListImpl sets the
        // switch, and the label changes with it.
        paySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    switchText.setText("付费");
                    oiv_choose_f.setVisibility(View.VISIBLE);
                }else {
                    switchText.setText("免费");
                    oiv_choose_f.setVisibility(View.GONE);
                }
            }
        });
        et_live_room_content.setOnClickListener(this);
        cl_add_cover.setOnClickListener(this);
        oiv_choose_a.setOnClickListener(this);
        oiv_choose_b.setOnClickListener(this);
        oiv_choose_c.setOnClickListener(this);
        oiv_choose_d.setOnClickListener(this);
        oiv_choose_f.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_add_video.setOnClickListener(this);
        iv_close_btn.setOnClickListener(this);


    }

    @Override
    protected void initData() throws NullPointerException {
        // The ViewModel comes from ViewModelProvider(this), so it is scoped to this fragment
        // rather than shared with the activity.
        LiveDetailViewModel liveDetailViewModel =
                new ViewModelProvider(this).get(LiveDetailViewModel.class);
        // This local hides the field of the same name; all edit-mode prefill below reads the local
        // value.
        DetailContentBean detailContentBean = liveDetailViewModel.getDetailContent();
        liveDetailViewModel.getSeriesList();
        detailGoodsListItemList = liveDetailViewModel.getGoodsList();
        // Any failure inside this block, such as a null detail or an id that parseInt rejects, is
        // caught and logged, and prefill stops at that point with the earlier fields already set.
        try {
            if (getActivity().getIntent() != null) {
                Intent intent = getActivity().getIntent();
                isUpdate = intent.getBooleanExtra("is_update", false);
                // Edit mode swaps the two-button layout for the single layout holding update_over,
                // and then fills each form field from the loaded detail.
                if (isUpdate) {
                    title_str.setText("修改直播间");
                    btn_layout_one.setVisibility(View.VISIBLE);
                    btn_layout_both.setVisibility(View.GONE);
                    et_live_room_name.setText(detailContentBean.getName());
                    mediaid = detailContentBean.getMediaid();
                    // Only the first cover is shown and stored, matching the one-cover rule kept
                    // by coverids.
                    if (detailContentBean.getCovers() != null && detailContentBean.getCovers().size() > 0) {
                        String imgurl = detailContentBean.getCovers().get(0).getViewurl();
                        GlideApp.with(getActivity())
                                .load(imgurl)
                                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10f)))
                                .into(iv_post);
                        // The image id comes as a string and is parsed to int; a non-numeric value
                        // throws and ends the prefill through the catch below.
                        coverid = Integer.parseInt(detailContentBean.getCovers().get(0).getImgid());
                        coverids.clear();
                        coverids.add(coverid);
                    }
                    if (detailContentBean.getAbs() != null) {
                        abs = detailContentBean.getAbs();
                        et_live_room_content.setText(abs);
                    }
                    // Goods ids are appended without clearing first; for example three loaded
                    // goods set the row text to "已选择3商品" and add three ids.
                    if (detailGoodsListItemList != null && detailGoodsListItemList.size() > 0) {
                        oiv_choose_a.setDesc("已选择" + detailGoodsListItemList.size() + "商品");
                        for (int i = 0; i < detailGoodsListItemList.size(); i++) {
                            goodsids.add(Integer.parseInt(detailGoodsListItemList.get(i).getGoods_id()));
                        }
                    }
                    if (detailContentBean.getCatid() != null) {
                        oiv_choose_b.setDesc(detailContentBean.getCatname());
                        catid = Integer.parseInt(detailContentBean.getCatid());
                    }
                    // Package names are joined with a trailing space each, so packages "A" and "B"
                    // show as "A B ", and their ids fill packageids in the same order.
                    if (detailContentBean.getPackages() != null && detailContentBean.getPackages().size() > 0) {
                        List<PackagesItem> packageList = detailContentBean.getPackages();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < packageList.size(); i++) {
                            stringBuilder.append(packageList.get(i).getName() + " ");
                            packageids.add(Integer.valueOf(packageList.get(i).getPackageid()));
                        }
                        oiv_choose_c.setDesc(stringBuilder.toString());
                    }
                    mediaid = detailContentBean.getMediaid();
                    // Loads the room's price list to decide whether the pay switch starts on; an
                    // empty mediaid makes parseInt throw here, and the catch skips the price
                    // lookup.
                    getPricesListImpl(Integer.parseInt(mediaid));

                }
            }
        } catch (Exception e) {
            Log.d("eeeeeeeeeeeee", "errorerrorerrorerror");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * When no presenter is passed in, creates a CreateLivePresenter bound to this view.
     */
    @Override
    public void setPresenter(ICreateLiveContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new CreateLivePresenter(this);
        }
    }

    /**
     * Selector screens are started through the host activity with the SELECT_TYPE_* request codes,
     * and their results are applied in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cl_add_cover:
                showAddCoverDialog();
                break;
            case R.id.et_live_room_content:
                // Passes the current abstract and body so the editor opens with them; both come
                // back under the same keys.
                Intent intent = new Intent(mContext, SelectAbsContentActivity.class);
                intent.putExtra("abs", abs);
                intent.putExtra("content", content);
                ((Activity) mContext).startActivityForResult(intent, SELECT_TYPE_ABS_CONTENT);
                break;
            case R.id.oiv_choose_a:
                //Commodity
                Intent intentCommodity = new Intent(mContext, SelectCommodityActivity.class);
                intentCommodity.putExtra("type", SELECT_TYPE_COMMODITY);
                // Sends the previous goods selection, which is null until the first pick, so the
                // selector can preselect it.
                intentCommodity.putParcelableArrayListExtra("select_first", selectGoodsBeanList);
                ((Activity) mContext).startActivityForResult(intentCommodity, SELECT_TYPE_COMMODITY);
                break;
            case R.id.oiv_choose_b:
                Intent intentCategory = new Intent(mContext, SelectCategoryActivity.class);
                intentCategory.putExtra("type", SELECT_TYPE_CLASSIFY);
                intentCategory.putExtra("select", selectCategoryBean);
                ((Activity) mContext).startActivityForResult(intentCategory, SELECT_TYPE_CLASSIFY);
                break;
            case R.id.oiv_choose_c:
                // 选择栏目
                Intent intentPacket = new Intent(mContext, SelectFlagActivity.class);
                intentPacket.putExtra("type", SELECT_TYPE_PACKAGE);
                intentPacket.putParcelableArrayListExtra("select", selectPackageBeanList);
                ((Activity) mContext).startActivityForResult(intentPacket, SELECT_TYPE_PACKAGE);
                break;
            case R.id.oiv_choose_d:
                break;
            case R.id.oiv_choose_f:
                Intent intentFlag = new Intent(mContext, PlayFlagActivity.class);
                // The media id goes to the pay-flag screen only in edit mode with a known id; the
                // isUpdate flag is always sent.
                if (isUpdate && !"".equals(mediaid)){
                    intentFlag.putExtra("mediaid", Integer.parseInt(mediaid));
                }
                intentFlag.putExtra("isUpdate",isUpdate);//true：修改直播间
                ((Activity) mContext).startActivityForResult(intentFlag, SELECT_TYPE_PACKAGE);
                break;
            // Update path: the same three checks as create, in order name, cover, category, each
            // showing a toast and returning at the first failure.
            case R.id.update_over://修改
                liveName = et_live_room_name.getText().toString().trim();
                if ("".equals(liveName)) {
                    ToastUtils.show(getActivity(), "请填写直播间名称");
                    return;
                }
                if (coverids.size() < 1) {
                    ToastUtils.show(getActivity(), "请添加海报");
                    return;
                }
                if (catid == 0) {
                    ToastUtils.show(getActivity(), "请选择分类");
                    return;
                }
                // Account fields come from SPUtil; unlike the create request, this one carries
                // mediaid to identify the room being edited.
                RequestCreateLiveBean requestCreateLiveBean = new RequestCreateLiveBean();
                requestCreateLiveBean.setAccesstoken(SPUtil.getInstance().getToken());
                requestCreateLiveBean.setCorpid(SPUtil.getInstance().getCorpid());
                requestCreateLiveBean.setSubid(SPUtil.getInstance().getSubid());
                requestCreateLiveBean.setUid(SPUtil.getInstance().getUid());
                requestCreateLiveBean.setTid(SPUtil.getInstance().getTid());
                requestCreateLiveBean.setTplid("2475db328ed111ecbf9200163e30b2e1");
                requestCreateLiveBean.setMediatype("liveroom");
                requestCreateLiveBean.setMediaid(mediaid);
                RequestCreateLiveBean.Data data = new RequestCreateLiveBean.Data();
                data.setName(liveName);
                data.setHasseries(1);
                data.setCatid(catid);
                // The request takes the field lists themselves, not copies, so it sends whatever
                // they hold when the presenter serializes them.
                data.setCoverids(coverids);
                data.setAbs(abs);
                data.setContent(content);
                data.setGoodsids(goodsids);
                data.setPackageids(packageids);
                data.setTags(tags);
                requestCreateLiveBean.setData(data);
                presenter.updateLiveRoom(requestCreateLiveBean);
                break;
            // Create path: runs the same validation as update but leaves mediaid unset on the
            // request.
            case R.id.tv_create:
                liveName = et_live_room_name.getText().toString().trim();
                if ("".equals(liveName)) {
                    ToastUtils.show(getActivity(), "请填写直播间名称");
                    return;
                }
                if (coverids.size() < 1) {
                    ToastUtils.show(getActivity(), "请添加海报");
                    return;
                }
                if (catid == 0) {
                    ToastUtils.show(getActivity(), "请选择分类");
                    return;
                }
                RequestCreateLiveBean requestCreateLiveBean2 = new RequestCreateLiveBean();
                requestCreateLiveBean2.setAccesstoken(SPUtil.getInstance().getToken());
                requestCreateLiveBean2.setCorpid(SPUtil.getInstance().getCorpid());
                requestCreateLiveBean2.setSubid(SPUtil.getInstance().getSubid());
                requestCreateLiveBean2.setUid(SPUtil.getInstance().getUid());
                requestCreateLiveBean2.setTid(SPUtil.getInstance().getTid());
                requestCreateLiveBean2.setTplid("2475db328ed111ecbf9200163e30b2e1");
                requestCreateLiveBean2.setMediatype("liveroom");
                RequestCreateLiveBean.Data data2 = new RequestCreateLiveBean.Data();
                data2.setName(liveName);
                data2.setHasseries(1);
                data2.setCatid(catid);
                data2.setCoverids(coverids);
                data2.setAbs(abs);
                data2.setContent(content);
                data2.setGoodsids(goodsids);
                data2.setPackageids(packageids);
                data2.setTags(tags);
                requestCreateLiveBean2.setData(data2);
                // On success the presenter answers through createLiveRoom, which refreshes
                // listeners and closes the screen.
                presenter.createLiveRoom(requestCreateLiveBean2);
                break;
            case R.id.tv_add_video:
                break;
            case R.id.iv_close_btn:
                getActivity().finish();
                break;
        }
    }

    /**
     * Offers three cover sources in a bottom sheet: camera, the material library and the album.
     * Each choice closes the sheet after starting its picker.
     */
    public void showAddCoverDialog() {
        //1、使用Dialog、设置style
        Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        //2、设置布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_headimg_bottom, null);
        //选择事件
        view.findViewById(R.id.jump_takepic).setOnClickListener(v -> {
            PictureSelectorUtils.takePic((Activity) mContext);
            dialog.dismiss();
        });
        view.findViewById(R.id.jump_material).setOnClickListener(v -> {
            // The material picker is opened with request code 210; its chosen files come back in
            // the 210 branch of onActivityResult.
            ARouter.getInstance().build("/MaterialModule/SelectFileActivity")
                    .navigation(getActivity(), 210);
            dialog.dismiss();
        });
        view.findViewById(R.id.jump_album).setOnClickListener(v -> {
            PictureSelectorUtils.jumpAlbum((Activity) mContext);
            dialog.dismiss();
        });
        view.findViewById(R.id.jumo_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        //3、设置弹窗布局
        dialog.setContentView(view);
        //4、设置弹窗相关属性
        //拿到Dialog的Window
        Window window = dialog.getWindow();
        // Window attributes are set after setContentView, widening the sheet to the full screen
        // width before it is shown.
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        //底部弹出
        window.setGravity(Gravity.BOTTOM);
        //5、设置点击外部可以取消弹窗显示
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //6、显示弹窗
        dialog.show();
    }


    /**
     * Handles results only when the result is RESULT_OK; cancelled selectors leave every field as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_TYPE_COMMODITY) {// 商品
                ArrayList<GoodsBean> goodsBeans = data.getParcelableArrayListExtra("select_first_back");
                // A missing list returns early, and an empty list is ignored, so the earlier goods
                // selection and row text are kept.
                if (goodsBeans == null) {
                    return;
                }
                if (goodsBeans.size() > 0) {
                    selectGoodsBeanList = goodsBeans;
                    oiv_choose_a.setDesc("已选择" + goodsBeans.size() + "商品");
                    goodsids.clear();
                    for (int i = 0; i < goodsBeans.size(); i++) {
                        goodsids.add(goodsBeans.get(i).getGoods_id());
                    }
                }
            } else if (requestCode == SELECT_TYPE_CLASSIFY) {
                // The category arrives as a Serializable extra; a non-null result replaces catid,
                // which clears the "choose a category" check on submit.
                CategoryBean categoryBean = (CategoryBean) data.getSerializableExtra("selectResult");
                if (categoryBean == null) {
                    return;
                }
                selectCategoryBean = categoryBean;
                oiv_choose_b.setDesc(categoryBean.getName());
                catid = categoryBean.getCatid();
            } else if (requestCode == SELECT_TYPE_PACKAGE) {
                // Unlike goods, an empty package list is applied: packageids is cleared and the
                // row text becomes empty.
                ArrayList<PackageBean> selectResult = data.getParcelableArrayListExtra("selectResult");
                if (selectResult == null) {
                    return;
                }
                selectPackageBeanList = selectResult;
                packageids.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectResult.size(); i++) {
                    stringBuilder.append(selectResult.get(i).getName() + " ");
                    packageids.add(Integer.valueOf(selectResult.get(i).getPackageid()));
                }
                oiv_choose_c.setDesc(stringBuilder.toString());

            } else if (requestCode == SELECT_TYPE_ABS_CONTENT) {
                // Both strings are replaced even when absent from the result, leaving them null,
                // but the row text only changes for a non-empty abstract.
                abs = data.getStringExtra("abs");
                content = data.getStringExtra("content");
                if (abs != null && !"".equals(abs)) {
                    et_live_room_content.setText(abs);
                }

            } else if (requestCode == 210) {
                // Only the first returned file is used as the cover; the rest are ignored.
                ArrayList<FileBean> fileBeans = data.getParcelableArrayListExtra("send_files");
                if (null != fileBeans && fileBeans.size() > 0) {
                    Log.i("TAG", "REQUEST_IM_COPY_CODE----aaa----typeA>>" + fileBeans.size() + " 211, " + fileBeans.get(0).toString());
                    FileBean bean = fileBeans.get(0);
                    // A file size that parseInt rejects, or any other failure while building the
                    // request, is caught and reported with a toast instead of crashing.
                    try {
                        RequestMediaBean mediaBean = new RequestMediaBean();
                        mediaBean.setAccesstoken(SPUtil.getInstance().getToken());
                        mediaBean.setCorpid("" + SPUtil.getInstance().getCorpid());
                        mediaBean.setUid(SPUtil.getInstance().getUid());
                        mediaBean.setSubid("" + SPUtil.getInstance().getSubid());
                        mediaBean.setTid(SPUtil.getInstance().getTid());
                        // Builds a one-item media request from the chosen file's name, id and
                        // size, with fixed width, height, group and layout values, and hands it to
                        // the presenter.
                        mediaBean.setDatatype(2);
                        RequestMediaBean.DatasBean datasBean = new RequestMediaBean.DatasBean();
                        RequestMediaBean.DatasBean.ExtBean ext = new RequestMediaBean.DatasBean.ExtBean();
                        ext.setSize(Integer.parseInt(bean.getFsize()));
                        ext.setWidth(800);
                        ext.setHeight(600);
                        datasBean.setExt(ext);
                        datasBean.setGroupid("0");
                        datasBean.setLayout("horizontal");
                        datasBean.setName(bean.getName());
                        datasBean.setSourceid(bean.getFid());
                        ArrayList<RequestMediaBean.DatasBean> list = new ArrayList<>();
                        list.add(datasBean);
                        mediaBean.setDatas(list);

                        presenter.exeCreateImg(mediaBean);
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(), "...");
                    }
                }
            }

        }
    }

    /**
     * Only success is handled: three LiveRefreshEvent posts go out, then the activity closes. A
     * failed create leaves the screen open with nothing shown.
     */
    @Override
    public void createLiveRoom(boolean isSuccessCreate, int mediaId) {
        if (isSuccessCreate) {
            EventBus.getDefault().post(new LiveRefreshEvent(1));
            EventBus.getDefault().post(new LiveRefreshEvent(4));
            EventBus.getDefault().post(new LiveRefreshEvent(3));
            getActivity().finish();
        }
    }

    /**
     * Receives a cover's url and id, replaces the single stored cover id and loads the image into
     * the poster view with rounded corners of 10dp.
     */
    @Override
    public void showImg(String imgUrl, int imgid) {
        coverid = imgid;
        coverids.clear();
        coverids.add(coverid);
        GlideApp.with(getActivity())
                .load(imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(getActivity(), 10f)))
                .into(iv_post);
        Log.i("TAG", "showImg >> imgUrl = " + imgUrl + ", imgid = " + imgid);
    }

    /**
     * 获取价格列表，据此设置付费开关
     */
    private void getPricesListImpl(int mediaId) {
        // Fetches the price list for the room on an io thread and handles the result on the main
        // thread, because the callback changes views.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getPricesList(SPUtil.getInstance().getToken(), SPUtil.getInstance().getCorpid(),mediaId,SPUtil.getInstance().getSubid(),SPUtil.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PricesArraysBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PricesArraysBean> pricesArraysBeanCorpBaseResponseBean) throws Exception {
                        // Acts only when errcode is 0. For example, two prices turn the switch on
                        // and show the pay row, and zero prices turn it off and hide the row.
                        if (pricesArraysBeanCorpBaseResponseBean.getErrcode() == 0) {
                            if (pricesArraysBeanCorpBaseResponseBean.getData().getPrices().size() > 0){
                                paySwitchButton.setChecked(true);
                                oiv_choose_f.setVisibility(View.VISIBLE);
                            }else {
                                paySwitchButton.setChecked(false);
                                oiv_choose_f.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, so the switch stays in its default state when
                        // the request fails.
                        ErrorAction.print(throwable);
                    }
                });
    }
}
