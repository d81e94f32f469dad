/*
 * Shows a company's current logo and lets the user replace it through the inherited picker,
 * returning the new image to the caller. It turns off the base toolbar setup before super.onCreate
 * and binds its own back, right-button and cover views, so the right button opens the picker
 * dialog instead of saving. finish attaches the picked bean whenever a non-empty cut path exists.
 */
package com.evvidor.commonlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;

public class CompanyLOGOActivity extends BaseSelectPicActivity {

    public static final String SLECT_COMPANY = "SLECT_COMPANY";
    private ResponseCorpInfoBean responseCorpInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, since the base initView reads the flag there.
        addToolbar = false;
        super.onCreate(savedInstanceState);
        // This private initView is separate from the base one, which already ran and skipped all
        // its lookups because of the flag.
        initView();
        addData();
    }

    private void addData() {
        // Without the extra nothing is loaded into ivCover.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra(SLECT_COMPANY);
        if (responseCorpInfoBean != null) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(responseCorpInfoBean.getCorpimgurl())
                    .error(R.drawable.company_logo_header)
                    .placeholder(R.drawable.company_logo_header)
                    .fallback(R.drawable.company_logo_header)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(this, 6)))
                    .into(new CircleBitmapTarget(ivCover, Utils.dip2Px(this, 6)));
        }
    }

    private void initView() {
        findViewById(R.id.toolbar_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_right_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        ivCover = (ImageView) findViewById(R.id.iv_cover);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_logo_activity;
    }


    @Override
    public void finish() {
        // Every finish path reports the bean, including the back button; a null or empty cut path
        // sets no result.
        if (companyCreateBean.getCutPath() != null && !companyCreateBean.getCutPath().equals("")) {
            Intent intent = new Intent();
            intent.putExtra("COMPANY_PHONE", companyCreateBean);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
