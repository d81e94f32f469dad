/*
 * Shows an organization's name, logo, staff-size label and ID. The record comes from the launching
 * intent under SLECT_COMPANY, and when there is none the stored corpid is used instead. onCreate
 * reads the record, initView builds the rows with default text, and addData then fills them from
 * the record. Only a record marked as admin (getIsadmin() == 1) makes the logo, name and
 * staff-size rows clickable. Logo and staff-size edits change the shared record and set its update
 * flag, and finish returns the record only when that flag is set.
 */
package com.evvidor.usermodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.activity.BaseSelectPicActivity;
import com.evvidor.commonlib.activity.CompanyLOGOActivity;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;

/**
 * 组织信息
 */
public class CompanyInformationActivity extends BaseSelectPicActivity implements View.OnClickListener {

    /**
     * Tag for the debug log written in onActivityResult.
     */
    private final static String TAG = "CompanyInformationActivity";

    private RelativeLayout rl_change_head;
    private TextView rightNameView1, rightNameView2, rightNameView3;
    public final static String SLECT_COMPANY = "SLECT_COMPANY";
    private ResponseCorpInfoBean responseCorpInfoBean;
    private int companyPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, because this screen sets up its own toolbar in
        // initView.
        addToolbar = false;
        super.onCreate(savedInstanceState);
        // Stays null when the launcher passed no record; each later use checks for that.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra(SLECT_COMPANY);
        // initView must run first, because updateData writes into the TextViews that initView
        // assigns.
        initView();
        addData();
    }

    @Override
    protected int contentLayout() {
        return R.layout.company_information_activity;
    }

    private void addData() {
        if (responseCorpInfoBean != null) {
            // corpid is an inherited field.
            corpid = responseCorpInfoBean.getCorpid();
        } else {
            corpid = SPUtil.getInstance().getCorpid();
        }
        updateData(responseCorpInfoBean);
    }

    private void updateData(ResponseCorpInfoBean bean) {
        if (bean != null) {
            rightNameView1.setText(bean.getCorpname());
            // Loads the logo as a bitmap with 6dp rounded corners. The default logo drawable is
            // shown while loading, on failure and when the URL is null.
            GlideApp.with(this).
                    asBitmap()
                    .load(bean.getCorpimgurl())
                    .error(R.drawable.company_logo_header)
                    .placeholder(R.drawable.company_logo_header)
                    .fallback(R.drawable.company_logo_header)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(this, 6)))
                    .into(new CircleBitmapTarget(ivCover, Utils.dip2Px(this, 6)));

            // corpscale is one-based, and a 0 stays 0. For example, corpscale 3 gives index 2.
            // With a four-entry list, corpscale 9 gives p = 8, which is clamped to the last index,
            // 3.
            int p = bean.getCorpscale() > 0 ? bean.getCorpscale() - 1 : bean.getCorpscale();
            companyPosition = p >= SPUtil.getInstance().companyPeopleList.length ? SPUtil.getInstance().companyPeopleList.length - 1 : p;
            rightNameView2.setText(SPUtil.getInstance().companyPeopleList[companyPosition]);
            rightNameView3.setText(String.valueOf(bean.getCorpid()));
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "组织信息修改", true, centerTitle);

        View itme1 = findViewById(R.id.itme1);
        View item2 = findViewById(R.id.itme2);
        View itme3 = findViewById(R.id.itme3);
        rl_change_head = findViewById(R.id.rl_change_head);
        ivCover = findViewById(R.id.iv_head);

        rightNameView1 = initItem(itme1, "企业名称", "示例企业");
        // companyPosition is still 0 here, so the first size label shows until updateData replaces
        // it.
        rightNameView2 = initItem(item2, "人员规模", SPUtil.getInstance().companyPeopleList[companyPosition]);
        rightNameView3 = initItem(itme3, "组织ID", "0");

        // Admins get click handlers. The ID row is never editable, so its arrow is made INVISIBLE,
        // which keeps its space, while non-admins have every arrow removed with GONE.
        if (responseCorpInfoBean != null && responseCorpInfoBean.getIsadmin() == 1) {
            rl_change_head.setOnClickListener(this);
            itme1.setOnClickListener(this);
            item2.setOnClickListener(this);
            itme3.findViewById(R.id.rightJiantou).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_head_jiantou).setVisibility(View.GONE);
            itme1.findViewById(R.id.rightJiantou).setVisibility(View.GONE);
            item2.findViewById(R.id.rightJiantou).setVisibility(View.GONE);
            itme3.findViewById(R.id.rightJiantou).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "RESULT_OK::" + requestCode);
            // 54009 is the request code that onClick uses for the staff-size picker.
            if (requestCode == 54009) {
                companyPosition = data.getIntExtra("PEOPLE", 0);
                // Stores the picked index plus one, the reverse of the mapping in updateData. For
                // example, index 2 is saved as corpscale 3. The update flag makes finish return
                // the changed record.
                responseCorpInfoBean.setCorpscale(companyPosition + 1);
                responseCorpInfoBean.setUpdateFlag(true);
                rightNameView2.setText(SPUtil.getInstance().companyPeopleList[companyPosition]);
            }
        }

    }

    /**
     * Fills a row's left and right labels and returns the right one, so the caller can change its
     * value later.
     */
    private TextView initItem(View itme, String leftCont, String rightNamecont) {
        TextView leftNameView = itme.findViewById(R.id.leftNameView);
        TextView rightNameView = itme.findViewById(R.id.rightNameView);
        leftNameView.setText(leftCont);
        rightNameView.setText(rightNamecont);
        return rightNameView;
    }

    /**
     * After the base class handles the chosen picture, its path is recorded as the new logo URL.
     * The record is flagged so the caller receives it on finish.
     */
    @Override
    public void addPhone(String path) {
        super.addPhone(path);
        if (responseCorpInfoBean != null) {
            responseCorpInfoBean.setCorpimgurl(path);
            responseCorpInfoBean.setUpdateFlag(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks first.
        super.onClick(v);
        if (v.getId() == R.id.rl_change_head) {
            Intent intent = new Intent(this,
                    CompanyLOGOActivity.class);
            // Hands the current record to the logo screen.
            intent.putExtra(SLECT_COMPANY, responseCorpInfoBean);
            startActivityForResult(intent, 190);
        } else if (v.getId() == R.id.itme1) {
            Intent intent = new Intent(this,
                    CompanyReNameActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.itme2) {
            Intent intent = new Intent(this,
                    CompanyPeopleActivity.class);
            // Passes the current index so the picker can start on it.
            intent.putExtra("companyPosition", companyPosition);
            startActivityForResult(intent, 54009);
        }
    }

    @Override
    public void finish() {
        // Without the flag, no result is set, so the caller receives no COMPANY_DATA when nothing
        // was edited.
        if (responseCorpInfoBean != null && responseCorpInfoBean.isUpdateFlag()) {
            Intent intent = new Intent();
            intent.putExtra("COMPANY_DATA", responseCorpInfoBean);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }
}
