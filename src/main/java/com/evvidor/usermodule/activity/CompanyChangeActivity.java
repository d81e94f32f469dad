/*
 * Shows the user's companies in a list and keeps it current. onCreate inflates the layout,
 * registers with EventBus, builds the RecyclerView and adapter in initView, and then initData
 * wires two ViewModels whose LiveData fill the adapter and show or hide an alert icon. A RESULT_OK
 * result for request 54008 asks CompanyViewModel to update its data. A ChangeCompanyEvent, handled
 * on the main thread, refreshes the adapter's current company. The back button finishes the screen
 * and the right button opens CompanyInvitationActivity.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.CompanyCreateBean;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.viewmodel.CompanyInvitationViewModel;
import com.evvidor.commonlib.viewmodel.CompanyViewModel;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.adapter.CompanyMyListAdapter;
import com.evvidor.usermodule.model.HeaderValue;
import com.evvidor.usermodule.viewholder.CompanyMyListViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换企业
 */
public class CompanyChangeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = CompanyChangeActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CompanyMyListAdapter companyMyListAdapter;
    private CompanyViewModel companyViewModel;
    private CompanyInvitationViewModel companyInvitationViewModel;

    private ImageView alertIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_change);
        // Registered here and unregistered in onDestroy. The @Subscribe method below lets EventBus
        // accept this object, and without the matching unregister the bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().register(this);

        // initView must run first, because initData's observers use alertIcon and
        // companyMyListAdapter and initData adds headers to that adapter; with the calls swapped
        // these would still be null.
        initView();
        initData();

    }

    //返回分发事件，设定监听模块，返回值代表事件是否执行完毕
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {

        //设置标题栏
        TextView centerTitle = (TextView) findViewById(R.id.company_center_title);
        centerTitle.setText("我的企业");

        // Kept as a field because the invitation observer in initData toggles it.
        alertIcon = (ImageView) findViewById(R.id.alertIcon);

        TextView backImage = (TextView) findViewById(R.id.company_back);
        TextView rightImage = (TextView) findViewById(R.id.company_right_get);
        rightImage.setOnClickListener(this);
        backImage.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        companyMyListAdapter = new CompanyMyListAdapter(this);
        recyclerView.setAdapter(companyMyListAdapter);
    }

    private void initData() {
        companyInvitationViewModel = ViewModelProviders.of(this).get(CompanyInvitationViewModel.class);
        // The icon shows only when the invitation list is non-null and has at least one entry;
        // null or empty hides it with GONE, so it takes no layout space.
        companyInvitationViewModel.getCompanyInvitationData().observe(this, companyInvitationResponseBean -> {
            if (companyInvitationResponseBean != null && companyInvitationResponseBean.size() > 0){
                alertIcon.setVisibility(View.VISIBLE);
            }else{
                alertIcon.setVisibility(View.GONE);
            }
        });

        companyViewModel = ViewModelProviders.of(this).get(CompanyViewModel.class);
        // Observed before the two header view holders are added below. LiveData delivers to an
        // observer only once the activity is started, so both headers are already in place when
        // the first list reaches the adapter.
        companyViewModel.getCompanyLiveData().observe(this, companyMyListBeans -> {
            // Logs the list size, or the word null when no list was delivered.
            Log.d("transform","54007---"+(companyMyListBeans != null ? companyMyListBeans.size() : "null"));
            // A non-empty list replaces the adapter data; null or empty clears it with
            // setData(null) and shows a short toast saying no company has been joined.
            if (companyMyListBeans != null && companyMyListBeans.size() > 0) {
                companyMyListAdapter.setData(companyMyListBeans);
            }else {
                companyMyListAdapter.setData(null);
                Toast.makeText(mContext,"未加入任何企业",Toast.LENGTH_SHORT).show();
            }
        });

        //搜索
        companyMyListAdapter.addHeaderViewHolder(CompanyMyListViewHolder.class, new HeaderValue(R.layout.company_search_layout));
        //添加
        companyMyListAdapter.addHeaderViewHolder(CompanyMyListViewHolder.class, new HeaderValue(R.layout.company_add_layout));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here, and for them super is not called; any other
        // result code goes to super.onActivityResult.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // Request 54008 expects a serializable COMPANY_CREATE_BEAN extra, the key
                // CompanyCreateActivity puts in its result intent. updateData is called only when
                // that extra is present, and data is read directly, so a RESULT_OK for this code
                // must carry an intent.
                case 54008:
                    CompanyCreateBean companyCreateBean = (CompanyCreateBean) data.getSerializableExtra("COMPANY_CREATE_BEAN");
                    if (companyCreateBean != null){
                        Log.d(TAG,"updateData:::"+ companyCreateBean);
                        companyViewModel.updateData();
                    }
                    break;

                default:
                    break;
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.company_back) {
            finish();
        }else if(id == R.id.company_right_get){
            startActivity(new Intent(this, CompanyInvitationActivity.class));
        }
    }

    /**
     * Runs on the main thread because it changes the adapter. It acts only when messag equals
     * "CompanyBackSuccessActivity" and corpid is positive, then calls addCurrentCorpid and redraws
     * the whole list with notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent changeCompanyEvent) {
        if (changeCompanyEvent != null && changeCompanyEvent.messag.equals("CompanyBackSuccessActivity")){
            if (changeCompanyEvent.corpid > 0) {
                companyMyListAdapter.addCurrentCorpid();
                companyMyListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
