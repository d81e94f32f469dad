/*
 * Shows one folder of cloud storage as a list and lets the user select entries to download, share,
 * move, copy, rename, delete or send back to the host activity; in folder-choose mode it instead
 * returns a chosen folder path. The open folder is held as curPathList, which getFullPath joins
 * into the path given to the presenter's doLoadData, and the presenter's answer arrives in
 * onSetAdapter, which replaces filelist and the adapter items and clears the selection.
 * selectedSet holds positions into filelist, so every bulk action resolves its items through
 * whatever list is currently loaded. Aria downloads started here report back through taskComplete,
 * and EventBus carries reload and company-change events in and menu and share events out.
 */
package com.evvidor.materialmodule.activity.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.CibnSpinner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.evvidor.mob.Sdk;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.BottomMenuEvent;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.event.MaterialOperateParentBottomNavigationEvent;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.helper.corp.CorpSpinnerHelper;
import com.evvidor.commonlib.helper.corp.OnCorpChangeListener;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.util.FastClickUtils;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.commonlib.viewmodel.CompanyViewModel;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.AGVideoActivity;
import com.evvidor.materialmodule.activity.search.SearchActivity;
import com.evvidor.materialmodule.activity.transport.TransportActivity;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.meta.MusicDetailsBean;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;
import com.evvidor.materialmodule.binder.RegisterMaterial;
import com.evvidor.materialmodule.music.activity.MusicActivity;
import com.evvidor.materialmodule.music.bean.Music;
import com.evvidor.materialmodule.util.DetailShowUtil;
import com.evvidor.materialmodule.view.MaterialToolbarFourKingKong;
import com.evvidor.materialmodule.view.MaterialToolbarSort;
import com.ess.filepicker.util.FileUtils;
import com.hanlyjiang.library.fileviewer.tbs.TBSFileViewActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialFragment extends BaseListFragment<IMaterialContract.Presenter> implements IMaterialContract.View, View.OnClickListener {

    private static final String TAG = "MaterialFragmentTAG";
    private static final String ROOT_PATH = "/";
    /**
     * Argument keys read in initView; the value stored under BROWSE_TYPE is compared with
     * BROWSE_TYPE_NORMAL and BROWSE_TYPE_FOLDER_CHOOSE to choose between normal browsing and the
     * folder chooser.
     */
    public static final String BROWSE_TYPE = "browse_type";
    public static final String FIRST_PATH = "first_path";
    public static final String BROWSE_TYPE_NORMAL = "browse_type_normal";
    public static final String BROWSE_TYPE_FOLDER_CHOOSE = "browse_type_folder_choose";
    /**
     * One of these two is stored in choose_type just before FolderChooseActivity is launched, and
     * onActivityResult reads it to decide between copy and move calls.
     */
    public static final String CHOOSE_TYPE_COPY = "choose_type_copy";
    public static final String CHOOSE_TYPE_MOVE = "choose_type_move";
    /**
     * Result extra written by the folder-choose confirm button and read back in onActivityResult
     * of the fragment that asked for the folder.
     */
    public static final String CHOOSE_PATH = "choose_path";
    public static final String IS_SEND_FILE = "is_send_file";
    public static final String IS_SELECT_FILE = "is_select_file";


    /**
     * 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the int product is exact
     * before it widens to long.
     */
    public static final long GB = 1024 * 1024 * 1024;//定义GB的计算常量
    public static final long MB = 1024 * 1024;//定义MB的计算常量
    public static final long KB = 1024;//定义KB的计算常量


    /**
     * Matched in onActivityResult; both the move and the copy buttons use this same code.
     */
    public static final int REQUEST_CODE_CHOOSE = 20;//文件夹选择请求码

    /**
     * URL of the document download started by a tap; taskComplete opens the viewer only for a task
     * whose key equals it, and an empty value makes completions show just a toast.
     */
    private String currentUrl = "";
    /**
     * File id handed to the file viewer together with the downloaded path once the matching
     * download completes.
     */
    private String fid = "";

    private FrameLayout suspension_root;
    private View suspension_img;
    private RelativeLayout suspension_view;
    /**
     * Drag state for the floating button: lastMove* is the previous raw pointer position for
     * per-move deltas, startDown* is the press point used to tell a tap from a drag, and
     * isIntercept is what onTouch returns.
     */
    private int lastMoveX;
    private int lastMoveY;
    private int startDownX;
    private int startDownY;
    private boolean isIntercept = false;

    private FrameLayout five_parent;
    private RelativeLayout appBarLayout;
    private RelativeLayout common_search_layout;
    private LinearLayout bottom_five_ll_a;
    private LinearLayout bottom_five_ll_b;
    private LinearLayout bottom_five_ll_c;
    private ImageView bottom_five_ll_d_iv;
    private TextView bottom_five_ll_d_tv;
    private LinearLayout bottom_five_ll_d;
    private LinearLayout bottom_five_ll_e;

    private RelativeLayout second_frame_options;
    private RelativeLayout top_cancel_tv_rl;
    private TextView top_cancel_all;
    private RelativeLayout top_cancel_all_rl;
    private TextView top_cancel_tv;
    private TextView top_cancel_middle;

    private Dialog infoDialog;
    private Dialog bottomDialog;

    private TextView vertical_bottom_five_ll_info;
    private TextView vertical_bottom_five_ll_a;
    private TextView vertical_bottom_five_ll_b;
    private TextView vertical_bottom_five_ll_c;
    private TextView vertical_bottom_five_ll_d;
    private View vertical_bottom_five_ll_d_view;
    private TextView vertical_bottom_five_ll_e;
    private TextView vertical_bottom_five_ll_delete;
    private TextView vertical_bottom_five_ll_cancel;

    private Dialog shareDialog;
    private TextView share_weichat;
    private TextView share_cibn;
    private TextView share_cancel;

    private RelativeLayout second_frame_folder;
    private TextView tv_target_folder;
    private LinearLayout folder_top_cancel_back;
    private TextView folder_top_cancel_middle;
    private RelativeLayout folder_top_cancel_tv;
    private LinearLayout folder_bottom_create;
    private LinearLayout folder_bottom_confirm;

    private LinearLayout ll_root_parent;
    private CibnSpinner spinner;
    private CorpSpinnerHelper spinnerHelper;

    private FrameLayout parent_send_file;
    private TextView btn_sent_file;


    //单选模式
    private RelativeLayout second_frame_options_select_one;
    private RelativeLayout top_cancel_tv_rl_select_one;
    private TextView btn_sent_file_select_one;

    //公司
    private CompanyViewModel companyViewModel;
    private RelativeLayout addCompanyRL;
    private TextView ma_search_add_company;
    private TextView ma_create_company;

    private ImageView companyImage;

    /**
     * Positions into filelist of the checked rows; a TreeSet keeps them sorted and unique, so
     * first() is the lowest position. The same set object is passed to the item binders in
     * RegisterMaterial.
     */
    private TreeSet<Integer> selectedSet;//已选
    private boolean isSendFile = false;
    private boolean isSendFile_Select_One = false;//是否仅仅选择一个文件
    /**
     * Null until the first onSetAdapter, and handlers that iterate it assume a load has finished.
     */
    private ArrayList<CloudFileBean> filelist = null;

    private boolean isOnlyOneCheckedPattern = false;//是否是单独选择一个文件模式
    /**
     * While true, a tap on a row never opens it (see the item click listener); showSecondOptions
     * and showSecondOptionsSelectOne set it.
     */
    private boolean isCheckedPattern = false;//是否是选择模式

    private String curBrowseType = "";
    private boolean isOnlyFilePattern = false;
    private String first_path = "";
    /**
     * Query values for doLoadData: type is overwritten by updateSort before every load, while
     * startnum and pagenum stay "1" and "30" in this class.
     */
    private String type = "5";
    private String startnum = "1";
    private String pagenum = "30";
    /**
     * Folder names from the root down to the open folder; an empty list means the root "/".
     */
    private ArrayList<String> curPathList;//足迹
    private boolean isAllChecked = false;
    private String choose_type = "";
    private String DOWNLOAD_PATH = "CIBN_DOWNLOAD";//文件下载目录
    /**
     * Built once from BaseApplication.appExternalCacheDir when the fragment is created;
     * getDownloadFile adds a per-company subfolder below it.
     */
    private String DEFAULT_DOWNLOAD_PATH = BaseApplication.appExternalCacheDir + File.separator + DOWNLOAD_PATH;

    private LinearLayout material_toolbar_back;
    private LinearLayout material_toolbar_trans;
    private LinearLayout material_toolbar_sort;
    private LinearLayout material_toolbar_kingkong;


    //当前文件名称
    private String curFolderName = "";
    //当前文件路径
    private StringBuilder curFullPath = new StringBuilder();


    /**
     * 软键盘显示/隐藏消息
     */
    private final int SHOW = 0x0001;
    /**
     * Message codes for the handler below, which shows or hides the soft keyboard a short delay
     * after a dialog opens or closes.
     */
    private final int HIDE = 0x0002;

    /**
     * Packs the four arguments initView reads; folder_path must not be null because initView
     * splits it, and browseType must not be null because it is compared with equals.
     */
    public static MaterialFragment newInstance(String browseType, String folder_path, boolean isSendFile, boolean isSelectFile) {
        MaterialFragment fragment = new MaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BROWSE_TYPE, browseType);
        bundle.putString(FIRST_PATH, folder_path);
        bundle.putBoolean(IS_SEND_FILE, isSendFile);
        bundle.putBoolean(IS_SELECT_FILE, isSelectFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_material;
    }

    /**
     * Returns true when it handled back itself and false only when nothing is selected and the
     * list is already at the root, so the caller can then close the screen. With a selection it
     * leaves selection mode without changing folder.
     */
    public boolean onBackPressed() {
        if (selectedSet.size() > 0) {
            showSecondOptions(false);
            for (CloudFileBean cloudFileBean : filelist) {
                cloudFileBean.setChecked(false);
            }
            selectedSet.clear();
            adapter.notifyDataSetChanged();
            isCheckedPattern = false;
            swipeRefreshLayout.setEnabled(true);
            return true;
        } else if (curPathList == null || curPathList.size() == 0) {

            return false;
        } else {
            // Drops the deepest folder and reloads, e.g. [a, b] becomes [a] and the next load asks
            // for "/a"; onSetAdapter then updates titles and the toolbar.
            curPathList.remove(curPathList.size() - 1);
            onLoadData("true");
            return true;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        appBarLayout = view.findViewById(R.id.appBarLayout);
        common_search_layout = view.findViewById(R.id.common_search_layout);
        ll_root_parent = view.findViewById(R.id.ll_root_parent);
        material_toolbar_trans = view.findViewById(R.id.material_toolbar_trans);
        material_toolbar_sort = view.findViewById(R.id.material_toolbar_sort);
        material_toolbar_kingkong = view.findViewById(R.id.material_toolbar_kingkong);
        material_toolbar_back = view.findViewById(R.id.material_toolbar_back);

        // Registering this fragment with Aria is what lets completions reach taskComplete through
        // MaterialFragment$$DownloadListenerProxy; the EventBus registration is undone in
        // onDestroy.
        Aria.download(this).register();
        EventBus.getDefault().register(this);

        selectedSet = new TreeSet<>();

        spinner = view.findViewById(R.id.spinner);

        spinnerHelper = new CorpSpinnerHelper(MaterialFragment.this,spinner);
        // Returns at once when isOK is true; otherwise stores the new company info, points the Sdk
        // at the new corp id and posts ChangeCompanyEvent, which this fragment also receives in
        // changeCompanyCallBack. corpId must parse as an int or parseInt throws.
        spinnerHelper.setOnCorpChangeListener(new OnCorpChangeListener() {
            @Override
            public void onCorpChange(boolean isOK, String corpId, ResponseCorpInfoBean responseCorpInfo) {
                if(isOK)return;
                SPUtil.getInstance().changeSP(responseCorpInfo);
                Sdk.configCorpId(String.valueOf(corpId));
                EventBus.getDefault().post(new ChangeCompanyEvent(Integer.parseInt(corpId), responseCorpInfo.getCorpname()));
            }
        });

        //二级界面
        five_parent = view.findViewById(R.id.five_parent);
        parent_send_file = view.findViewById(R.id.parent_send_file);
        btn_sent_file = view.findViewById(R.id.btn_sent_file);

        //单选
        second_frame_options_select_one = view.findViewById(R.id.second_frame_options_select_one);
        top_cancel_tv_rl_select_one = view.findViewById(R.id.top_cancel_tv_rl_select_one);
        btn_sent_file_select_one = view.findViewById(R.id.btn_sent_file_select_one);


        addCompanyRL = view.findViewById(R.id.addCompanyRL);
        ma_search_add_company = view.findViewById(R.id.ma_search_add_company);
        ma_create_company = view.findViewById(R.id.ma_create_company);

        second_frame_options = view.findViewById(R.id.second_frame_options);
        second_frame_folder = view.findViewById(R.id.second_frame_folder);
        bottom_five_ll_a = view.findViewById(R.id.bottom_five_ll_a);
        bottom_five_ll_b = view.findViewById(R.id.bottom_five_ll_b);
        bottom_five_ll_c = view.findViewById(R.id.bottom_five_ll_c);

        bottom_five_ll_d_iv = view.findViewById(R.id.bottom_five_ll_d_iv);
        bottom_five_ll_d_tv = view.findViewById(R.id.bottom_five_ll_d_tv);
        bottom_five_ll_d = view.findViewById(R.id.bottom_five_ll_d);

        bottom_five_ll_e = view.findViewById(R.id.bottom_five_ll_e);
        top_cancel_tv = view.findViewById(R.id.top_cancel_tv);
        top_cancel_middle = view.findViewById(R.id.top_cancel_middle);
        top_cancel_all = view.findViewById(R.id.top_cancel_all);

        top_cancel_tv_rl = view.findViewById(R.id.top_cancel_tv_rl);
        top_cancel_all_rl = view.findViewById(R.id.top_cancel_all_rl);
        tv_target_folder = view.findViewById(R.id.tv_target_folder);

        folder_top_cancel_back = view.findViewById(R.id.folder_top_cancel_back);
        folder_top_cancel_middle = view.findViewById(R.id.folder_top_cancel_middle);
        folder_top_cancel_tv = view.findViewById(R.id.folder_top_cancel_tv);
        folder_bottom_create = view.findViewById(R.id.folder_bottom_create);
        folder_bottom_confirm = view.findViewById(R.id.folder_bottom_confirm);


        btn_sent_file.setOnClickListener(this);

        //单选 & 不关心文件类型
        btn_sent_file_select_one.setOnClickListener(this);
        ma_search_add_company.setOnClickListener(this);
        ma_create_company.setOnClickListener(this);
        common_search_layout.setOnClickListener(this);
        material_toolbar_trans.setOnClickListener(this);
        material_toolbar_sort.setOnClickListener(this);
        material_toolbar_kingkong.setOnClickListener(this);
        material_toolbar_back.setOnClickListener(this);



        bottom_five_ll_a.setOnClickListener(this);
        bottom_five_ll_b.setOnClickListener(this);
        bottom_five_ll_c.setOnClickListener(this);
        bottom_five_ll_d.setOnClickListener(this);
        bottom_five_ll_e.setOnClickListener(this);
        top_cancel_tv_rl.setOnClickListener(this);
        top_cancel_all_rl.setOnClickListener(this);

        folder_top_cancel_back.setOnClickListener(this);
        folder_top_cancel_tv.setOnClickListener(this);
        folder_bottom_create.setOnClickListener(this);
        folder_bottom_confirm.setOnClickListener(this);

        // Arguments must be present, i.e. the fragment has to be built through newInstance, or the
        // reads below fail.
        Bundle arguments = getArguments();
        curBrowseType = arguments.getString(BROWSE_TYPE);
        first_path = arguments.getString(FIRST_PATH);
        isSendFile = arguments.getBoolean(IS_SEND_FILE);
        isSendFile_Select_One = arguments.getBoolean(IS_SELECT_FILE);

        initSuspension(view);



        // Example: "/a/b" splits into ["", "a", "b"], giving curFolderName "b" and, after empty
        // pieces are skipped, curPathList [a, b]. "/" splits into an empty array, so the name
        // falls back to ROOT_PATH and the list stays empty.
        String[] folders = first_path.split("/");
        curFolderName = folders.length == 0 ? ROOT_PATH : folders[folders.length - 1];

        if (curBrowseType.equals(BROWSE_TYPE_FOLDER_CHOOSE)) {
            second_frame_folder.setVisibility(View.VISIBLE);
            //隐藏掉第一页的搜索框
            common_search_layout.setVisibility(View.GONE);
            //取消下拉刷新功能，并且设置底部bar高度
            swipeRefreshLayout.setEnabled(false);
            // Converts 90dp to pixels so the list ends above the folder-choose bottom bar; at a
            // density of 3 this is 270 px.
            ll_root_parent.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
        }

        curPathList = new ArrayList<>();
        for (String folder : folders) {
            if (!"".equals(folder)) {
                curPathList.add(folder);
            }
        }

        // The adapter is backed by oldItems, which onSetAdapter clears and refills in place rather
        // than replacing.
        adapter = new MultiTypeAdapter(oldItems);
        //看好了这里关闭翻转效果。否则出现闪烁
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // isCheck is true when the tap changed a row's checked state; this callback only reads
        // selectedSet to update the options bar, it never adds or removes positions.
        IOnItemClickSelectorListener iOnItemClickSelectorListener = new IOnItemClickSelectorListener() {
            @Override
            public void onClick(View v, int position, boolean isCheck) {

                // Taps inside FastClickUtils' window are dropped before any branch runs, selection
                // callbacks included.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (isCheck) {
                    if (selectedSet.size() > 0) {

                        showSecondOptions(true);

                        // Rename works on exactly one item (onClick checks size() == 1), so its
                        // button is shown greyed once two or more rows are checked.
                        if (selectedSet.size() > 1) {

                            bottom_five_ll_d_iv.setImageResource(R.drawable.ma_icon_rename_unselected);
                            bottom_five_ll_d_tv.setTextColor(Color.GRAY);

                        } else {

                            bottom_five_ll_d_iv.setImageResource(R.drawable.selector_bottom_rename);
                            bottom_five_ll_d_tv.setTextColor(Color.parseColor("#333333"));


                        }

                    } else {
                        showSecondOptions(false);
                    }


                    Log.d(TAG, " 选择模式 -- 已选数量  " + selectedSet.size());
                    top_cancel_middle.setText("已选中" + selectedSet.size() + "项");

                } else {

                    // Outside selection mode a tap opens the row according to its filetype code;
                    // in selection mode nothing opens.
                    if (!isCheckedPattern) {

                        CloudFileBean cloudFileBean = filelist.get(position);
                        if ("0".equals(cloudFileBean.getFiletype())) {//文件夹

                            curFolderName = cloudFileBean.getName();
                            // Entering a folder appends its name, so the next getFullPath ends in
                            // "/" plus that name, then reloads the list for it.
                            curPathList.add(curFolderName);
                            onLoadData("true");
                        } else if ("2".equals(cloudFileBean.getFiletype())) {//图片
                            showPicture(position);
                        } else if ("7".equals(cloudFileBean.getFiletype())) {//视频
                            showVideos(position);
                        } else if ("3".equals(cloudFileBean.getFiletype())) {//文档

                            // Extension is compared in lower case, so "ZIP" is refused the same as
                            // "zip", before any download starts.
                            String suffix = FileUtils.getExtension(cloudFileBean.getName()).toLowerCase();
                            if (suffix.equals("exe") || suffix.equals("zip") || suffix.equals("rar")) {
                                ToastUtils.showShort("不支持打开" + suffix + "类型文件");
                                return;
                            }


                            // Null means the name would resolve outside the company download
                            // folder, so the file is neither opened nor fetched.
                            File defaultDownloadFile = getDownloadFile(cloudFileBean.getName());
                            if (defaultDownloadFile == null) {
                                ToastUtils.showShort("不支持打开此文件");
                                return;
                            }
                            // A local copy is reused only when its length equals the server's
                            // fsize, so a partial file is fetched again. fsize must parse as a
                            // long.
                            if (defaultDownloadFile.exists() && (defaultDownloadFile.length() == Long.parseLong(cloudFileBean.getFsize()))) {

                                TBSFileViewActivity.viewFile(mContext, defaultDownloadFile.getPath(), cloudFileBean.getFid());

                            } else {

                                //下载文件打开第三方文件浏览器
                                currentUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid();
                                fid = cloudFileBean.getFid();
                                showLoadingDialog();

                                // Closing the loading dialog clears currentUrl, so if the download
                                // finishes afterwards taskComplete only shows the toast and does
                                // not open the viewer.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                        currentUrl = "";
                                    }
                                });

                                // Queued through the application context; completion is handled in
                                // taskComplete, which opens the viewer and dismisses the loading
                                // dialog when the task key matches currentUrl.
                                Aria.download(getContext()).load(currentUrl)
                                        .setFilePath(defaultDownloadFile.getPath())
                                        .create();

                            }

                        } else if ("4".equals(cloudFileBean.getFiletype())) {//音频
                            showMusicPlay(position);
                        } else {
                            ToastUtils.show(mContext, "暂不支持打开此类型文件" + cloudFileBean.getFiletype());
                        }
                    }

                }
            }
        };
        RegisterMaterial.registerCloudFileItem(adapter, iOnItemClickSelectorListener, curBrowseType, selectedSet, isSendFile_Select_One);

        recyclerView.setAdapter(adapter);
        // canLoadMore blocks further load-more requests until onSetAdapter sets it back to true,
        // so a scroll that fires repeatedly sends only one doLoadMoreData.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();

                }
            }
        });
        if (isSendFile) {
            common_search_layout.setVisibility(View.GONE);

        }
        //单选 & 不关心文件类型
        if (isSendFile_Select_One) {

            // In select-one mode the select-one bar appears at once and selection mode is on from
            // the start, so taps never open files.
            showSecondOptionsSelectOne(true);

        }

        initNO1();

    }

    /**
     * Sets up the floating button: returns early if the layout lacks it, hides it in either send
     * mode, and otherwise posts BottomMenuEvent on tap and lets it be dragged and snapped to a
     * side.
     */
    private void initSuspension(View view) {

        suspension_root = view.findViewById(R.id.suspension_root);
        suspension_img = view.findViewById(R.id.suspension_img);
        suspension_view = view.findViewById(R.id.suspension_view);
        if (suspension_root == null || suspension_img == null) return;

        if (isSendFile) {
            suspension_view.setVisibility(View.GONE);
        } else if (isSendFile_Select_One) {
            suspension_view.setVisibility(View.GONE);
        } else {

            suspension_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspensionImgOnClick();
                }
            });


            suspension_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastMoveX = (int) event.getRawX();
                            lastMoveY = (int) event.getRawY();
                            startDownX = (int) event.getRawX();
                            startDownY = (int) event.getRawY();
                            isIntercept = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves by the delta since the last event and clamps the box inside
                            // suspension_root; e.g. with a 1080 px parent and a 200 px button, a
                            // computed right of 1150 becomes right 1080 and left 880.
                            int dx = (int) event.getRawX() - lastMoveX;
                            int dy = (int) event.getRawY() - lastMoveY;
                            int left = v.getLeft() + dx;
                            int top = v.getTop() + dy;
                            int right = v.getRight() + dx;
                            int bottom = v.getBottom() + dy;
                            if (left < 0) {
                                left = 0;
                                right = left + v.getWidth();
                            }
                            if (right > suspension_root.getWidth()) {
                                right = suspension_root.getWidth();
                                left = right - v.getWidth();
                            }
                            if (top < 0) {
                                top = 0;
                                bottom = top + v.getHeight();
                            }
                            if (bottom > suspension_root.getHeight()) {
                                bottom = suspension_root.getHeight();
                                top = bottom - v.getHeight();
                            }
                            // layout() moves the view without touching its layout params, so a
                            // later layout pass could put it back; startFloatAnim writes params
                            // when its snap ends.
                            v.layout(left, top, right, bottom);
                            lastMoveX = (int) event.getRawX();
                            lastMoveY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 松手后吸附到最近的左右边缘
                            int touchLeft = 0;
                            // Snaps by the button's centre: with a 1080 px parent and a 200 px
                            // button at left 500 the centre is 600, which is at least 540, so it
                            // goes to left 880; a centre below 540 goes to 0.
                            if (v.getLeft() + v.getWidth() / 2 >= suspension_root.getWidth() / 2) {
                                touchLeft = suspension_root.getWidth() - v.getWidth();
                            } else if (v.getLeft() + v.getWidth() / 2 < suspension_root.getWidth() / 2) {
                                touchLeft = 0;
                            }

                            // Any non-zero movement since ACTION_DOWN counts as a drag; returning
                            // true on ACTION_UP keeps the view from receiving the up event, so no
                            // click fires after a drag.
                            int moveX = Math.abs((int) event.getRawX() - startDownX);
                            int moveY = Math.abs((int) event.getRawY() - startDownY);
                            if (moveX != 0 || moveY != 0)
                                isIntercept = true;
                            else
                                isIntercept = false;

                            startFloatAnim(v, touchLeft);
                            break;
                    }

                    return isIntercept;
                }
            });

        }
    }

    /**
     * Animates the left edge from its current value to touchLeft over 200 ms, laying the view out
     * again on each frame with the same top and width.
     */
    private void startFloatAnim(final View target, int touchLeft) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(target.getLeft(), touchLeft);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentLeft = (int) animation.getAnimatedValue();
                target.layout(currentLeft, target.getTop(), currentLeft + target.getWidth(), target.getBottom());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Writes the final position as RelativeLayout margins so it survives the next
                // layout pass, which direct layout() calls would not.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(target.getWidth(), target.getHeight());
                params.leftMargin = target.getLeft();
                params.topMargin = target.getTop();
                target.setLayoutParams(params);
            }
        });

        valueAnimator.start();
    }

    /**
     * 点击悬浮按钮，通知弹出底部菜单
     */
    protected void suspensionImgOnClick() {
        EventBus.getDefault().post(new BottomMenuEvent());
    }

    /**
     * Shows the add-company panel while the observed company list is null or empty and hides it
     * once at least one company exists.
     */
    private void initNO1() {
        companyViewModel = ViewModelProviders.of(this).get(CompanyViewModel.class);
        companyViewModel.getCompanyLiveData().observe(this, companyBeans -> {

            if (companyBeans == null || companyBeans.size() == 0) {
                addCompanyRL.setVisibility(View.VISIBLE);
            } else {
                addCompanyRL.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void initData() throws NullPointerException {
        // Every load goes through onLoadData, which first refreshes the sort type and then asks
        // the presenter for the current path.
        onLoadData("true");
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onShowNetError() {

    }

    /**
     * Creates a MaterialPresenter only when the argument is null; a non-null argument is not
     * stored here.
     */
    @Override
    public void setPresenter(IMaterialContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new MaterialPresenter(this);
        }

    }

    /**
     * Treats the keyboard as open when the visible window frame ends more than 100dp above the
     * content view's bottom; at a density of 2.75 that threshold is 275 px.
     */
    private boolean isKeyboardShown() {
        View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        float heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }

    /**
     * toggleSoftInput flips the current state, which is why the handler checks isKeyboardShown
     * first instead of calling this blindly.
     */
    private void toggleSoft() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * SHOW toggles only when the keyboard is hidden and HIDE only when it is shown, so a repeated
     * message cannot reverse the intended state; the 100 ms delay used by senders lets the dialog
     * settle first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:

                    if (!isKeyboardShown()) {
                        toggleSoft();
                    }


                    break;
                case HIDE:

                    if (isKeyboardShown()) {
                        toggleSoft();

                    }


                    break;
            }


            return false;
        }
    });

    /**
     * Dispatches on the view id; the fragment is the listener for its own buttons and for the
     * buttons inside the bottom and share dialogs built later, so the same method handles all of
     * them.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Cancel leaves selection mode: unchecks every bean, empties the set, re-enables
        // pull-to-refresh and resets the selection flags.
        if (id == R.id.top_cancel_tv_rl) {

            showSecondOptions(false);

            for (CloudFileBean cloudFileBean : filelist) {
                cloudFileBean.setChecked(false);
            }
            selectedSet.clear();
            adapter.notifyDataSetChanged();
            isCheckedPattern = false;
            swipeRefreshLayout.setEnabled(true);
            releaseSecondOptions();

        } else if (id == R.id.top_cancel_all_rl) {
            // isAllChecked toggles between select-all and select-none; selecting all adds every
            // position 0..size-1, so with 30 rows the label reads 30 items selected.
            if (isAllChecked) {
                releaseSecondOptions();
                for (CloudFileBean cloudFileBean : filelist) {
                    cloudFileBean.setChecked(false);
                }
                selectedSet.clear();
                adapter.notifyDataSetChanged();
                top_cancel_all.setText("全选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            } else {
                for (int i = 0; i < filelist.size(); i++) {
                    filelist.get(i).setChecked(true);
                    selectedSet.add(i);
                }
                adapter.notifyDataSetChanged();
                isAllChecked = true;
                top_cancel_all.setText("全不选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            }

        } else if (id == R.id.common_search_layout) {
            // Searches from the path stored by onSetAdapter; folderSearch is "0" at the root "/"
            // and "1" inside a folder.
            String curPath = SPUtil.getInstance().getCurPath();
            String folderSearch = curPath.equals("/") ? "0" : "1";
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("fileType", "0");
            intent.putExtra("folderSearch", folderSearch);
            intent.putExtra("path", curPath);
            startActivity(intent);
        }


        if (id == R.id.folder_top_cancel_tv) {
            getActivity().finish();
        }

        // In the folder chooser, back first pops a folder; only at the root with nothing selected
        // does it close the activity.
        if (id == R.id.folder_top_cancel_back) {//回退操作
            if (!onBackPressed()) {
                getActivity().finish();
            }

        }

        if (id == R.id.material_toolbar_trans) {//传输
            startActivity(new Intent(mContext, TransportActivity.class));
        }

        if (id == R.id.material_toolbar_sort) {//工具栏排序

            new XPopup.Builder(getContext()).atView(material_toolbar_sort)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    })
                    .hasShadowBg(false) // 去掉半透明背景
                    .asCustom(new MaterialToolbarSort(getContext()))
                    .show();

        }
        if (id == R.id.material_toolbar_kingkong) {

            new XPopup.Builder(getContext()).atView(material_toolbar_kingkong)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    })
                    .hasShadowBg(false) // 去掉半透明背景
                    .asCustom(new MaterialToolbarFourKingKong(getContext()))
                    .show();

        }

        if (id == R.id.material_toolbar_back) {//顶部回退按钮

            onBackPressed();

        }


        // 点击底部弹窗中的选项后关闭弹窗
        if (id == R.id.vertical_bottom_five_ll_a
                || id == R.id.vertical_bottom_five_ll_b
                || id == R.id.vertical_bottom_five_ll_c
                || id == R.id.vertical_bottom_five_ll_d
                || id == R.id.vertical_bottom_five_ll_e
                || id == R.id.vertical_bottom_five_ll_cancel
                || id == R.id.vertical_bottom_five_ll_delete

        ) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
        }


        // Queues one Aria download per selected file; folders and names that would land outside
        // the download folder are skipped with a toast, and the final toast appears even if every
        // item was skipped.
        if (id == R.id.bottom_five_ll_a
                || id == R.id.vertical_bottom_five_ll_a) {//下载
            for (Integer integer : selectedSet) {
                CloudFileBean cloudFileBean = filelist.get(integer);
                if ("0".equals(cloudFileBean.getFiletype())) {
                    ToastUtils.show(mContext, "暂不支持下载文件夹");
                    continue;
                }
                File downloadFile = getDownloadFile(cloudFileBean.getName());
                if (downloadFile == null) {
                    ToastUtils.show(mContext, "不支持下载此文件");
                    continue;
                }
                String url = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid();
                Aria.download(getContext()).load(url).setFilePath(downloadFile.getPath()).create();

            }

            ToastUtils.show(mContext, "加入下载列表,开始下载");


        } else if (id == R.id.bottom_five_ll_b
                || id == R.id.vertical_bottom_five_ll_b) {//分享2
            // With more than one item it goes straight to cibnShare; with one it offers the share
            // choice dialog.
            if (selectedSet.size() > 1) {
                cibnShare();
            } else {
                showShareDialog();
            }


        } else if (id == R.id.share_weichat) {//微信分享
            wechatShare();
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }

        } else if (id == R.id.share_cibn) {//分享立刻

            cibnShare();

            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        } else if (id == R.id.share_cancel) {//取消

            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }

        } else if (id == R.id.bottom_five_ll_c
                || id == R.id.vertical_bottom_five_ll_c) {//移动

            // choose_type must be set before the chooser opens, because onActivityResult applies
            // the move to whatever selectedSet holds when the result arrives.
            choose_type = CHOOSE_TYPE_MOVE;
            Intent intent = new Intent();
            intent.setClass(mContext, FolderChooseActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CHOOSE);

        } else if (id == R.id.bottom_five_ll_d
                || id == R.id.vertical_bottom_five_ll_d) {//重命名，仅支持单选
            // Rename runs only with exactly one selection; any other count does nothing.
            if (selectedSet.size() == 1) {
                CloudFileBean cloudFileBean = filelist.get(selectedSet.first());
                final String filetype = cloudFileBean.getFiletype();
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_file_rename, null);
                EditText editText = inflate.findViewById(R.id.editText);
                try {
                    editText.setText(cloudFileBean.getName());
                    // Places the cursor before the extension: for "report.pdf" lastIndexOf gives
                    // 6, so the cursor sits before ".pdf"; with no dot or a leading dot (s <= 0)
                    // it goes to the end.
                    int s = cloudFileBean.getName().lastIndexOf(".");
                    editText.setSelection(s <= 0 ? cloudFileBean.getName().length() : s);
                    editText.post(() -> {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                    });

                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                new MaterialDialog.Builder(mContext)
                        .customView(inflate, false)
                        // 添加按钮
                        .negativeColor(getResources().getColor(R.color.gray7))
                        .positiveText("确认")
                        .positiveColor(getResources().getColor(R.color.text_color))
                        .onPositive((dialog1, which) ->
                        {
                            // Filetype "0" takes the folder rename call, anything else the file
                            // call, which also needs the fid; both use the trimmed text and the
                            // current folder path.
                            if ("0".equals(filetype)) {
                                presenter.renameFolder(getFullPath(), cloudFileBean.getName(), editText.getText().toString().trim(), "" + SPUtil.getInstance().getCorpid());
                            } else {
                                presenter.renameFile(getFullPath(), cloudFileBean.getName(), editText.getText().toString().trim(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getFid());
                            }


                        })
                        .negativeText("取消")
                        .dismissListener(dialog1 -> {

                            // Hides the keyboard 100 ms after the dialog closes by either button.
                            handler.sendEmptyMessageDelayed(HIDE, 100);

                        })
                        .show();
                // Shows the keyboard 100 ms after the dialog appears so the EditText can take
                // focus first.
                handler.sendEmptyMessageDelayed(SHOW, 100);

            }

        } else if (id == R.id.bottom_five_ll_e) {//更多
            showBottomDialog();

        } else if (id == R.id.vertical_bottom_five_ll_info) {//查看详细info
            // Reads first(), so the selection must be non-empty; the bottom dialog hides this
            // option for folders and multiple selections.
            CloudFileBean cloudFileBean = filelist.get(selectedSet.first());

            if ("2".equals(cloudFileBean.getFiletype())) {
                showInfos(); //显示图片信息
            } else if ("7".equals(cloudFileBean.getFiletype())) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                }
                // The first argument is 1 in the video branch and 0 in the audio branch; fsize
                // must parse as an int here.
                presenter.getmetainfo(1, cloudFileBean.getFid(), "" + SPUtil.getInstance().getUid(), cloudFileBean.getName(), Integer.parseInt(cloudFileBean.getFsize()), cloudFileBean.getCtime());
            } else if ("3".equals(cloudFileBean.getFiletype())) {
                showInfos(); //显示文件信息
            } else if ("4".equals(cloudFileBean.getFiletype())) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                }
                presenter.getmetainfo(0, cloudFileBean.getFid(), "" + SPUtil.getInstance().getUid(), cloudFileBean.getName(), Integer.parseInt(cloudFileBean.getFsize()), cloudFileBean.getCtime());


            } else {
                ToastUtils.show(mContext, "暂不支持打开此类型文件" + cloudFileBean.getFiletype());
            }

        } else if (id == R.id.vertical_bottom_five_ll_e) {//复制

            choose_type = CHOOSE_TYPE_COPY;
            Intent intent = new Intent();
            intent.setClass(mContext, FolderChooseActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CHOOSE);

        } else if (id == R.id.folder_bottom_confirm) {//选定

            // Hands the folder shown now back to the caller under CHOOSE_PATH, where
            // onActivityResult uses it as the target.
            Intent intent = new Intent();
            intent.putExtra(CHOOSE_PATH, getFullPath());
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();

        } else if (id == R.id.folder_bottom_create) {//新建文件夹

            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_file_createfolder, null);
            EditText editText = inflate.findViewById(R.id.editText);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            new MaterialDialog.Builder(mContext)
                    .customView(inflate, false)
                    // 添加按钮
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认").onPositive((dialog1, which) ->
            {

                String fullPath = getFullPath();
                // At the root "/" the new folder is created under "/公共空间" instead.
                fullPath = fullPath.equals("/") ? "/公共空间" : fullPath;
                presenter.createFolder(editText.getText().toString().trim(), fullPath, "" + SPUtil.getInstance().getUid());

            }).negativeText("取消")
                    .dismissListener(dialog1 -> {

                        handler.sendEmptyMessageDelayed(HIDE, 100);

                    })
                    .show();

            handler.sendEmptyMessageDelayed(SHOW, 100);


        } else if (id == R.id.vertical_bottom_five_ll_delete) {//删除


            // Confirming issues one presenter call per selected position: folders use deleteFolder
            // and other files deleteFile, which also passes the fid.
            new MaterialDialog.Builder(mContext)
                    .title("删除")
                    .content("确定删除所选文件 ? ")
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            for (Integer integer : selectedSet) {
                                CloudFileBean cloudFileBean = filelist.get(integer);
                                if ("0".equals(cloudFileBean.getFiletype())) {

                                    presenter.deleteFolder(getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName(), cloudFileBean.getPid(), cloudFileBean.getNodeid());

                                } else {

                                    presenter.deleteFile(getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName(), cloudFileBean.getPid(), cloudFileBean.getNodeid(), cloudFileBean.getFid());

                                }

                            }
                        }
                    })
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认")
                    .negativeText("取消").show();


        } else if (id == R.id.btn_sent_file) {//发送已选文件

            // Both send buttons go through imSendFile, which finishes the activity when it
            // succeeds.
            imSendFile();
            showSecondOptions(false);

        } else if (id == R.id.btn_sent_file_select_one) {//单选&不关心文件类型
            imSendFile();
            showSecondOptions(false);

        } else if (id == R.id.ma_search_add_company) {

            ARouter.getInstance().build("/UserModule/activity/SearchCompanyActivity").navigation();

        } else if (id == R.id.ma_create_company) {
            ARouter.getInstance().build("/UserModule/activity/CompanyCreateActivity").navigation();
        }


    }

    /**
     * 发送文件选择
     */
    private void imSendFile() {

        // Collects the selected files as FileBean and returns them as "send_files" with RESULT_OK;
        // the first folder met aborts the whole send with a toast and no result.
        ArrayList<FileBean> files = new ArrayList<>();
        for (Integer integer : selectedSet) {
            CloudFileBean cloudFileBean = filelist.get(integer);
            if ("0".equals(cloudFileBean.getFiletype())) {
                ToastUtils.show(mContext, "暂不支持发送文件夹");
                return;
            }
            files.add(new FileBean(cloudFileBean.getFid(), cloudFileBean.getName(), cloudFileBean.getFsize(), cloudFileBean.getNodeid(), cloudFileBean.getPid(), cloudFileBean.getFiletype(), cloudFileBean.getCodetime(), cloudFileBean.getCtime()));

        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("send_files", files);  // 加入文件发送参数
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }


    @Override
    public void onSetAdapter(List<?> ts) {
        //记录当前路径
        if (curBrowseType.equals(BROWSE_TYPE_NORMAL)) {
            // Only normal browsing records the path, which the search button later reads.
            SPUtil.getInstance().setCurPath(getFullPath());
        }

        Items items = new Items(ts);
        filelist = (ArrayList<CloudFileBean>) ts;
        // The footer bean (empty or end marker) is added to the adapter items only, not to
        // filelist, so filelist positions still match the adapter's file rows.
        if (ts.size() == 0) {
            items.add(new LoadingEmptyBean());
        } else {
            items.add(new LoadingEndBean());
        }

        showSecondOptions(false);

        oldItems.clear();
        oldItems.addAll(items);
        adapter.setItems(oldItems);
        recyclerView.stopScroll();
        adapter.notifyDataSetChanged();
        // The old positions point into the replaced list, so the selection is cleared and
        // load-more is allowed again.
        selectedSet.clear();
        canLoadMore = true;
        releaseSecondOptions();

        if (curBrowseType.equals(BROWSE_TYPE_FOLDER_CHOOSE)) {
            // The title is the deepest folder name, or ROOT_PATH when the list is empty, which
            // shows as the library root label.
            String title = curPathList.size() == 0 ? ROOT_PATH : curPathList.get(curPathList.size() - 1);
            if (ROOT_PATH.equals(title)) {
                folder_top_cancel_middle.setText("资源库");
                tv_target_folder.setText("选择目标文件夹:  " + "资源库");
            } else {
                folder_top_cancel_middle.setText(title);
                tv_target_folder.setText("选择目标文件夹:  " + "资源库" + getFullPath());
            }


        } else {
            top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
        }


        /**
         * 添加顶部工具栏控制
         */
        if (curBrowseType.equals(BROWSE_TYPE_NORMAL)) {

            // Inside a folder the back button replaces the company spinner; at the root the
            // spinner returns.
            if (curPathList.size() == 0) {

                showMaterialToolbarBack(false);

            } else {

                showMaterialToolbarBack(true);
            }

        }


    }

    private void showMaterialToolbarBack(boolean isShowToolbarBack) {
        if (isShowToolbarBack) {
            spinner.setVisibility(View.GONE);
            material_toolbar_back.setVisibility(View.VISIBLE);
        } else {

            material_toolbar_back.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Closes the bottom dialog and shows name, size, extension and creation time of the first
     * selected item; a size of 0 is shown blank, and fsize must parse as a long.
     */
    private void showInfos() {

        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }

        infoDialog = new Dialog(mContext, R.style.InfoDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_img_info, null);
        //初始化视图
        final TextView tv_file_name = view.findViewById(R.id.tv_file_name);
        final TextView tv_file_size = view.findViewById(R.id.tv_file_size);
        final TextView tv_file_type = view.findViewById(R.id.tv_file_type);
        final TextView tv_file_time = view.findViewById(R.id.tv_file_time);

        CloudFileBean cloudFileBean = filelist.get(selectedSet.first());

        tv_file_name.setText(cloudFileBean.getName());
        long fileSize = Long.parseLong(cloudFileBean.getFsize());
        if (fileSize == 0) {
            tv_file_size.setText("");
        } else {
            tv_file_size.setText(toFileSizeString(Long.parseLong(cloudFileBean.getFsize())));
        }

        tv_file_type.setText(getExtension(cloudFileBean.getName()));
        tv_file_time.setText(cloudFileBean.getCtime());


        //将布局设置给Dialog
        infoDialog.setContentView(view);

        //获得窗体的属性
        WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        infoDialog.getWindow().setAttributes(lp);

        //设置Dialog从窗体底部弹出
        infoDialog.getWindow().setGravity(Gravity.BOTTOM);

        infoDialog.setCanceledOnTouchOutside(true);

        infoDialog.getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
        //显示Dialog
        infoDialog.show();
    }


    /**
     * Builds the "more" menu each time it opens; with several items the info and rename rows are
     * hidden, and with one folder only info is hidden. Needs a non-empty selection because it
     * reads first().
     */
    private void showBottomDialog() {

        bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_normal, null);

        vertical_bottom_five_ll_info = contentView.findViewById(R.id.vertical_bottom_five_ll_info);
        vertical_bottom_five_ll_a = contentView.findViewById(R.id.vertical_bottom_five_ll_a);
        vertical_bottom_five_ll_b = contentView.findViewById(R.id.vertical_bottom_five_ll_b);
        vertical_bottom_five_ll_c = contentView.findViewById(R.id.vertical_bottom_five_ll_c);
        vertical_bottom_five_ll_d = contentView.findViewById(R.id.vertical_bottom_five_ll_d);
        vertical_bottom_five_ll_d_view = contentView.findViewById(R.id.vertical_bottom_five_ll_d_view);
        vertical_bottom_five_ll_e = contentView.findViewById(R.id.vertical_bottom_five_ll_e);
        vertical_bottom_five_ll_delete = contentView.findViewById(R.id.vertical_bottom_five_ll_delete);
        vertical_bottom_five_ll_cancel = contentView.findViewById(R.id.vertical_bottom_five_ll_cancel);

        vertical_bottom_five_ll_info.setOnClickListener(this);
        vertical_bottom_five_ll_a.setOnClickListener(this);
        vertical_bottom_five_ll_b.setOnClickListener(this);
        vertical_bottom_five_ll_c.setOnClickListener(this);
        vertical_bottom_five_ll_d.setOnClickListener(this);
        vertical_bottom_five_ll_e.setOnClickListener(this);
        vertical_bottom_five_ll_delete.setOnClickListener(this);
        vertical_bottom_five_ll_cancel.setOnClickListener(this);

        if (selectedSet.size() > 1) {//说明不止一个文件

            vertical_bottom_five_ll_info.setVisibility(View.GONE);
            vertical_bottom_five_ll_d.setVisibility(View.GONE);
            vertical_bottom_five_ll_d_view.setVisibility(View.GONE);

        } else {
            CloudFileBean cloudFileBean = filelist.get(selectedSet.first());

            if ("0".equals(cloudFileBean.getFiletype())) {
                vertical_bottom_five_ll_info.setVisibility(View.GONE);
            } else {
                vertical_bottom_five_ll_info.setVisibility(View.VISIBLE);
            }
        }


        //将布局设置给Dialog
        bottomDialog.setContentView(contentView);

        //获得窗体的属性
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);

        //设置Dialog从窗体底部弹出
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //显示Dialog
        bottomDialog.show();

    }

    /**
     * Posts one ShareEvent per selected file, with a 100x100 thumbnail only for filetype "2" or
     * "7"; a folder stops the loop, but events already posted for earlier files stay posted.
     */
    private void wechatShare() {
        for (Integer integer : selectedSet) {
            CloudFileBean cloudFileBean = filelist.get(integer);
            if ("0".equals(cloudFileBean.getFiletype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }
            FileBean selectedShareCloudFile = new FileBean(cloudFileBean.getFid(), cloudFileBean.getName(), cloudFileBean.getFsize(), cloudFileBean.getNodeid(), cloudFileBean.getPid(), cloudFileBean.getFiletype(), cloudFileBean.getCodetime(), cloudFileBean.getCtime());
            String url = "http://share.example/api/v1/file/share/view?fid=" + selectedShareCloudFile.getFid() + "&uid=" + SPUtil.getInstance().getUid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid();

            String image = "";

            // 只有图片和视频带缩略图
            if ("2".equals(selectedShareCloudFile.getFiletype()) || "7".equals(selectedShareCloudFile.getFiletype())) {
                image = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/thumbnail?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid() + "&width=100&height=100";
            }

            ShareEvent event = new ShareEvent(0,
                    url,
                    selectedShareCloudFile.getName(),
                    selectedShareCloudFile.getCtime(),
                    null,
                    image);
            EventBus.getDefault().post(event);

        }


    }

    /**
     * Gathers the selected files and opens the forward screen with type 1; any folder aborts with
     * a toast before navigation.
     */
    private void cibnShare() {
        ArrayList<FileBean> files = new ArrayList<>();
        for (Integer integer : selectedSet) {
            CloudFileBean cloudFileBean = filelist.get(integer);
            if ("0".equals(cloudFileBean.getFiletype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }
            files.add(new FileBean(cloudFileBean.getFid(), cloudFileBean.getName(), cloudFileBean.getFsize(), cloudFileBean.getNodeid(), cloudFileBean.getPid(), cloudFileBean.getFiletype(), cloudFileBean.getCodetime(), cloudFileBean.getCtime()));

        }
        ARouter.getInstance().build("/ChatModule/kit/conversation/forward/ForwardActivity")
                .withInt("type", 1)
                .withParcelableArrayList("send_files", files)
                .navigation();
    }


    /**
     * Each of the three buttons routes back to onClick, which dismisses and forgets the dialog.
     */
    private void showShareDialog() {

        shareDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);

        share_weichat = contentView.findViewById(R.id.share_weichat);
        share_cibn = contentView.findViewById(R.id.share_cibn);
        share_cancel = contentView.findViewById(R.id.share_cancel);

        share_weichat.setOnClickListener(this);
        share_cibn.setOnClickListener(this);
        share_cancel.setOnClickListener(this);

        //将布局设置给Dialog
        shareDialog.setContentView(contentView);

        //获得窗体的属性
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        shareDialog.getWindow().setAttributes(lp);

        //设置Dialog从窗体底部弹出
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //显示Dialog
        shareDialog.show();

    }

    @Override
    public void onLoadData(String... isRefresh) {
        onShowLoading();
        updateSort();
        presenter.doLoadData(getFullPath(), curBrowseType, type, startnum, pagenum, isRefresh[0]);
    }

    @Override
    public void showMusicDetail(MusicDetailsBean musicDetailsBean) {
        DetailShowUtil.getInstance().showMusicDateilDialog(mContext, musicDetailsBean);
    }

    @Override
    public void showVideoDetail(VideoDetailsBean videoDetailsBean) {
        DetailShowUtil.getInstance().showVideoDateilDialog(mContext, videoDetailsBean);
    }

    /**
     * 更新排序
     */
    private void updateSort() {
        // Maps the stored sort number 0, 1, 2 to type "5", "7", "6"; any other number keeps the
        // previous type.
        int sortNum = SPUtil.getInstance().getSortNum();
        switch (sortNum) {
            case 0:

                type = "5";

                break;
            case 1:

                type = "7";

                break;
            case 2:

                type = "6";

                break;

            default:
                break;
        }

    }

    /**
     * Joins the folder names with "/" prefixes: [a, b] gives "/a/b" and an empty list gives "/".
     */
    private String getFullPath() {
        curFullPath.delete(0, curFullPath.length());
        if (curPathList.size() == 0) {

            curFullPath.append(ROOT_PATH);

        } else {
            for (String folderName : curPathList) {
                curFullPath.append(ROOT_PATH + folderName);
            }
        }

        return curFullPath.toString();
    }

    /**
     * 得到文件在当前公司下载目录中的本地路径，不在该目录内时返回null
     */
    private File getDownloadFile(String name) {
        // The folder is per company, e.g. DEFAULT_DOWNLOAD_PATH/12 for corp id 12, so files from
        // different companies do not overwrite each other.
        File dir = new File(DEFAULT_DOWNLOAD_PATH + File.separator + SPUtil.getInstance().getCorpid());
        // The downloader (Aria) writes only into a folder that is there already.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // Compares canonical paths so names with ".." that leave the folder return null; the
            // added separator keeps a sibling such as ".../123" from matching ".../12". A failing
            // canonicalisation also returns null.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Resets only the selection flags, choose_type and the set; views and the beans' checked flags
     * are left for the caller.
     */
    private void releaseSecondOptions() {
        isCheckedPattern = false;
        isAllChecked = false;
        choose_type = "";
        selectedSet.clear();

    }


    //容量单位转换
    public static String toFileSizeString(long fileSize) {//2097152 b = 2mb 文件大小
        String fileSizeString = "";//转换后的文件大小
        DecimalFormat df = new DecimalFormat("0.00");//保留两位小数
        if (fileSize < KB) {
            fileSizeString = fileSize + "B";
        } else if (fileSize < MB) {
            fileSizeString = df.format((double) fileSize / KB) + "K";
        } else if (fileSize < GB) {
            fileSizeString = df.format((double) fileSize / MB) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / GB) + "G";
        }
        return fileSizeString;
    }

    //得到文件后缀名
    public static String getExtension(String filePath) {
        int i = filePath.lastIndexOf('.');
        if (i >= 0) {
            return filePath.substring(i + 1);
        }
        return "ext";
    }


    /**
     * 显示二级menu
     *
     * @param isShow
     */
    private void showSecondOptions(boolean isShow) {

        // The event carries !isShow, so the parent's bottom navigation is hidden while the options
        // bar shows; send mode swaps the five-button bar for the send bar, and select-one mode
        // hides all three.
        EventBus.getDefault().post(new MaterialOperateParentBottomNavigationEvent(!isShow));

        second_frame_options.setVisibility(isShow ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        isCheckedPattern = isShow;
        swipeRefreshLayout.setEnabled(!isShow);


        if (isSendFile) {
            five_parent.setVisibility(View.GONE);
            parent_send_file.setVisibility(View.VISIBLE);
        } else {
            five_parent.setVisibility(View.VISIBLE);
            parent_send_file.setVisibility(View.GONE);
        }

        //为true 说明打开的是 单选&不限制文件类型 即只可以选中一个文件
        if (isSendFile_Select_One) {
            five_parent.setVisibility(View.GONE);//底部五显示模式
            parent_send_file.setVisibility(View.GONE);//发送选择文件模式
            second_frame_options.setVisibility(View.GONE);//全选
        }


    }

    /**
     * 仅仅选择一个文件..
     *
     * @param isShow
     */
    private void showSecondOptionsSelectOne(boolean isShow) {
        // Same event as showSecondOptions, but it also sets isOnlyOneCheckedPattern and shows the
        // select-one bar.
        EventBus.getDefault().post(new MaterialOperateParentBottomNavigationEvent(!isShow));
        second_frame_options_select_one.setVisibility(isShow ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();


        isCheckedPattern = isShow;
        isOnlyOneCheckedPattern = isShow;
        swipeRefreshLayout.setEnabled(!isShow);

    }


    //文件夹选择回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored; otherwise data must carry CHOOSE_PATH. Each
        // selected item is copied or moved from the current path according to choose_type, and
        // only the file move also passes the fid.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                String choose_path = data.getStringExtra(CHOOSE_PATH);
                for (Integer integer : selectedSet) {
                    CloudFileBean cloudFileBean = filelist.get(integer);
                    String filetype = cloudFileBean.getFiletype();
                    if (choose_type.equals(CHOOSE_TYPE_COPY)) {
                        if ("0".equals(filetype)) {
                            presenter.folderCopy(choose_path, getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName());
                        } else {
                            presenter.fileCopy(choose_path, getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName());
                        }

                    } else if (choose_type.equals(CHOOSE_TYPE_MOVE)) {
                        if ("0".equals(filetype)) {
                            presenter.folderMove(choose_path, getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName());
                        } else {
                            presenter.fileMove(choose_path, getFullPath(), "" + SPUtil.getInstance().getCorpid(), cloudFileBean.getName(), cloudFileBean.getFid());
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    // 由下载监听代理在任务完成时调用
    void taskComplete(DownloadTask task) {
        // With no pending document open every completion shows a toast; while one is pending, only
        // the task whose key equals currentUrl opens the viewer and closes the loading dialog, and
        // other completions show nothing.
        if ("".equals(currentUrl)) {

            ToastUtils.showShort(task.getTaskName() + " 下载完成");
        } else {
            if (task.getKey().equals(currentUrl)) {

                TBSFileViewActivity.viewFile(mContext, task.getFilePath(), fid);

                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tempLoadDataEvent(TempLoadDataEvent event) {

        // Reloads the current folder on request from elsewhere in the app.
        onLoadData("true");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        // Returns to the root after a company change: clears the path, stores "/" as the current
        // path, tells the presenter to clear its own path and refreshes.
        onShowLoading();
        curFolderName = "";//清除当前文件名
        curPathList.clear();
        SPUtil.getInstance().setCurPath(getFullPath());

        showMaterialToolbarBack(false);
        ((MaterialPresenter) presenter).clearCurFullPath();
        presenter.doRefresh();
    }

    /**
     * 播放音乐
     *
     * @param position
     */
    private void showMusicPlay(int position) {
        // Builds a playlist of the audio rows only and shifts the tapped position down once for
        // each non-audio row before it: for [folder, audio, image, audio] a tap on 3 gives index
        // 1, the second track.
        ArrayList<Music> mMusicList = new ArrayList<>();
        int clickItem = position;

        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean cloudFileBean = filelist.get(i);
            if ("4".equals(cloudFileBean.getFiletype())) {
                Music music = new Music(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(),
                        cloudFileBean.getName(),
                        cloudFileBean.getName(),
                        null, true);//音频背景图+是否是网络音频
                mMusicList.add(music);
            } else {
                if (i < position) {
                    clickItem--;
                }
            }
        }
        MusicActivity.startMusicActivity(getActivity(), mMusicList, clickItem, true);
    }

    /**
     * 显示视频
     *
     * @param position
     */
    private void showVideos(int position) {
        // Same index shifting as showMusicPlay, but over rows of type "7"; each row's fsize must
        // parse as a long.
        ArrayList<VideoBean> videoBeans = new ArrayList<>();
        int index = position;
        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean imgVideoBean = filelist.get(i);
            if ("7".equals(imgVideoBean.getFiletype())) {
                VideoBean videoBean = new VideoBean(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + imgVideoBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid()
                        , imgVideoBean.getName(), imgVideoBean.getFid(), Long.parseLong(imgVideoBean.getFsize()), imgVideoBean.getCtime());
                videoBeans.add(videoBean);

            } else {
                if (i < position) {
                    index--;
                }
            }
        }
        AGVideoActivity.launch(getActivity(), videoBeans, index, true);
    }

    /**
     * 显示图片
     *
     * @param position
     */
    private void showPicture(int position) {
        // Same index shifting over picture rows; the previewer always loads the original image
        // from its view URL and hides the download button.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        int startIndex = position;
        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean imgVideoBean = filelist.get(i);
            if ("2".equals(imgVideoBean.getFiletype())) {
                ImageInfo imageInfo = new ImageInfo();

                imageInfo.setFid(imgVideoBean.getFid());
                imageInfo.setFileName(imgVideoBean.getName());
                imageInfo.setFileSize(imgVideoBean.getFsize());
                imageInfo.setFileTime(imgVideoBean.getCtime());

                imageInfo.setOriginUrl(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + imgVideoBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid());
                imageInfoList.add(imageInfo);

            } else {
                if (i < position) {
                    startIndex--;
                }
            }
        }
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(startIndex)
                .setImageInfoList(imageInfoList)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setZoomTransitionDuration(300)
                .setEnableDragClose(true)
                .setShowErrorToast(true)
                .setShowDownButton(false)
                .setShowIndicator(true)
                .start();


    }


}
