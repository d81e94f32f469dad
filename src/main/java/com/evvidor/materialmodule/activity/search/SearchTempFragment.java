/*
 * Shows the results of a cloud-file search as a list and lets the user open, download and share
 * them. initView reads the search arguments, builds the adapter around oldItems and installs a tap
 * listener that branches on each entry's ftype: reload, image preview, video player, document
 * viewer or downloader, or music player. The presenter returns each result page through
 * onSetAdapter, which replaces both the shown items and filelist. selectedSet holds positions into
 * filelist, is handed to the item binders, and is what the bottom bar acts on, so every refresh
 * clears it. Downloads go through Aria into a per-corpid folder that resolveDownloadFile locates
 * under the app's external cache dir.
 */
package com.evvidor.materialmodule.activity.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.FastClickUtils;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.AGVideoActivity;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;
import com.evvidor.materialmodule.binder.RegisterMaterial;
import com.evvidor.materialmodule.music.activity.MusicActivity;
import com.evvidor.materialmodule.music.bean.Music;
import com.ess.filepicker.util.FileUtils;
import com.hanlyjiang.library.fileviewer.tbs.TBSFileViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is reached through presenter, the adapter through adapter and the list through
 * recyclerView, swipeRefreshLayout, oldItems and canLoadMore, all supplied by BaseListFragment.
 */
public class SearchTempFragment extends BaseListFragment<ISearchContract.Presenter> implements ISearchContract.View, View.OnClickListener {


    private static final String TAG = "MaterialFragmentTAG";
    private String keyword;//搜索关键字
    private String browseType;//浏览类型
    private String fileType;//文件类型
    /**
     * Defaults to the root marker, but initView replaces it with the "path" argument, which may be
     * null if the caller passed none.
     */
    private String path = "/";
    private String folderSearch;//文件夹内搜索

    private RelativeLayout common_search_layout;
    private RelativeLayout appBarLayout;
    private RelativeLayout second_frame_options;//五个按钮的视图
    private RelativeLayout second_frame_folder;//移动复制时的文件夹选择按钮视图

    private TextView top_cancel_tv;//取消选择文本视图
    private TextView top_cancel_all;//全选文本视图
    private TextView top_cancel_middle;//已选中%项
    private LinearLayout bottom_five_ll_a;//保存到手机
    private LinearLayout bottom_five_ll_b;//分享到好友
    private LinearLayout bottom_five_ll_c;//移动
    private LinearLayout bottom_five_ll_d;//复制
    private LinearLayout bottom_five_ll_e;//删除
    private ImageView bottom_five_ll_d_iv;//复制图标
    private TextView bottom_five_ll_d_tv;//复制文字

    private LinearLayout ll_root_parent;//返回上级
    private TextView tv_indicate_cur_folder;//当前路径
    private TextView folder_top_cancel_middle;
    private RelativeLayout folder_top_cancel_tv;//取消：文件夹
    private LinearLayout folder_top_cancel_back;//右上角返回
    private LinearLayout folder_bottom_confirm;
    private LinearLayout folder_bottom_create;//创建文件夹

    private LinearLayout material_toolbar_sort;
    private LinearLayout material_toolbar_kingkong;
    private ImageView toolbar_kingkong_icon;
    private LinearLayout material_toolbar_trans;

    private Dialog bottomDialog;//底部弹框
    private Dialog shareDialog;//分享弹框
    private TextView share_weichat;//微信分享
    private TextView share_cibn;//站内分享
    private TextView share_cancel;//取消分享

    private String choose_type = "";//复制类型，Copy or Move
    public static final String CHOOSE_TYPE_COPY = "choose_type_copy";//复制
    public static final String CHOOSE_TYPE_MOVE = "choose_type_move";//移动

    private static final String ROOT_PATH = "/";//根目录标记
    private ArrayList<String> curPathList;//当前文件路径列表
    private String curFolderName = "";

    private String currentUrl = "";//文件下载地址
    private String DOWNLOAD_PATH = "CIBN_DOWNLOAD";
    /**
     * Built when the instance is constructed, so it uses whatever appExternalCacheDir holds at
     * that moment; resolveDownloadFile adds a corpid subfolder beneath it.
     */
    private String DEFAULT_DOWNLOAD_PATH = BaseApplication.appExternalCacheDir + File.separator + DOWNLOAD_PATH;//私有目录

    /**
     * A TreeSet, so the save and share loops visit selected positions in ascending order. Each
     * value is an index into filelist and stays valid only until the list is replaced.
     */
    private TreeSet<Integer> selectedSet;//当前选中Item的位置set

    /**
     * Null until the first onSetAdapter call; the tap, selection and share paths all index into
     * it, so they rely on a result having arrived.
     */
    private List<SearchCloudFileBean> filelist = null;

    public static final String BROWSE_TYPE = "browse_type";//浏览类型参数键
    public static final String BROWSE_TYPE_NORMAL = "browse_type_normal";//普通浏览文件夹类型
    public static final String BROWSE_TYPE_FOLDER_CHOOSE = "browse_type_folder_choose";//选择文件夹路径类型

    private String curBrowseType = "";
    /**
     * While true, a plain tap on an item opens nothing; only checkbox callbacks are handled.
     */
    private boolean isCheckedPattern = false;//是否为文件选中模式标记:单选弹出操作菜单
    private boolean isOnlyFilePattern = false;//是否为单选模式标记
    private boolean isAllChecked = false;//是否全选状态


    /**
     * 创建Fragment实例
     *
     * @param pattern 搜索关键字
     */
    public static SearchTempFragment newInstance(String pattern, String browse_type, String fileType, String path, String folderSearch) {
        // Every key written here is read back by the same string in initView, so renaming one side
        // silently yields null there.
        Bundle bundle = new Bundle();
        bundle.putString("folderSearch", folderSearch);
        bundle.putString("keyword", pattern);
        bundle.putString("fileType", fileType);//文件类型标记
        bundle.putString("path", path);
        bundle.putString("browse_type", browse_type);//表示打开该界面的方式
        SearchTempFragment fragment = new SearchTempFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Arguments are read first because the item binders registered below receive browseType.
     * selectedSet must also exist before registration, since the binders and this fragment share
     * that one set instance.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        folderSearch = getArguments().getString("folderSearch");
        keyword = getArguments().getString("keyword");
        browseType = getArguments().getString("browse_type");
        fileType = getArguments().getString("fileType");
        path = getArguments().getString("path");

        second_frame_options = view.findViewById(R.id.second_frame_options);
        second_frame_folder = view.findViewById(R.id.second_frame_folder);

        bottom_five_ll_a = view.findViewById(R.id.bottom_five_ll_a);
        bottom_five_ll_b = view.findViewById(R.id.bottom_five_ll_b);
        bottom_five_ll_c = view.findViewById(R.id.bottom_five_ll_c);
        bottom_five_ll_d_iv = view.findViewById(R.id.bottom_five_ll_d_iv);
        bottom_five_ll_d_tv = view.findViewById(R.id.bottom_five_ll_d_tv);
        bottom_five_ll_d = view.findViewById(R.id.bottom_five_ll_d);
        bottom_five_ll_e = view.findViewById(R.id.bottom_five_ll_e);


        bottom_five_ll_a.setOnClickListener(this);
        bottom_five_ll_b.setOnClickListener(this);
        bottom_five_ll_c.setOnClickListener(this);
        bottom_five_ll_d.setOnClickListener(this);
        bottom_five_ll_e.setOnClickListener(this);

        // Paired with unRegister in onDestroy.
        Aria.download(this).register();

        //初始化数据
        selectedSet = new TreeSet<>();

        curBrowseType = getArguments().getString("browse_type");
        //将当前浏览的文件夹名字和层级关系记下
        curPathList = new ArrayList<>();
        curFolderName = ROOT_PATH;

        // The adapter wraps oldItems itself, so onSetAdapter can refill that list in place and
        // then notify.
        adapter = new MultiTypeAdapter(oldItems);

        IOnItemClickSelectorListener clickSelectorListener = new IOnItemClickSelectorListener() {
            // isChecked distinguishes a checkbox callback from a plain tap. For a checkbox, the
            // second-row bar is shown while selectedSet has any position and hidden once it is
            // empty.
            @Override
            public void onClick(View view, int pos, boolean isChecked) {
                //防止快速重复点击
                if (FastClickUtils.isFastClick()) return;

                if (isChecked) {
                    if (selectedSet.size() > 0) {
                        showSecondOptions(true);
                    } else {
                        showSecondOptions(false);
                    }
                    Log.d(TAG, " 选择模式 -- 已选数量  " + selectedSet.size());
                    return;
                }

                // Plain taps branch on ftype. "0" is treated as a folder, "2" goes to the image
                // preview, "7" to the video player, "3" to the document viewer and "4" to the
                // music player. Any other value only shows a toast that includes the raw ftype.
                if (!isCheckedPattern) {
                    SearchCloudFileBean file = filelist.get(pos);
                    if ("0".equals(file.getFtype())) {
                        // The folder name is pushed onto curPathList before the reload, so the
                        // stack grows by one for each folder entered.
                        curFolderName = file.getName();
                        curPathList.add(curFolderName);
                        SearchTempFragment.this.onLoadData();
                        return;
                    }
                    if ("2".equals(file.getFtype())) {
                        showPicture(pos);
                        return;
                    }
                    if ("7".equals(file.getFtype())) {
                        showVideos(pos);
                        return;
                    }
                    if ("3".equals(file.getFtype())) {
                        //文档类型
                        String fileName = file.getName();
                        // Archive and executable extensions are refused before any download is
                        // started or any file is touched.
                        String str = FileUtils.getExtension(fileName).toLowerCase();
                        if (str.equals("exe") || str.equals("zip") || str.equals("rar")) {
                            ToastUtils.showShort("不支持打开" + str + "类型文件");
                            return;
                        }
                        // A null result means the name resolves outside the download folder, for
                        // example one containing "..", so nothing is opened or downloaded.
                        File file1 = resolveDownloadFile(file.getName());
                        if (file1 == null) {
                            ToastUtils.showShort("文件名无效：" + fileName);
                            return;
                        }
                        // A local copy is reused only when its length equals the server size.
                        // Otherwise it is downloaded again to the same path. fsize must be a
                        // decimal number within long range, or parseLong throws
                        // NumberFormatException.
                        if (file1.exists() && file1.length() == Long.parseLong(file.getFsize())) {
                            //文件已经下载并存在
                            TBSFileViewActivity.viewFile(mContext, file1.getPath(), file.getFid());
                        } else {
                            //文件未下载，开始下载文件
                            currentUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid();
                            // currentUrl is kept only while the loading dialog is up; dismissing
                            // it resets the field to "" through the listener.
                            showLoadingDialog();
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    currentUrl = "";
                                }
                            });
                            // The file is written to the resolved path, the same path the length
                            // check above uses, so a later tap can find and reuse it.
                            Aria.download(getContext())
                                    .load(currentUrl)
                                    .setFilePath(file1.getPath())
                                    .create();
                        }
                        return;
                    }
                    if ("4".equals(file.getFtype())) {
                        showMusicPlay(pos);
                        return;
                    }

                    Toast.makeText(mContext, "暂不支持打开此类型文件" + file.getFtype(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        RegisterMaterial.registerSearchCloudFileItem(adapter, clickSelectorListener, browseType, selectedSet);
        recyclerView.setAdapter(adapter);

        // canLoadMore is cleared before the request so that further scroll events cannot fire
        // duplicate page loads; onSetAdapter sets it back to true.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!canLoadMore) return;
                canLoadMore = false;
                presenter.doLoadMoreData();
            }
        });

    }

    @Override
    protected void initData() throws NullPointerException {
        onLoadData();
    }

    /**
     * The list is stored unchanged as filelist, and the same elements come first in the adapter
     * items. Adapter position n therefore equals filelist index n for data rows, with one footer
     * bean after them: empty-state for a zero-length result, end marker otherwise.
     */
    @Override
    public void onSetAdapter(List<?> list) {
        Items items = new Items(list);
        filelist = (List<SearchCloudFileBean>) list;
        if (list.size() == 0) {
            items.add(new LoadingEmptyBean());
        } else {
            items.add(new LoadingEndBean());
        }
        oldItems.clear();
        oldItems.addAll(items);
        adapter.setItems(oldItems);
        adapter.notifyDataSetChanged();
        canLoadMore = true;

        recyclerView.stopScroll();

        // Selections are cleared because the stored positions point into the previous list and
        // would select the wrong rows after a replace.
        selectedSet.clear();
        releaseSecondOptions();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The field is filled only when null is passed, with a new SearchPresenter bound to this view;
     * a non-null argument is not stored by this method.
     */
    @Override
    public void setPresenter(ISearchContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new SearchPresenter(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    /**
     * Always asks for page "1" with size "30" and the keyword, fileType, path and folderSearch
     * fields. Further pages go through doLoadMoreData instead.
     */
    @Override
    public void onLoadData() {
        presenter.doLoadData(keyword, "1", "30", fileType, path, folderSearch);
    }

    /**
     * One handler serves the selection bar, the bottom buttons and the share dialog's buttons.
     * Branches are separate if statements, not else-ifs, so each click is tested against every id
     * in turn.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.top_cancel_tv) {
            showSecondOptions(false);

            // The clear inside the loop runs on each pass but has the same effect as running once.
            for (SearchCloudFileBean file : filelist) {
                file.setChecked(false);
                selectedSet.clear();
            }
            adapter.notifyDataSetChanged();

            isCheckedPattern = false;
            swipeRefreshLayout.setEnabled(true);

            releaseSecondOptions();

            return;
        }

        if (v.getId() == R.id.top_cancel_all) {
            if (isAllChecked) {
                //取消全选
                releaseSecondOptions();

                for (SearchCloudFileBean cloudFile : filelist) {
                    cloudFile.setChecked(false);
                    selectedSet.clear();
                }
                adapter.notifyDataSetChanged();

                top_cancel_all.setText("全选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            } else {
                //执行全选

                for (int i = 0; i < filelist.size(); i++) {
                    filelist.get(i).setChecked(true);
                    selectedSet.add(i);
                }
                adapter.notifyDataSetChanged();

                isAllChecked = true;
                top_cancel_all.setText("全不选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            }
        }

        // Each selected non-folder entry gets its own Aria task. A folder, or a name that resolves
        // outside the download folder, shows a toast and is skipped while the loop continues. The
        // final toast appears even if every entry was skipped.
        if (v.getId() == R.id.bottom_five_ll_a || v.getId() == R.id.vertical_bottom_five_ll_a) {
            //保存文件按钮
            for (int i : selectedSet) {
                SearchCloudFileBean file = filelist.get(i);
                if ("0".equals(file.getFtype())) {
                    Toast.makeText(mContext, "暂不支持下载文件夹", Toast.LENGTH_SHORT).show();
                } else {
                    File target = resolveDownloadFile(file.getName());
                    if (target == null) {
                        ToastUtils.showShort("文件名无效：" + file.getName());
                        continue;
                    }
                    String downloadUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid();
                    Aria.download(getContext())
                            .load(downloadUrl)
                            .setFilePath(target.getPath())
                            .create();
                }
            }
            ToastUtils.showShort("加入下载列表,开始下载");
        }

        // Two or more selected entries go straight to in-app forwarding; zero or one opens the
        // share dialog, whose buttons come back to this handler.
        if (v.getId() == R.id.bottom_five_ll_b || v.getId() == R.id.vertical_bottom_five_ll_b) {
            //分享到好友
            if (selectedSet.size() > 1) {
                cibnShare();
            } else {
                showShareDialog();
            }
        }

        if (v.getId() == R.id.share_weichat) {
            //分享到微信
            wechatShare();
            // Dismissing and nulling the field lets the next showShareDialog build a fresh dialog.
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }

        if (v.getId() == R.id.share_cibn) {
            //站内分享
            cibnShare();
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }
        if (v.getId() == R.id.share_cancel) {
            //取消分享
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }
    }


    /**
     * 获取下载文件在本地下载目录中的位置，不在下载目录内时返回null
     */
    private File resolveDownloadFile(String name) {
        // Example: name "a.pdf" becomes <cache>/CIBN_DOWNLOAD/<corpid>/a.pdf and is returned.
        // Comparing canonical paths against the folder path plus a trailing separator rejects
        // names like "../x" that leave the folder. It also rejects sibling folders that merely
        // share a name prefix. An IOException during resolution is logged and gives null.
        File dir = new File(DEFAULT_DOWNLOAD_PATH + File.separator + SPUtil.getInstance().getCorpid());
        // The downloader (Aria) writes only into a folder that is there already.
        dir.mkdirs();
        File target = new File(dir, name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (target.getCanonicalPath().startsWith(base)) {
                return target;
            }
        } catch (IOException e) {
            Log.e(TAG, "resolveDownloadFile: " + e.getMessage());
        }
        return null;
    }

    /**
     * Posts one ShareEvent per selected file, in ascending position order. Hitting a folder stops
     * the loop with a toast, but events already posted for earlier entries stay sent. Only image
     * ("2") and video ("7") entries get a 100x100 thumbnail URL; other types send "".
     */
    private void wechatShare() {
        for (int i : selectedSet) {
            SearchCloudFileBean file = filelist.get(i);
            if ("0".equals(file.getFtype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }
            com.evvidor.commonlib.base.bean.FileBean fileBean = new FileBean(file.getFid(), file.getName(), file.getFsize(), "", "", file.getFtype(), file.getCodetime(), file.getCtime());
            String needShareUrl = "http://share.example/api/v1/file/share/view?fid=" + fileBean.getFid() + "&uid=" + SPUtil.getInstance().getUid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid();
            String thumbnailUrl = "";
            if ("2".equals(fileBean.getFiletype()) || "7".equals(fileBean.getFiletype())) {
                thumbnailUrl = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/thumbnail?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid() + "&width="+100+"&height="+100;
            }

            ShareEvent shareEvent = new ShareEvent(0,
                    needShareUrl,
                    fileBean.getName(),
                    fileBean.getCtime(),
                    null, thumbnailUrl);
            EventBus.getDefault().post(shareEvent);
        }
    }

    /**
     * Unlike wechatShare, the list is collected first, so a single folder anywhere in the
     * selection cancels the whole forward before navigation.
     */
    private void cibnShare() {
        ArrayList<FileBean> shareList = new ArrayList<>();
        for (int i : selectedSet) {
            SearchCloudFileBean file = filelist.get(i);
            if ("0".equals(file.getFtype())) {
                ToastUtils.show(mContext, "暂不支持分享文件夹");
                return;
            }
            shareList.add(new FileBean(file.getFid(), file.getName(), file.getFsize(), "", "", file.getFtype(), file.getCodetime(), file.getCtime()));
        }

        ARouter.getInstance().build("/ChatModule/kit/conversation/forward/ForwardActivity")
                .withInt("type", 1)
                .withParcelableArrayList("send_files", shareList)
                .navigation();
    }


    //分享弹窗
    private void showShareDialog() {
        // A new dialog is built on every call. Its width is set to the full display width and it
        // is docked to the bottom with the BottomDialog animation.
        shareDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);

        share_weichat = view.findViewById(R.id.share_weichat);
        share_cibn = view.findViewById(R.id.share_cibn);
        share_cancel = view.findViewById(R.id.share_cancel);

        share_weichat.setOnClickListener(this);
        share_cibn.setOnClickListener(this);
        share_cancel.setOnClickListener(this);

        shareDialog.setContentView(view);
        ViewGroup.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;//设置宽度充满屏幕
        shareDialog.getWindow().setAttributes((WindowManager.LayoutParams) lp);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        shareDialog.show();
    }


    /**
     * The player list holds only ftype "4" entries, so the tapped position is lowered once for
     * each non-music entry before it. Example: types [0,4,2,4] with a tap at 3 gives musicIndex
     * 3-2=1, the second track.
     */
    private void showMusicPlay(int selectedIndex) {
        int musicIndex = selectedIndex;
        ArrayList<Music> musicList = new ArrayList<>();
        for (int i = 0; i < filelist.size(); i++) {
            SearchCloudFileBean file = filelist.get(i);
            if ("4".equals(file.getFtype())) {
                musicList.add(new Music(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(), file.getName(), file.getName(), null, true));
            } else {
                if (i < selectedIndex) {
                    musicIndex--;//防止目录位置与点击的Item位置不对应导致的播放音乐时出现的不能播放到当前选中的音乐
                }
            }
        }
        MusicActivity.startMusicActivity(getActivity(), musicList, musicIndex, true);
    }

    /**
     * 恢复默认显示单选按钮的选中模式
     */
    private void releaseSecondOptions() {
        // Resets the flags and empties selectedSet, but leaves second_frame_options visibility and
        // the items' checked flags as they are.
        isCheckedPattern = false;
        isAllChecked = false;
        choose_type = "";
        selectedSet.clear();
    }

    /**
     * Pull-to-refresh is disabled while the bar is open, so a refresh cannot replace filelist
     * under an active selection. The full notify rebinds rows so they reflect the changed mode.
     */
    private void showSecondOptions(boolean isOpen) {
        second_frame_options.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        isCheckedPattern = isOpen;
        swipeRefreshLayout.setEnabled(!isOpen);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only ftype "2" entries enter the preview, and the index shifts like in showMusicPlay.
     * Example: types [2,7,2] with a tap at 2 gives imageIndex 1. AlwaysOrigin makes the preview
     * load each image's full view URL.
     */
    private void showPicture(int selectedPos) {
        List<ImageInfo> list = new ArrayList<>();
        int imageIndex = selectedPos;
        for (int i = 0; i < filelist.size(); i++) {
            SearchCloudFileBean file = filelist.get(i);
            if ("2".equals(file.getFtype())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setFid(file.getFid());
                imageInfo.setFileName(file.getName());
                imageInfo.setFileSize(file.getFsize());
                imageInfo.setFileTime(file.getCtime());
                imageInfo.setOriginUrl(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid() + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid());
                list.add(imageInfo);
            } else {
                if (i < selectedPos) {
                    imageIndex--;//非图片项不计入索引，使预览定位到当前选中的图片
                }
            }
        }
        ImagePreview.getInstance().setContext(mContext)
                .setIndex(imageIndex)
                .setImageInfoList(list)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setZoomTransitionDuration(300)
                .setEnableDragClose(true)
                .setShowErrorToast(true)
                .setShowDownButton(false)//设置【保存】（下载）按钮不显示
                .setShowIndicator(true)
                .start();
    }

    /**
     * Only ftype "7" entries are played, with the start index shifted like in showPicture. Every
     * video's fsize is parsed with Long.parseLong, so one non-numeric size throws before the
     * player launches.
     */
    private void showVideos(int selectedIndex) {
        int videoIndex = selectedIndex;
        ArrayList<VideoBean> videoList = new ArrayList<>();
        for (int i = 0; i < filelist.size(); i++) {
            SearchCloudFileBean file = filelist.get(i);
            if ("7".equals(file.getFtype())) {
                videoList.add(new VideoBean(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + file.getFid()  + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(), file.getName(), file.getFid(), Long.parseLong(file.getFsize()), file.getCtime()));
            } else {
                if (i < selectedIndex) {
                    videoIndex--;//非视频项不计入索引，使播放定位到当前选中的视频
                }
            }
        }
        AGVideoActivity.launch(getActivity(), videoList, videoIndex, true);
    }

}
