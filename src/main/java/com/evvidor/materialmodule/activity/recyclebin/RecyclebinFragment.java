/*
 * Shows the recycle bin as a list and runs a selection mode over it. initView wires the views and
 * the adapter, initData asks the presenter to load, and the presenter answers through
 * onSetAdapter, which swaps in the rows plus a trailing empty or end marker and resets the
 * selection. selectedSet holds positions into filelist and is passed to the item binder
 * registration, while the item listener reads its size to decide whether the options bar shows.
 * The bottom buttons turn those positions into recover or delete requests, and each request that
 * succeeds makes the presenter reload the list.
 */
package com.evvidor.materialmodule.activity.recyclebin;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.DiffCallback;
import com.evvidor.commonlib.util.FastClickUtils;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.AGVideoActivity;
import com.evvidor.materialmodule.bean.RecyclebinBean;
import com.evvidor.materialmodule.binder.RegisterMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecyclebinFragment extends BaseListFragment<IRecyclebinContract.Presenter> implements IRecyclebinContract.View, View.OnClickListener {


    public static final String CHOOSE_PATH = "choose_path";
    public static final int REQUEST_CODE_CHOOSE = 20;
    /**
     * The presenter's own list object as passed to onSetAdapter, so the presenter's clear and
     * refill change it too; it is null until the first load answers, and the positions in
     * selectedSet index into it.
     */
    private List<RecyclebinBean> filelist = null;
    /**
     * True while the options bar is shown; the item listener uses it to tell a selection tap from
     * a plain tap.
     */
    private boolean isCheckedPattern = false;
    private boolean isOnlyFilePattern = false;
    /**
     * Decides whether top_cancel_all selects every row or clears them all on its next press.
     */
    private boolean isAllChecked = false;
    private StringBuilder curFullPath = new StringBuilder();

    private LinearLayout material_toolbar_kingkong, material_toolbar_sort;
    private LinearLayout folder_bottom_create;
    private LinearLayout folder_bottom_confirm;
    private TextView folder_top_cancel_back;
    private TextView folder_top_cancel_middle;
    private TextView folder_top_cancel_tv;
    private Toolbar toolbar;
    private ImageView toolbar_kingkong_icon;
    private TextView vertical_bottom_five_ll_a, vertical_bottom_five_ll_b, vertical_bottom_five_ll_c, vertical_bottom_five_ll_d, vertical_bottom_five_ll_e, vertical_bottom_five_ll_cancel, vertical_bottom_five_ll_delete;
    private TextView centerTitle;
    private LinearLayout bottom_two_recover, bottom_two_delete;
    private RelativeLayout second_frame_options_recycle;
    private TextView tv_indicate_cur_folder;
    /**
     * Positions of checked rows in filelist; as a TreeSet it keeps each position once and iterates
     * in ascending order, so per-row requests go out in list order.
     */
    private TreeSet<Integer> selectedSet;
    private TextView top_cancel_tv;
    private TextView top_cancel_middle;
    private TextView top_cancel_all;

    public static RecyclebinFragment newInstance() {
        return new RecyclebinFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_recyclebin;
    }

    @Override
    protected void initView(android.view.View rootView) {
        super.initView(rootView);
        toolbar = rootView.findViewById(R.id.toolbar);
        centerTitle = rootView.findViewById(R.id.toolbar_center_title);

        // Created before registerRecycleFileItem is called, because that call is handed this same
        // set.
        selectedSet = new TreeSet<>();
        second_frame_options_recycle = rootView.findViewById(R.id.second_frame_options_recycle);
        bottom_two_recover = rootView.findViewById(R.id.bottom_two_recover);
        bottom_two_delete = rootView.findViewById(R.id.bottom_two_delete);
        top_cancel_tv = rootView.findViewById(R.id.top_cancel_tv);
        top_cancel_middle = rootView.findViewById(R.id.top_cancel_middle);
        top_cancel_all = rootView.findViewById(R.id.top_cancel_all);

        top_cancel_tv.setOnClickListener(this);
        top_cancel_all.setOnClickListener(this);
        bottom_two_recover.setOnClickListener(this);
        bottom_two_delete.setOnClickListener(this);

        initToolBar(toolbar, true, "回收站", true, centerTitle);

        setHasOptionsMenu(true);


        // The adapter is backed by oldItems, which onSetAdapter later updates in place instead of
        // replacing.
        adapter = new MultiTypeAdapter(oldItems);
        // 监听器是 选择文件或文件夹的点击监听器  listener
        IOnItemClickSelectorListener listener = new IOnItemClickSelectorListener() {
            @Override
            public void onClick(android.view.View v, int position, boolean isChecked) {

                // Drops a tap that FastClickUtils judges too close to the previous one.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (isChecked) {//选中模式，才设置为true
                    // The bar follows the count: one or more selected rows show it, and zero hides
                    // it and ends selection mode.
                    if (selectedSet.size() > 0) {
                        showSecondOptions(true);
                    } else {
                        showSecondOptions(false);
                    }
                    Log.d("BaseListFragment", " 选择模式 -- 已选数量  " + selectedSet.size());
                    top_cancel_middle.setText("已选中" + selectedSet.size() + "项");

                } else {//取消选中模式
                    if (!isCheckedPattern) {//非选择模式下提示需先还原
                        ToastUtils.show(mContext, "需要还原才能打开 ");

                    }
                }
            }
        };

        // The binder and this fragment share one selectedSet, so checks made in the list are seen
        // by the bottom buttons.
        RegisterMaterial.registerRecycleFileItem(adapter, listener, "browse_type_normal", selectedSet);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void initData() throws NullPointerException {
        onLoadData();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Builds a RecyclebinPresenter bound to this view only when passed null; a non-null argument
     * leaves the field as it was.
     */
    @Override
    public void setPresenter(IRecyclebinContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new RecyclebinPresenter(this);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        int i = v.getId();
        // Cancel unchecks every row, hides the bar and turns pull-to-refresh back on before the
        // flags are reset.
        if (i == R.id.top_cancel_tv) {//取消选中模式
            showSecondOptions(false);

            for (RecyclebinBean fileBean : filelist) {
                fileBean.setChecked(false);
                selectedSet.clear();
            }
            adapter.notifyDataSetChanged();
            isCheckedPattern = false;
            swipeRefreshLayout.setEnabled(true);
            releaseSecondOptions();
        } else if (i == R.id.top_cancel_all) {
            // Toggles between clearing everything and selecting everything, updating the label
            // text and the count each time.
            if (isAllChecked) {

                releaseSecondOptions();

                for (RecyclebinBean fileBean : filelist) {
                    fileBean.setChecked(false);
                    selectedSet.clear();
                }
                adapter.notifyDataSetChanged();
                top_cancel_all.setText("全选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            } else {
                // Marks every row and adds positions 0 to size minus one; with 3 rows the set
                // becomes {0,1,2} and the label reads 已选中3项.
                for (int i1 = 0; i1 < filelist.size(); i1++) {
                    filelist.get(i1).setChecked(true);
                    selectedSet.add(i1);
                }
                adapter.notifyDataSetChanged();
                isAllChecked = true;
                top_cancel_all.setText("全不选");
                top_cancel_middle.setText("已选中" + selectedSet.size() + "项");
            }
        }


        // Only the recover and delete buttons act past this point, and with nothing selected they
        // do nothing; cancel and clear-all also end here because they empty the set.
        if (selectedSet.size() == 0) {
            return;
        }

        // Sends one recover request per selected row with "/" as the recovery path; each success
        // triggers its own reload.
        if (i == R.id.bottom_two_recover) {
            for (Integer index : selectedSet) {
                RecyclebinBean recyclebinBean = filelist.get(index);
                presenter.preRecoverRecyclebin("recover", "" + SPUtil.getInstance().getCorpid(),
                        recyclebinBean.getName(), recyclebinBean.getVpath(), "/");
            }

        } else if (i == R.id.bottom_two_delete) {
            // Deletion asks for confirmation first, and the requests go out only from the positive
            // button.
            new MaterialDialog.Builder(mContext)
                    .title("删除文件")
                    .content("确定删除所选文件，删除后无法恢复")
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // When every row is selected, a single deleteall request replaces the
                            // per-row calls; with 5 rows, 5 selected sends one request, while 3
                            // selected sends three delete requests.
                            if (filelist.size() == selectedSet.size()) {
                                presenter.deleteAllRecyclebin("deleteall", "" + SPUtil.getInstance().getCorpid());
                            } else {
                                for (Integer index : selectedSet) {
                                    RecyclebinBean recyclebinBean = filelist.get(index);
                                    presenter.preDeleteRecyclebin("delete", "" + SPUtil.getInstance().getCorpid(),
                                            recyclebinBean.getName(), recyclebinBean.getFid(),
                                            recyclebinBean.getType(), recyclebinBean.getNodeid());
                                }
                            }

                        }
                    })
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认")
                    .negativeText("取消")
                    .show();


        }

    }

    @Override
    public void onSetAdapter(List<?> items) {

        // newItems copies the rows and then adds one marker, so oldItems ends up one entry longer
        // than filelist.
        Items newItems = new Items(items);
        this.filelist = (List<RecyclebinBean>) items;

        // An empty result shows the empty-state row; otherwise an end-of-list row follows the
        // data.
        if (items.size() == 0) {
            newItems.add(new LoadingEmptyBean());
        } else {
            newItems.add(new LoadingEndBean());
        }

        // Runs before oldItems is cleared, because it is handed both the old and the new contents.
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        recyclerView.stopScroll();

        //重置选中模式
        selectedSet.clear();
        // New data makes the old positions meaningless, so the selection is dropped and the
        // options bar is hidden.
        showSecondOptions(false);
        releaseSecondOptions();
    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void onLoadData() {
        // Loading is hidden later by the presenter, in doSetAdapter on a response or in
        // doShowNetError on a failure.
        onShowLoading();
        presenter.doLoadData();
    }

    //释放 关于选中模式的一些 点击字段、数据 等
    private void releaseSecondOptions() {
        // Resets only the flags and the set; callers that need rows unchecked or the bar hidden do
        // that themselves.
        isCheckedPattern = false;
        isAllChecked = false;
        selectedSet.clear();
    }

    //显示 二级选项框 并设置 是否是选中模式
    private void showSecondOptions(boolean isshow) {
        // Pull-to-refresh is turned off while selecting, so a reload cannot shift rows under the
        // positions in selectedSet.
        second_frame_options_recycle.setVisibility(isshow ? android.view.View.VISIBLE : android.view.View.GONE);
        isCheckedPattern = isshow;
        swipeRefreshLayout.setEnabled(!isshow);

        // Redraws every row so each can reflect the current mode.
        adapter.notifyDataSetChanged();
    }


    //收集列表中的视频并打开播放页，position 换算为视频列表中的位置
    private void showVideos(int position) {


        ArrayList<VideoBean> videoBeans = new ArrayList<>();

        // index turns a position in filelist into a position in videoBeans by subtracting each
        // non-video row before it; with types ["7","3","7"] and position 2, one row is skipped,
        // giving index 1, the second video.
        int index = position;
        for (int i = 0; i < filelist.size(); i++) {
            RecyclebinBean recyclebinBean = filelist.get(i);
            if ("7".equals(recyclebinBean.getType())) {
                // The view URL combines the cloud storage base with the fid and the stored corp,
                // sub and user ids; fsize is parsed as a long, so a non-numeric size throws
                // NumberFormatException.
                videoBeans.add(new VideoBean(SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/view?fid=" + recyclebinBean.getFid() +
                        "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid(),
                        recyclebinBean.getName(), recyclebinBean.getFid(), Long.parseLong(recyclebinBean.getFsize()), recyclebinBean.getUtimer()));
            } else {
                if (i < position) {
                    index--;
                }
            }
        }

        AGVideoActivity.launch(getActivity(), videoBeans, index, true);

    }


}
