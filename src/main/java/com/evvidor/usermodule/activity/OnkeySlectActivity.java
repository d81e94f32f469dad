/*
 * Screen for choosing the publishing platforms for one media item. It reads a MediaplatformBean
 * from the intent, loads platforms through PlatformViewModel and hands each result to
 * OnKeySlectPresenter, which calls back showOnkeyList and updateView to refresh OnkeySlectAdapter.
 * The activity and the adapter share one presenter, so row taps, select-all and submit all act on
 * the presenter's data. Submitting sends the selection through the view model, and the success
 * callback gives the presenter a ConfiglistBean to update states. initIntent must run before
 * initData, which reads the bean.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.module.CloseAnimBaseActivity;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.YeziUtils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.ConfiglistBean;
import com.evvidor.usermodule.bean.MediaplatformBean;
import com.evvidor.usermodule.bean.PlatformBean;
import com.evvidor.usermodule.bean.PlatformStateBean;
import com.evvidor.usermodule.interfaces.OnkeyStateInterface;
import com.evvidor.usermodule.model.PlatformViewModel;
import com.evvidor.usermodule.module.OnKeySlectPresenter;
import com.evvidor.usermodule.module.OnkeySlectContract;

import java.util.List;

public class OnkeySlectActivity extends CloseAnimBaseActivity implements View.OnClickListener,OnkeySlectContract.OnkeyContractListInterface {

    //关闭按钮
    private ImageView closeView;
    private ImageView closeImgView;

    private TextView nameTextView;
    private RecyclerView recyclerView;
    private ProgressBar progressFooter;

    /**
     * Stays empty unless initData copies the bean's media id. When it stays empty, that empty
     * value is what both loading and submit use.
     */
    private String mediaid = "";
    // 一键全选
    private Button onkeyAll;
    // 一键设置
    private Button onkeySet;

   private OnkeySlectAdapter adapter;
   private OnKeySlectPresenter onKeySlectPresenter;

   private PlatformViewModel platformViewModel;
   private MediaplatformBean mediaplatformBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onkey_slect);
        initIntent();
        initView();
        initData();
    }

    //初始化Intent
    private void initIntent() {
        try{
            // Any failure while reading the extra, including a ClassCastException, is swallowed
            // and leaves mediaplatformBean null; initData then skips all loading.
            mediaplatformBean = (MediaplatformBean)getIntent().getSerializableExtra("SLECT_ONKEY");
        }catch (Throwable e){
        }
    }

    private void initView() {
        progressFooter = (ProgressBar) findViewById(R.id.progressFooter);
        closeView = (ImageView) findViewById(R.id.closeView);
        closeImgView = (ImageView) findViewById(R.id.closeImgView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        onkeyAll = (Button) findViewById(R.id.onkeyAll);
        onkeySet = (Button) findViewById(R.id.onkeySet);

        // The presenter is created before the adapter because the adapter's constructor takes it,
        // and the presenter receives this activity as its view.
        onKeySlectPresenter = new OnKeySlectPresenter(this);
        adapter = new OnkeySlectAdapter(this,onKeySlectPresenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        closeView.setOnClickListener(this);
        closeImgView.setOnClickListener(this);
        onkeyAll.setOnClickListener(this);
        onkeySet.setOnClickListener(this);
        // The title view's id matches no branch in onClick, so its taps stop there.
        findViewById(R.id.titleView).setOnClickListener(this);
    }

    private void initData(){
        // The same groupId drives the LiveData query and is passed on to the presenter along with
        // the list.
        String groupId = SPUtil.getInstance().getGroupIds();
        if (mediaplatformBean != null) {
            if (mediaplatformBean.getMediaid() != null) {
                mediaid = mediaplatformBean.getMediaid();
            }
            if (mediaplatformBean.getName() != null) {
                final String key = mediaplatformBean.getName();
                String content ="发布内容：" + key;
                // Builds "发布内容：" followed by the name and passes the name as the key, so
                // matcherSearchText styles that part in black.
                nameTextView.setText(YeziUtils.matcherSearchText(getResources().getColor(R.color.black),0,content,key,true));
            }

            // Both observers are bound to this activity's lifecycle, so they stop delivering once
            // it is destroyed.
            platformViewModel = ViewModelProviders.of(this).get(PlatformViewModel.class);
            platformViewModel.getPlatformLiveData(mediaid,groupId).observe(this, new Observer<List<PlatformBean>>() {
                @Override
                public void onChanged(List<PlatformBean> platformBeans) {
                    // The progress footer hides on the first delivery, even when the list is
                    // empty.
                    progressFooter.setVisibility(View.GONE);
                    onKeySlectPresenter.getOnKeyData(groupId,platformBeans);
                }
            });
            platformViewModel.getPlatformItemLiveData().observe(this, new Observer<List<PlatformStateBean>>() {
                @Override
                public void onChanged(List<PlatformStateBean> platformBeans) {
                    // Per-item states arrive through their own LiveData, separate from the
                    // platform list, and only update what the presenter already holds.
                    onKeySlectPresenter.updataState(platformBeans);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeImgView || id == R.id.closeView) {//关闭
            finish();
        } else if (id == R.id.onkeyAll) {//全选
            onKeySlectPresenter.slectAllData();
        } else if (id == R.id.onkeySet) {//设置(确定)
            // Sends the presenter's current selection together with the media id; success comes
            // back through onkeyStateInterface.
            platformViewModel.addOnkeySlectData(this,mediaid,onKeySlectPresenter.getSlectData(),onkeyStateInterface);
        }
    }

    /**
     * Only a success callback is defined here, and it hands the returned config to the presenter.
     */
    private OnkeyStateInterface onkeyStateInterface = new OnkeyStateInterface() {
        @Override
        public void onKeyStateSucces(ConfiglistBean configlistBean) {
            onKeySlectPresenter.updataState(configlistBean);
        }
    };

    @Override
    public void showOnkeyList(String groupId, List<PlatformBean> onkeyList) {
        // The adapter is changed on the UI thread, as RecyclerView requires; runOnUiThread runs
        // the task at once when already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.showOnkeyList(groupId,onkeyList);
            }
        });
    }

    @Override
    public void updateView(int index) {
        Log.d("OnkeySlectActivity", "updateView---------:::" + index);
        // A non-negative index rebinds one row, so 3 refreshes only row 3. Any negative value,
        // such as -1, rebinds every row. Unlike showOnkeyList, this method does not switch threads
        // itself.
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
