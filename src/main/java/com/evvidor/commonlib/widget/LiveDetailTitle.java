/*
 * Shows a detail header for one content item: an inflated layout whose image, name, category,
 * package, time and summary fields are filled by addData. Clicking the right-hand image opens a
 * route with an update flag. Clicking the content area shows a detail dialog that addData creates
 * from the first item it receives. The episode count is set separately through updateSeris.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.PackagesItem;
import com.evvidor.commonlib.dialog.DetailInfoDialog;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtils;

public class LiveDetailTitle extends LinearLayout {

    private Context context;
    private ImageView image,textRight;
    private TextView textName,textAbs1,textAbs2,textSort,textTime,contentText;
    private View contentLayout;
    private DetailContentBean dataItem;
    /**
     * Null until the first addData call, so taps on the content area before that do nothing.
     */
    private DetailInfoDialog dialog;

    public LiveDetailTitle(Context context) {
        super(context);
        init(context);
    }


    public LiveDetailTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveDetailTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_detail_title, this);
        image=findViewById(R.id.image);
        textRight=findViewById(R.id.textRight);
        textName=findViewById(R.id.textName);
        textAbs1=findViewById(R.id.textAbs1);
        textAbs2=findViewById(R.id.textAbs2);
        textSort=findViewById(R.id.textSort);
        textTime=findViewById(R.id.textTime);
        contentLayout=findViewById(R.id.contentLayout);
        contentText=findViewById(R.id.contentText);

        textRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates by route path alone, carrying is_update set to true; no data from the
                // current item goes along.
                ARouter.getInstance()
                        .build("/MainModule/CreateLiveActivity")
                        .withBoolean("is_update",true)
                        .navigation();
            }
        });

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null)dialog.show();
            }
        });
    }

    /**
     * Each text field is written only when its value is present, so a second call with a missing
     * value keeps the earlier text on screen. The image loads with a center crop followed by a
     * rounded transform, and shows the same placeholder shape while loading and on error.
     */
    public void addData(DetailContentBean dataItem){
        this.dataItem=dataItem;
        creatDialog();
        GlideApp.with(context).load(dataItem.getImageUrlNew())
                .transform(new CenterCrop(),new GlideRoundTransform(context))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(image);

        if (!TextUtils.isEmpty(dataItem.getName()))textName.setText(dataItem.getName());
        if (!TextUtils.isEmpty(dataItem.getCatname()))textAbs1.setText("一级分类："+dataItem.getCatname());

        // Only the first package is shown; an empty or null list leaves the package text
        // unchanged.
        if (dataItem.getPackages()!=null && dataItem.getPackages().size()>0){
            PackagesItem packagesItem= dataItem.getPackages().get(0);
            if (packagesItem.getName()!=null)textAbs2.setText("内容包："+packagesItem.getName());
        }

        // A zero or negative cts skips formatting and keeps the old time text.
        if (dataItem.getCts()>0)textTime.setText(TimeUtils.getTimeNew(dataItem.getCts(),"yyyy-MM-dd HH:mm:ss"));

        // The abstract wins over the full content; the content is used only when the abstract is
        // empty.
        if (!TextUtils.isEmpty(dataItem.getAbs()))contentText.setText(dataItem.getAbs());
        else if (!TextUtils.isEmpty(dataItem.getContent()))contentText.setText(dataItem.getContent());


    }

    /**
     * Builds the dialog once, so later addData calls keep the dialog tied to the first item
     * passed.
     */
    private void creatDialog(){
        if (dialog==null){
            dialog=new DetailInfoDialog(context,dataItem);
        }
    }

    public void updateSeris(int seris){
        textSort.setText("视频集数："+seris);
    }
}
