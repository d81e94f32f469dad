/*
 * Shows the upload history list and relays upload task events to it. The presenter loads rows from
 * the history database into UploadAdapter, and start, cancel, fail and complete events trigger
 * that full reload. Progress and stop events go through a Handler instead, so the adapter patches
 * single rows on the handler's looper. In check mode a bottom bar appears whose click deletes the
 * checked rows, and its label shows the checked count reported back through ICheckedListener. The
 * fragment registers with TossManager in initData and removes itself in onDestroy.
 */
package com.evvidor.materialmodule.activity.transport.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.ICheckedListener;
import com.evvidor.materialmodule.activity.transport.upload.task.OnFileUploadListener;
import com.evvidor.materialmodule.activity.transport.upload.task.TossManager;
import com.evvidor.materialmodule.activity.transport.upload.task.UploadTask;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.UploadHistoryBean;

import java.util.List;

public class UploadListFragment extends BaseListFragment<IUploadListContract.Presenter> implements IUploadListContract.View, OnFileUploadListener, ICheckedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    private UploadAdapter   mAdapter;
    private String mParam1;
    private String mParam2;
    private RelativeLayout rl_bottom_delete;
    private TextView tv_delete;

    private boolean mError   = true;

    private boolean mNoData    = true;


    public static UploadListFragment newInstance(String param1, String param2) {
        UploadListFragment fragment = new UploadListFragment();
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
        tv_delete =  view.findViewById(R.id.tv_delete);
    }

    @Override
    protected void initData() throws NullPointerException {


        // Pull-to-refresh is off, so reloads come only from presenter.doRefresh.
        swipeRefreshLayout.setEnabled(false);

        // The fragment is its own ICheckedListener and receives the checked count for the delete
        // label.
        mAdapter = new UploadAdapter(getActivity(),this);

        recyclerView.setAdapter(mAdapter);

        TossManager.getInstance().addOnFileUploadListener(this);

        rl_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.deleteCheckedTask();

            }
        });
    }

    /**
     * Only a null argument creates an UploadListPresenter and starts the first load. A non-null
     * argument leaves this.presenter unchanged.
     */
    @Override
    public void setPresenter(IUploadListContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new UploadListPresenter(this);
            this.presenter.doRefresh();
        }
    }


    @Override
    public void onSetAdapter(List<?> datas) {
        Log.i("TAG", "onSetAdapter 333: "+datas.size());
        // The unchecked cast assumes the presenter delivers UploadHistoryBean rows.
        mAdapter.setmData((List<UploadHistoryBean>) datas);

    }



    @Override
    public void showMsg(String msg) {

    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        TossManager.getInstance().removeOnReceiveMessageListener(this);
    }





    @Override
    public void taskStart(UploadTask task) {
        Log.i("BaseListFragment", "taskStart: ");
        presenter.doRefresh();
    }




    @Override
    public void taskStop(UploadTask task) {
        Log.i("BaseListFragment", "taskStop: ");
        Message message  =Message.obtain();
        message.obj = task;
        // what=2 makes the handler call updateState with the task's history bean, where state 7
        // removes the row.
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void taskRunning(UploadTask task) {
        Log.i("BaseListFragment", "taskRunning: "+task.getOffset());
        Message message  =Message.obtain();
        message.obj = task;
        // what=1 makes the handler call setProgress, so the adapter update runs on the handler's
        // looper.
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void taskCancle(UploadTask task) {
        Log.i("BaseListFragment", "taskCancle: ");
        presenter.doRefresh();
    }

    @Override
    public void taskFail(UploadTask task) {
        Log.i("BaseListFragment", "taskFail: ");
        presenter.doRefresh();
    }

    @Override
    public void taskComplete(UploadTask task) {
        Log.i("BaseListFragment", "taskComplete: ");
        presenter.doRefresh();
    }

    public boolean isCheckMode() {
        return  mAdapter.isCheckMode();
    }

    public void setCheckMode(boolean isCheckMode) {
        mAdapter.setCheckMode(isCheckMode);
        showDelete(isCheckMode);
    }

    private void showDelete(boolean isCheckMode) {
        // INVISIBLE keeps the bar's space reserved when check mode is off.
        rl_bottom_delete.setVisibility(isCheckMode? View.VISIBLE:View.INVISIBLE);
    }

    public void selectAll(boolean isChecked) {
        mAdapter.selectListAll(isChecked);


    }

    @Override
    public void onCheckedItem(int size) {
        // Shows the number of checked rows on the delete button.
        tv_delete.setText("删除 （"+size+"）");
    }
    List<CloudFileBean> list;


    /**
     * Built on the looper of the thread that constructs the fragment. Returning false lets Handler
     * go on to its own handleMessage, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    UploadTask task = (UploadTask)msg.obj;
                    mAdapter.setProgress(task);

                    break;
                case 2:
                    UploadTask uploadTask = (UploadTask)msg.obj;
                    mAdapter.updateState(uploadTask.getUploadHistoryBean());

                    break;
            }

            return false;
        }
    });



}
