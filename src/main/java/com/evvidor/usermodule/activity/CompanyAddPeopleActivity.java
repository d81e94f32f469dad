/*
 * Screen offering three ways to invite people to a company. initView fills three reused item
 * layouts with a title and icon and registers clicks. initData works out which company the
 * invitation is for: a ResponseCorpBean passed as "ResponseCorp" wins over a ResponseCorpInfoBean
 * passed as "SLECT_COMPANY". Only the search option forwards that company, to
 * SearchPeopleActivity. The contacts and search options finish this screen after starting their
 * target, the link option only shows a toast, and both close controls simply finish.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.UIUtils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.ResponseCorpBean;

public class CompanyAddPeopleActivity extends BaseActivity implements View.OnClickListener {

    private TextView closeBtn;
    private ImageView closeImage;
    private ResponseCorpInfoBean responseCorpInfoBean;
    private ResponseCorpBean responseCorpBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_addpeople_activity);
        initView();
        initData();
    }

    private void initView() {
        closeBtn = findViewById(R.id.closeBtn);
        closeImage = findViewById(R.id.closeImage);

        View itme1 = findViewById(R.id.itme1);
        View itme2 = findViewById(R.id.itme2);
        View itme3 = findViewById(R.id.itme3);

        initItem(itme1, "邀请手机通讯录联系人", R.drawable.icon_company_mail);
        initItem(itme2, "通过搜索邀请成员", R.drawable.icon_company_search);
        initItem(itme3, "生成邀请连接", R.drawable.icon_company_web);

        itme1.setOnClickListener(this);
        itme2.setOnClickListener(this);
        itme3.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void initData() {


        // getSerializableExtra returns null when the extra is absent, so the cast is done only
        // when it is present.
        if (getIntent().getSerializableExtra("ResponseCorp") != null) {
            responseCorpBean = (ResponseCorpBean) getIntent().getSerializableExtra("ResponseCorp");
        }

        // This can be null if neither extra was passed; the search option then forwards null.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("SLECT_COMPANY");
        // a passed ResponseCorp takes precedence over the selected company
        if (responseCorpBean != null) {
            // The converted bean carries only corpid and subid; no company name is copied.
            responseCorpInfoBean = new ResponseCorpInfoBean();
            responseCorpInfoBean.setCorpid(responseCorpBean.getCorpid());
            responseCorpInfoBean.setSubid(responseCorpBean.getSubid());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.itme1) {
            // Routed through ARouter by path, so this screen needs no compile-time reference to
            // the contacts screen.
            ARouter.getInstance().build("/ChatModule/kit/contact/CompanyMailActivity").navigation();
            finish();
        } else if (view.getId() == R.id.itme2) {
            Intent i = new Intent(this, SearchPeopleActivity.class);
            // The same "SLECT_COMPANY" key as the incoming extra, so the next screen gets the
            // company in the form this one accepts.
            i.putExtra("SLECT_COMPANY", responseCorpInfoBean);
            startActivity(i);
            finish();
        } else if (view.getId() == R.id.itme3) {
            Toast.makeText(this, "研发中", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.closeBtn) {
            finish();
        } else if (view.getId() == R.id.closeImage) {
            finish();
        }
    }


    /**
     * Each item layout must contain leftNameView and leftImageView. The icon is applied as the
     * background, not as the image source.
     */
    private void initItem(View view, String title, int icon) {
        TextView leftNameView = view.findViewById(R.id.leftNameView);
        ImageView leftImageView = view.findViewById(R.id.leftImageView);

        leftNameView.setText(title);
        leftImageView.setBackgroundResource(icon);
        // Only the third item gets a 40dp bottom margin, converted to pixels. The cast requires
        // the item's parent to be a LinearLayout and throws ClassCastException otherwise.
        if (view.getId() == R.id.itme3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2Px(40);
        }
    }
}
