/*
 * Shows the Aria download tasks in a RecyclerView and keeps each row in step with task events.
 * initView registers the fragment with Aria, builds the DownloadAriaAdapter over mData and wires
 * the delete button. initData then asks the presenter to load every task, and the list comes back
 * through onSetAdapter. Events relayed by the listener proxy reach the on* and task* handlers,
 * which pass the task's entity to the adapter. Outside callers use setCheckMode and selectAll to
 * drive a check mode that reveals a bottom delete bar counting checked rows.
 */
package com.evvidor.materialmodule.activity.transport.download;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.ICheckedListener;
import com.evvidor.materialmodule.bean.CloudFileBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends BaseListFragment<IDownloadListContract.Presenter>
        implements IDownloadListContract.View, ICheckedListener {

    private DownloadAriaAdapter mAdapter;
    private boolean mError = true;
    private boolean mNoData = true;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Handed to the adapter when it is built in initView; later loads reach the adapter through
     * setmData instead.
     */
    private List<AbsEntity> mData = new ArrayList();
    private RelativeLayout rl_bottom_delete;
    private TextView tv_delete;
    List<CloudFileBean> list;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DownloadListFragment() {
    }

    /**
     * Puts both strings in the argument bundle, so they are still present when the fragment
     * manager re-creates the fragment.
     */
    @SuppressWarnings("unused")
    public static DownloadListFragment newInstance(String param1, String param2) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_up_down_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rl_bottom_delete = view.findViewById(R.id.rl_bottom_delete);
        tv_delete = view.findViewById(R.id.tv_delete);
        // Registering lets Aria deliver task events to this fragment through the listener proxy;
        // onDestroy undoes it with unRegister.
        Aria.download(this).register();
        // Pull-to-refresh is switched off, so loadFinish only clears an indicator the user cannot
        // trigger here.
        swipeRefreshLayout.setEnabled(false);
        mAdapter = new DownloadAriaAdapter(mContext, mData, this);
        recyclerView.setAdapter(mAdapter);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter decides which rows are checked and removes them.
                mAdapter.deleteChecked();
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // The presenter fetches on an io thread and answers on the main thread with onSetAdapter
        // and then loadFinish.
        presenter.doLoadData();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void loadFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each state event passes the task's entity to updateState so the adapter can redraw that
     * task's row. Running events go to setProgress instead.
     */
    void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Log.d("BaseListFragment", task.getTaskName() + ", " + task.getState());
    }

    void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskStart(DownloadTask task) {
        Log.d("BaseListFragment", task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
    }

    void taskResume(DownloadTask task) {
        Log.d("BaseListFragment", task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
    }

    void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskFail(DownloadTask task) {
        // Only this handler checks for a null task or entity; the others call getEntity directly.
        if (task != null && task.getEntity() != null) {
            mAdapter.updateState(task.getEntity());
        }
    }

    void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    @Override
    public void setPresenter(IDownloadListContract.Presenter presenter) {
        // A new presenter is created only when null is passed. A non-null argument is not stored,
        // and this.presenter keeps its current value.
        if (presenter == null) {
            this.presenter = new DownloadListPresenter(this);
        }
    }

    @Override
    public void onShowNetError() {
    }

    @Override
    public void onSetAdapter(List<?> list) {
        // Unchecked cast that relies on the caller passing AbsEntity elements, as
        // DownloadListPresenter does.
        mAdapter.setmData((List<AbsEntity>) list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Aria from sending task events to this fragment once it is destroyed.
        Aria.download(this).unRegister();
    }

    public void setCheckMode(boolean checkMode) {
        mAdapter.setCheckMode(checkMode);
        showDelete(checkMode);
    }

    private void showDelete(boolean show) {
        // INVISIBLE rather than GONE, so the hidden bar still takes up its layout space.
        rl_bottom_delete.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCheckedItem(int checkedCount) {
        // Shows the delete label with the count in full-width parentheses; for example, 3 checked
        // rows give （3）.
        tv_delete.setText("删除 （" + checkedCount + "）");
    }

    public void selectAll(boolean isChecked) {
        mAdapter.selectListAll(isChecked);
    }
}
