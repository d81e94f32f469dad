/*
 * Lists the cloud files of one category in a recycler list, with a selection mode for acting on
 * several files and type-specific openers for single files. onLoadData asks the presenter for the
 * list, using the category code and the stored sort order. The presenter calls back onSetAdapter,
 * which keeps the beans in filelist, shows them with a trailing marker item and resets the
 * selection. Item taps come through selectorListener: a selection change shows or hides the bottom
 * bar, and a plain tap opens the file by its filetype code. Positions held in selectedSet drive
 * the bar actions in onClick: download, share, and copy or move on return from a chooser.
 * Downloads go through Aria, whose completion reaches taskComplete; currentUrl ties a pending
 * document open to its own task.
 */
package com.evvidor.materialmodule.activity.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.util.FastClickUtils;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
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
import com.evvidor.materialmodule.view.MaterialToolbarSort;
import com.ess.filepicker.util.FileUtils;
import com.hanlyjiang.library.fileviewer.tbs.TBSFileViewActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialTypeFragment extends BaseListFragment<IMaterialContract.Presenter> implements IMaterialContract.View, View.OnClickListener {
    /**
     * Argument key for the browse mode. Folder-choose mode shows the folder bar, hides search and
     * disables pull-to-refresh; any other value is treated as normal browsing.
     */
    public static final String BROWSE_TYPE = "browse_type";
    public static final String BROWSE_TYPE_NORMAL = "browse_type_normal";
    public static final String BROWSE_TYPE_FOLDER_CHOOSE = "browse_type_folder_choose";

    public static final String CHOOSE_TYPE_COPY = "choose_type_copy";
    public static final String CHOOSE_TYPE_MOVE = "choose_type_move";



    /**
     * onActivityResult acts only on this request code with RESULT_OK, and reads the chosen
     * destination path from the CHOOSE_PATH extra.
     */
    public static final int REQUEST_CODE_CHOOSE = 20;
    public static final String CHOOSE_PATH = "choose_path";

    /**
     * Read from the arguments in initView and then compared with equals, so the BROWSE_TYPE
     * argument has to be present.
     */
    private String curBrowseType = "";
    private LinearLayout material_toolbar_trans, material_toolbar_sort, material_toolbar_type_back;

    private TextView share_weichat, share_cibn, share_cancel;
    /**
     * Positions into filelist, kept sorted ascending and free of duplicates by the TreeSet. It is
     * filled by the item binders that receive it at registration and by select-all, and cleared on
     * every list reload, because the positions would not match a new list.
     */
    private TreeSet<Integer> selectedSet;

    private final static String TAG = "MaterialFragmentTAG";

    private static final String ROOT_PATH = "/";

    private RelativeLayout second_frame_options;
    private LinearLayout bottom_five_ll_a, bottom_five_ll_b, bottom_five_ll_c, bottom_five_ll_d, bottom_five_ll_e;
    private ImageView bottom_five_ll_a_iv, bottom_five_ll_b_iv, bottom_five_ll_c_iv, bottom_five_ll_d_iv, bottom_five_ll_e_iv;
    private TextView bottom_five_ll_a_tv, bottom_five_ll_b_tv, bottom_five_ll_c_tv, bottom_five_ll_d_tv, bottom_five_ll_e_tv;
    private RelativeLayout second_frame_folder;
    private TextView vertical_bottom_five_ll_a, vertical_bottom_five_ll_b, vertical_bottom_five_ll_c, vertical_bottom_five_ll_d, vertical_bottom_five_ll_e, vertical_bottom_five_ll_delete, vertical_bottom_five_ll_cancel;

    private RelativeLayout common_search_layout;

    private TextView tv_center_title, top_cancel_middle, top_cancel_all;


    private Dialog bottomDialog;

    /**
     * Category code from the arguments. It picks the title, with 2, 3, 4 and 7 recognised, and is
     * sent as the file type to the presenter and to search. Bundle.getInt gives 0 when the key is
     * absent, so the default of 1 is always replaced.
     */
    private int kingkong_type = 1;


    /**
     * The same list object the presenter delivered to onSetAdapter. It stays null until the first
     * delivery, so handlers that index it must not run before then.
     */
    private List<CloudFileBean> filelist = null;

    /**
     * True while the selection bar is shown. While it is true, plain item taps open nothing.
     */
    private boolean isCheckedPattern = false;
    private boolean isOnlyFilePattern = false;

    /**
     * Task key and file id of the document waiting to open after its download. An empty key means
     * nothing is pending, and taskComplete then only shows a toast.
     */
    private String currentUrl = "";
    private String fid = "";

    private boolean isAllChecked = false;

    /**
     * Stack of folder names entered from this list, with the last entry the current folder. An
     * empty stack means the root.
     */
    private ArrayList<String> curPathList;

    private LinearLayout folder_top_cancel_back, folder_bottom_create, folder_bottom_confirm;
    private TextView folder_top_cancel_middle;
    private RelativeLayout folder_top_cancel_tv;

    private ImageView iv_back;

    private String choose_type = "";
    private Dialog shareDialog;

    private String DOWNLOAD_PATH = "CIBN_DOWNLOAD";
    /**
     * Built once, when the fragment is constructed, from BaseApplication.appExternalCacheDir.
     * downloadFile adds a per-corp subfolder under it.
     */
    private String DEFAULT_DOWNLOAD_PATH = BaseApplication.appExternalCacheDir + File.separator + DOWNLOAD_PATH;

    private String curFolderName = "";
    /**
     * Reused buffer that getFullPath clears and refills on each call.
     */
    private StringBuilder curFullPath = new StringBuilder();
    /**
     * Sort code sent to the presenter, refreshed by updateSort before every load.
     */
    private int sort = 1;

    /**
     * Stores the browse mode under BROWSE_TYPE and the category under "type"; initView reads both
     * back.
     */
    public static MaterialTypeFragment newInstance(String type, int kingkong_type) {
        MaterialTypeFragment fragment = new MaterialTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BROWSE_TYPE, type);
        bundle.putInt("type", kingkong_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_material_type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for the key listener below to receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is acted on, so one back press pops a single folder level. At the
                // root it returns false and leaves the back press to the host.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (curPathList.size() == 0) {
                        return false;
                    }
                    curPathList.remove(curPathList.size() - 1);
                    onLoadData();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Same pop-and-reload as the back-key listener. It returns false at the root so that the
     * caller can close the screen instead.
     */
    private boolean backPress() {
        if (curPathList.size() == 0) {
            return false;
        }
        curPathList.remove(curPathList.size() - 1);
        onLoadData();
        return true;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        common_search_layout = view.findViewById(R.id.common_search_layout);

        //total bar
        material_toolbar_trans = view.findViewById(R.id.material_toolbar_trans);
        material_toolbar_sort = view.findViewById(R.id.material_toolbar_sort);
        material_toolbar_type_back = view.findViewById(R.id.material_toolbar_type_back);

        // Both registrations are undone in onDestroy. The Aria registration is what routes
        // completions to taskComplete through the listener proxy.
        Aria.download(this).register();
        EventBus.getDefault().register(this);

        selectedSet = new TreeSet<>();
        second_frame_options = view.findViewById(R.id.second_frame_options);
        second_frame_folder = view.findViewById(R.id.second_frame_folder);


        bottom_five_ll_a = view.findViewById(R.id.bottom_five_ll_a);
        bottom_five_ll_b = view.findViewById(R.id.bottom_five_ll_b);
        bottom_five_ll_c = view.findViewById(R.id.bottom_five_ll_c);
        bottom_five_ll_d = view.findViewById(R.id.bottom_five_ll_d);
        bottom_five_ll_e = view.findViewById(R.id.bottom_five_ll_e);

        bottom_five_ll_a_iv = view.findViewById(R.id.bottom_five_ll_a_iv);
        bottom_five_ll_a_tv = view.findViewById(R.id.bottom_five_ll_a_tv);
        bottom_five_ll_b_iv = view.findViewById(R.id.bottom_five_ll_b_iv);
        bottom_five_ll_b_tv = view.findViewById(R.id.bottom_five_ll_b_tv);
        bottom_five_ll_c_iv = view.findViewById(R.id.bottom_five_ll_c_iv);
        bottom_five_ll_c_tv = view.findViewById(R.id.bottom_five_ll_c_tv);
        bottom_five_ll_d_iv = view.findViewById(R.id.bottom_five_ll_d_iv);
        bottom_five_ll_d_tv = view.findViewById(R.id.bottom_five_ll_d_tv);
        bottom_five_ll_e_iv = view.findViewById(R.id.bottom_five_ll_e_iv);
        bottom_five_ll_e_tv = view.findViewById(R.id.bottom_five_ll_e_tv);

        bottom_five_ll_a_iv.setImageResource(R.drawable.selector_bottom_download);
        bottom_five_ll_b_iv.setImageResource(R.drawable.selector_bottom_share);
        bottom_five_ll_c_iv.setImageResource(R.drawable.ma_icon_move_pressed);
        bottom_five_ll_d_iv.setImageResource(R.drawable.ma_icon_rename_pressed);
        bottom_five_ll_e_iv.setImageResource(R.drawable.ma_icon_more_pressed);
        bottom_five_ll_b_tv.setTextColor(Color.parseColor("#333333"));
        bottom_five_ll_b_tv.setTextColor(Color.GRAY);
        bottom_five_ll_c_tv.setTextColor(Color.GRAY);
        bottom_five_ll_d_tv.setTextColor(Color.GRAY);
        bottom_five_ll_e_tv.setTextColor(Color.GRAY);


        tv_center_title = view.findViewById(R.id.tv_center_title);
        top_cancel_tv = view.findViewById(R.id.top_cancel_tv);
        top_cancel_middle = view.findViewById(R.id.top_cancel_middle);
        top_cancel_all = view.findViewById(R.id.top_cancel_all);


        folder_top_cancel_back = view.findViewById(R.id.folder_top_cancel_back);
        folder_top_cancel_middle = view.findViewById(R.id.folder_top_cancel_middle);
        folder_top_cancel_tv = view.findViewById(R.id.folder_top_cancel_tv);
        folder_bottom_create = view.findViewById(R.id.folder_bottom_create);
        folder_bottom_confirm = view.findViewById(R.id.folder_bottom_confirm);
        iv_back = view.findViewById(R.id.iv_back);


        common_search_layout.setOnClickListener(this);


        material_toolbar_trans.setOnClickListener(this);
        material_toolbar_sort.setOnClickListener(this);
        material_toolbar_type_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        bottom_five_ll_a.setOnClickListener(this);
        bottom_five_ll_b.setOnClickListener(this);
        bottom_five_ll_c.setOnClickListener(this);
        bottom_five_ll_d.setOnClickListener(this);
        bottom_five_ll_e.setOnClickListener(this);

        top_cancel_tv.setOnClickListener(this);
        top_cancel_all.setOnClickListener(this);

        folder_top_cancel_back.setOnClickListener(this);
        folder_top_cancel_tv.setOnClickListener(this);
        folder_bottom_create.setOnClickListener(this);
        folder_bottom_confirm.setOnClickListener(this);


        // getArguments is only non-null when the fragment was created with a bundle, as
        // newInstance does.
        Bundle bundle = getArguments();
        curBrowseType = bundle.getString(BROWSE_TYPE);

        kingkong_type = bundle.getInt("type");
        // Codes other than these four leave the title text from the layout unchanged.
        switch (kingkong_type) {
            case 2: {
                tv_center_title.setText("图片");
                break;
            }
            case 3: {
                tv_center_title.setText("文档");
                break;
            }
            case 4: {
                tv_center_title.setText("音乐");
                break;
            }
            case 7: {
                tv_center_title.setText("视频");
                break;
            }
        }


        if (curBrowseType.equals(BROWSE_TYPE_FOLDER_CHOOSE)) {
            second_frame_folder.setVisibility(View.VISIBLE);
            common_search_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        }

        // Created here, so the back-key listener, backPress and getFullPath all depend on initView
        // having run first.
        curPathList = new ArrayList<>();


        curFolderName = ROOT_PATH;

        // oldItems is the list the adapter shows. onSetAdapter refills it in place rather than
        // handing the adapter a new list.
        adapter = new MultiTypeAdapter(oldItems);

        // When isCenter is true, the call reports a change in selection: the bar is shown while
        // selectedSet is non-empty and the count label is updated. Otherwise clickViewId is a
        // position in filelist, and the item is opened according to its filetype.
        IOnItemClickSelectorListener selectorListener = new IOnItemClickSelectorListener() {
            @Override
            public void onClick(View view, int clickViewId, boolean isCenter) {
                // Drops taps that come too quickly after the previous one, so a double tap cannot
                // open a file twice.
                if (FastClickUtils.isFastClick()) return;

                if (isCenter) {
                    if (selectedSet.size() > 0) {
                        showSecondOptions(true);
                    } else {
                        showSecondOptions(false);
                    }
                    Log.d(TAG, " 选择模式 -- 已选数量  " + selectedSet.size());
                    top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
                } else {
                    //是否是选择模式
                    if (!isCheckedPattern) {
                        // The trailing marker item is not in filelist, so positions of real items
                        // index filelist directly.
                        CloudFileBean cloudFileBean = filelist.get(clickViewId);
                        // 区分是文件夹 还是文件

                        String filetype = cloudFileBean.getFiletype();
                        // Filetype "0" is a folder; "2", "7", "3" and "4" are the same codes
                        // initView titles as pictures, videos, documents and music.
                        if ("0".equals(filetype)) {//文件夹
                            // The folder name is pushed onto the path stack before reloading.
                            curFolderName = cloudFileBean.getName();
                            curPathList.add(curFolderName);
                            onLoadData();
                        } else if ("2".equals(filetype)) {
                            showPicture(clickViewId);
                        } else if ("7".equals(filetype)) {
                            showVideos(clickViewId);
                        } else if ("3".equals(filetype)) {
                            // 判断文件类型
                            String extension = FileUtils.getExtension(cloudFileBean.getName()).toLowerCase();
                            // The extension is lower-cased first, so "ZIP" and "Zip" are refused
                            // as well.
                            if (extension.equals("exe") || extension.equals("zip") || extension.equals("rar")) {
                                ToastUtils.showShort("不支持打开" + extension + "类型文件");
                                return;
                            }
                            // downloadFile returns null when the name would resolve outside the
                            // download folder, and then the file is not opened.
                            File file = downloadFile(cloudFileBean.getName());
                            if (file == null) {
                                ToastUtils.showShort("不支持打开此文件");
                                return;
                            }
                            // The local copy is reused only when its byte length equals the server
                            // fsize. Otherwise it is downloaded again to the same path. fsize must
                            // parse as a long here.
                            if (file.exists() && file.length() == Long.parseLong(cloudFileBean.getFsize())) {
                                // The local copy matches the server size, so it opens at once
                                // without a download.
                                TBSFileViewActivity.viewFile(mContext, file.getPath(), cloudFileBean.getFid());
                            } else {
                                // The view URL also serves as the Aria task key. taskComplete
                                // compares task.getKey() with currentUrl to recognise this
                                // download.
                                currentUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid();
                                fid = cloudFileBean.getFid();
                                showLoadingDialog();
                                // Dismissing the loading dialog clears currentUrl. A download that
                                // finishes after that only shows a toast and does not open the
                                // viewer.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        currentUrl = "";
                                    }
                                });
                                // The download targets the same path that the size check used, so
                                // the next tap can find the finished copy.
                                Aria.download(getContext()).load(currentUrl).setFilePath(file.getPath()).create();
                            }
                        } else if ("4".equals(filetype)) {
                            showMusicPlay(clickViewId);

                        } else {
                            // Any other filetype code is shown in the toast.
                            ToastUtils.show(mContext, "暂不支持打开此类型文件" + cloudFileBean.getFiletype());
                        }
                    }
                }
            }
        };
        //注册多类item
        RegisterMaterial.registerCloudFileTypeItem(adapter, selectorListener, curBrowseType, selectedSet);

        recyclerView.setAdapter(adapter);

        //set requestData when sliding to listBottom
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag blocks repeated requests while one is running. onSetAdapter sets it
                // back to true when data arrives.
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });

    }

    @Override
    protected void initData() throws NullPointerException {
        // The first load happens here, through the same path as back navigation and folder entry.
        onLoadData();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(IMaterialContract.Presenter presenter) {
        // A MaterialTypePresenter is built only when the argument is null.
        if (presenter == null) {
            this.presenter = new MaterialTypePresenter(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Navigation buttons are handled first. After the empty-selection return below, only the
        // bottom-bar actions and the share dialog buttons remain, so these need at least one
        // selected item.
        int itemId = v.getId();

        if (itemId == R.id.material_toolbar_type_back||itemId==R.id.iv_back) {
            getActivity().finish();
        }

        if (itemId == R.id.top_cancel_tv) {
            // Cancel hides the bar, unchecks every bean, turns refresh back on and resets the
            // selection state.
            showSecondOptions(false);
            for (CloudFileBean gridBean : filelist) {
                gridBean.setChecked(false);
                selectedSet.clear();
            }
            adapter.notifyDataSetChanged();
            isCheckedPattern = false;
            swipeRefreshLayout.setEnabled(true);
            releaseSecondOptions();
        } else if (itemId == R.id.top_cancel_all) {
            // Toggles select-all. For example, with 5 files the first press makes the set
            // {0,1,2,3,4} and the label reads 5; the next press clears the set and the label reads
            // 0.
            if (isAllChecked) {
                releaseSecondOptions();
                for (CloudFileBean gridBean : filelist) {
                    gridBean.setChecked(false);
                    selectedSet.clear();
                }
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

        } else if (itemId == R.id.common_search_layout) {

            // The search screen gets the category code, folderSearch "0" and the current path
            // saved in SPUtil.
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("fileType", "" + kingkong_type);
            intent.putExtra("folderSearch", "0");
            intent.putExtra("path", SPUtil.getInstance().getCurPath());
            startActivity(intent);

        }

        // Pops one folder level, or closes the screen when already at the root.
        if (itemId == R.id.folder_top_cancel_back) {
            if (!backPress()) {
                getActivity().finish();
            }
        }



        if (itemId == R.id.material_toolbar_trans) {
            startActivity(new Intent(mContext, TransportActivity.class));
        }
        if (itemId == R.id.material_toolbar_sort) {
            // Shows the sort popup anchored to the sort button; both popup callbacks are left
            // empty.
            new XPopup.Builder(getContext()).atView(material_toolbar_sort).setPopupCallback(new SimpleCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            }).hasShadowBg(false).asCustom(new MaterialToolbarSort(getContext())).show();
        }

        if (selectedSet.size() == 0) {
            return;
        }
        // Queues one Aria download per selected item, in ascending position order. Folders get a
        // toast and are skipped. A name that fails downloadFile is skipped with no message. The
        // closing toast is shown even when nothing was queued.
        if (itemId == R.id.bottom_five_ll_a || itemId == R.id.vertical_bottom_five_ll_a) {
            for (int num : selectedSet) {
                CloudFileBean gridBean = filelist.get(num);

                if ("0".equals(gridBean.getFiletype())) {
                    ToastUtils.show(mContext, "暂不支持下载文件夹");
                    continue;
                }
                File target = downloadFile(gridBean.getName());
                if (target == null) {
                    continue;
                }
                Aria.download(getContext()).load(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + gridBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid()).setFilePath(target.getPath()).create();



            }
            ToastUtils.show(mContext, "加入下载列表,开始下载");

        }

        if (itemId == R.id.bottom_five_ll_b || itemId == R.id.vertical_bottom_five_ll_b) {
            // Several items go straight to the conversation forward screen. A single item opens
            // the dialog to choose between the two share targets.
            if (selectedSet.size() > 1) {
                cibnShare();
            } else {
                showShareDialog();
            }


        } else if (itemId == R.id.share_weichat) {
            // The dialog reference is cleared after dismissal so that the next showShareDialog
            // builds a fresh dialog.
            wechatShare();

            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        } else if (itemId == R.id.share_cibn) {
            cibnShare();
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        } else if (itemId == R.id.share_cancel) {
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }

    }

    /**
     * 微信分享
     */
    private void wechatShare() {

        // Posts one ShareEvent per selected file, in ascending position order. A folder stops the
        // loop where it appears, but events already posted for earlier items stay posted.
        for (int num : selectedSet) {
            final CloudFileBean gridBean = filelist.get(num);

            if ("0".equals(gridBean.getFiletype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }

            FileBean fileBean = new FileBean(gridBean.getFid(), gridBean.getName(), gridBean.getFsize(), gridBean.getNodeid(), gridBean.getPid(), gridBean.getFiletype(), gridBean.getCodetime(), gridBean.getCtime());

            String shareUri = "http://share.example/api/v1/file/share/view?fid=" + fileBean.getFid() + "&uid=" + SPUtil.getInstance().getUid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid();

            String imgUrl = "";
            // Only pictures and videos get a 100x100 thumbnail URL; every other type sends an
            // empty image URL.
            if ("2".equals(fileBean.getFiletype()) || "7".equals(fileBean.getFiletype())) {
                imgUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/thumbnail?fid=" + gridBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid() + "&width=100&height=100";
            }

            ShareEvent shareEvent = new ShareEvent(0, shareUri, fileBean.getName(), fileBean.getCtime(), null, imgUrl);
            EventBus.getDefault().post(shareEvent);

        }


    }

    /**
     * 转发到会话分享
     */
    private void cibnShare() {

        // Collects every selected file before navigating. A single folder in the selection returns
        // early, so in that case nothing is forwarded at all.
        List<FileBean> sendFiles = new ArrayList<>();
        for (int num : selectedSet) {
            final CloudFileBean gridBean = filelist.get(num);

            if ("0".equals(gridBean.getFiletype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }

            sendFiles.add(new FileBean(gridBean.getFid(), gridBean.getName(), gridBean.getFsize(), gridBean.getNodeid(), gridBean.getPid(), gridBean.getFiletype(), gridBean.getCodetime(), gridBean.getCtime()));
        }
        // The list is passed under "send_files" with type 1. The cast holds because sendFiles was
        // created as an ArrayList.
        ARouter.getInstance()
                .build("/ChatModule/kit/conversation/forward/ForwardActivity")
                .withInt("type", 1)
                .withParcelableArrayList("send_files", (ArrayList<FileBean>) sendFiles)
                .navigation();
    }


    /**
     * Assigned in initView like the other views; it is the cancel button of the selection bar.
     */
    private TextView top_cancel_tv;

    /**
     * Builds a bottom-anchored dialog as wide as the screen. Its three buttons route back to
     * onClick, which dismisses the dialog and clears the reference.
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

        shareDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        shareDialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        shareDialog.show();
    }


    @Override
    public void onSetAdapter(List<?> dataList) {
        //adapter add data
        Items data = new Items(dataList);
        // The cast assumes the presenter delivers CloudFileBean items. filelist is taken before
        // the marker is added, so its indices stay aligned with the list rows.
        this.filelist = (List<CloudFileBean>) dataList;
        //if no data,show EmptyItem
        if (dataList.size() == 0) {
            data.add(new LoadingEmptyBean());
        } else {//else show EndItem
            data.add(new LoadingEndBean());
        }
        oldItems.clear();
        oldItems.addAll(data);
        //adapter notifyItemChange
        adapter.setItems(oldItems);
        adapter.notifyDataSetChanged();
        // Re-arms load-more, which the scroll listener turned off when it asked for more data.
        canLoadMore = true;
        recyclerView.stopScroll();

        // The old positions do not match the new list, so the selection is dropped together with
        // its mode flags.
        selectedSet.clear();

        releaseSecondOptions();

        // The folder-choose bar shows the current folder name, or "/" at the root.
        if (curBrowseType.equals(BROWSE_TYPE_FOLDER_CHOOSE)) {
            String s;
            if (curPathList.size() == 0) {
                s = ROOT_PATH;
            } else {
                s = curPathList.get(curPathList.size() - 1);
            }
            folder_top_cancel_middle.setText(s);
        } else {
            top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
        }

    }


    /**
     * Builds a vertical action menu whose buttons share onClick. Rename is hidden when more than
     * one item is selected, because it acts on a single file.
     */
    private void showBottomDialog() {

        bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView;

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_normal, null);
        vertical_bottom_five_ll_a = contentView.findViewById(R.id.vertical_bottom_five_ll_a);
        vertical_bottom_five_ll_b = contentView.findViewById(R.id.vertical_bottom_five_ll_b);
        vertical_bottom_five_ll_c = contentView.findViewById(R.id.vertical_bottom_five_ll_c);
        vertical_bottom_five_ll_d = contentView.findViewById(R.id.vertical_bottom_five_ll_d);
        vertical_bottom_five_ll_e = contentView.findViewById(R.id.vertical_bottom_five_ll_e);
        vertical_bottom_five_ll_delete = contentView.findViewById(R.id.vertical_bottom_five_ll_delete);
        vertical_bottom_five_ll_cancel = contentView.findViewById(R.id.vertical_bottom_five_ll_cancel);

        vertical_bottom_five_ll_a.setOnClickListener(this);
        vertical_bottom_five_ll_b.setOnClickListener(this);
        vertical_bottom_five_ll_c.setOnClickListener(this);
        vertical_bottom_five_ll_d.setOnClickListener(this);
        vertical_bottom_five_ll_e.setOnClickListener(this);
        vertical_bottom_five_ll_delete.setOnClickListener(this);
        vertical_bottom_five_ll_cancel.setOnClickListener(this);

        if (selectedSet.size() > 1) {
            vertical_bottom_five_ll_d.setVisibility(View.GONE);
        }

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


    /**
     * Shows the loading state, refreshes the sort code, then asks the presenter using the category
     * code, two fixed "1" arguments, the sort code and the normal browse mode. The key arguments
     * are not used.
     */
    @Override
    public void onLoadData(String... key) {
        onShowLoading();
        updateSort();
        presenter.tempMethod(kingkong_type + "", "1", "1", sort + "", BROWSE_TYPE_NORMAL);
    }

    private File downloadFile(String name) {
        // Each corp id gets its own subfolder under the cache download path.
        File dir = new File(DEFAULT_DOWNLOAD_PATH + File.separator + SPUtil.getInstance().getCorpid());
        // The downloader (Aria) writes only into a folder that is there already.
        dir.mkdirs();
        // For a name like "a.pdf" the file sits directly in the folder and is returned. A name
        // like "../a.pdf" resolves to the parent folder, fails the prefix test and gives null.
        File file = new File(dir, name);
        try {
            // The separator is appended so that a sibling folder whose name merely begins with the
            // same text does not pass the prefix test.
            if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            Log.e(TAG, "downloadFile: " + e.getMessage());
        }
        return null;
    }

    private void updateSort() {
        // Maps the stored choice 0 to 3, 1 to 1 and 2 to 2. Any other stored value keeps the
        // previous sort code.
        int sortNum = SPUtil.getInstance().getSortNum();
        if (sortNum == 0) {
            sort = 3;
        } else if (sortNum == 1) {
            sort = 1;
        } else if (sortNum == 2) {
            sort = 2;
        }
    }

    /**
     * Joins the folder stack with leading slashes. For example, ["a","b"] gives "/a/b", and an
     * empty stack gives "/".
     */
    private String getFullPath() {
        curFullPath.delete(0, curFullPath.length());
        if (curPathList.size() == 0) {
            curFullPath.append(ROOT_PATH);
        } else {
            for (String s : curPathList) {
                curFullPath.append(ROOT_PATH + s);
            }
        }
        return curFullPath.toString();
    }

    private void releaseSecondOptions() {
        // Resets only the selection state; callers that also need the bar hidden call
        // showSecondOptions(false) separately.
        isCheckedPattern = false;
        isAllChecked = false;
        choose_type = "";
        selectedSet.clear();
    }

    /**
     * Turns selection mode on or off along with the bar. Pull-to-refresh is disabled while
     * selecting, so the list cannot reload underneath the selected positions.
     */
    private void showSecondOptions(boolean status) {
        second_frame_options.setVisibility(status ? View.VISIBLE : View.GONE);
        isCheckedPattern = status;

        swipeRefreshLayout.setEnabled(!status);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Sends one copy or move request per selected item, with the chosen path as destination
        // and the current folder path as source. Folders and files use different presenter calls,
        // and file moves also pass the fid. When choose_type matches neither constant, nothing is
        // sent.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            String choosePath = data.getStringExtra(CHOOSE_PATH);

            for (int num : selectedSet) {
                CloudFileBean gridBean = filelist.get(num);
                String filetype = gridBean.getFiletype();
                if (choose_type.equals(CHOOSE_TYPE_COPY)) {
                    if ("0".equals(filetype)) {//copy folder
                        presenter.folderCopy(choosePath, getFullPath(), SPUtil.getInstance().getCorpid() + "", gridBean.getName());
                    } else {
                        presenter.fileCopy(choosePath, getFullPath(), SPUtil.getInstance().getCorpid() + "", gridBean.getName());
                    }
                } else if (choose_type.equals(CHOOSE_TYPE_MOVE)) {
                    if ("0".equals(filetype)) {//move folder
                        presenter.folderMove(choosePath, getFullPath(), SPUtil.getInstance().getCorpid() + "", gridBean.getName());
                    } else {
                        presenter.fileMove(choosePath, getFullPath(), SPUtil.getInstance().getCorpid() + "", gridBean.getName(), gridBean.getFid());
                    }
                }

            }
        }

    }


    // 下载完成
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        // Reached through the Aria listener proxy. With no pending document it only shows a toast.
        // When the finished task's key equals currentUrl, it opens the file and closes the loading
        // dialog. Any other task finishing while a document is pending is ignored.
        if ("".equals(currentUrl)) {
            ToastUtils.showShort(task.getTaskName() + " 下载完成");
        } else if (task.getKey().equals(currentUrl)) {
            TBSFileViewActivity.viewFile(mContext, task.getFilePath(), fid);
            dismissLoadingDialog();
        }
    }

    /**
     * 临时获取数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tempLoadDataEvent(TempLoadDataEvent event) {
        // Runs on the main thread and asks the presenter for a full refresh.
        presenter.doRefresh();
    }


    @Override
    public void onDestroy() {
        // Undoes the two registrations made in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void showMusicDetail(MusicDetailsBean musicDetailsBean) {

    }

    @Override
    public void showVideoDetail(VideoDetailsBean videoDetailsBean) {

    }


    /**
     * Builds a playlist of music items only. pos drops by one for each non-music item before the
     * tapped one, so that it indexes the playlist. For example, tapping position 3 in [folder,
     * picture, music, music] gives a playlist of 2 and pos 1.
     */
    private void showMusicPlay(int position) {
        ArrayList<Music> musicList = new ArrayList<>();
        int pos = position;
        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean cloudFileBean = filelist.get(i);
            if ("4".equals(cloudFileBean.getFiletype())) {
                musicList.add(new Music(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + cloudFileBean.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(), cloudFileBean.getName(), cloudFileBean.getName(), null, true));
            } else {
                if (i < position) {
                    pos--;
                }
            }
        }
        MusicActivity.startMusicActivity(getActivity(), musicList, pos, true);

    }

    /**
     * Same index shifting as showMusicPlay, applied to videos. Every video's fsize has to parse as
     * a long here.
     */
    private void showVideos(int position) {
        ArrayList<VideoBean> videoList = new ArrayList<>();
        int pos = position;
        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean file = filelist.get(i);
            if ("7".equals(file.getFiletype())) {
                videoList.add(new VideoBean(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(), file.getName(), file.getFid(), Long.parseLong(file.getFsize()), file.getCtime()));
            } else {
                if (i < position) {
                    pos--;
                }
            }
        }
        AGVideoActivity.launch(getActivity(), videoList, pos, true);
    }

    /**
     * Same index shifting, applied to pictures. The preview always loads the original image, uses
     * a 300 ms zoom, allows drag-to-close, shows an indicator and hides the download button.
     */
    private void showPicture(int position) {
        List<ImageInfo> data = new ArrayList<>();
        int pos = position;
        for (int i = 0; i < filelist.size(); i++) {
            CloudFileBean picFile = filelist.get(i);
            if ("2".equals(picFile.getFiletype())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setFid(picFile.getFid());
                imageInfo.setFileName(picFile.getName());
                imageInfo.setFileSize(picFile.getFsize());
                imageInfo.setFileTime(picFile.getCtime());
                imageInfo.setOriginUrl(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + picFile.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid());
                data.add(imageInfo);
            } else {
                if (i < position) {
                    pos--;
                }
            }
        }

        ImagePreview.getInstance().setContext(mContext).setIndex(pos).setImageInfoList(data).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).setZoomTransitionDuration(300).setEnableDragClose(true).setShowErrorToast(true)

                .setShowDownButton(false).setShowIndicator(true).start();
    }
}
