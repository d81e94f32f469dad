/*
 * Shows a recorded-video entry from a DetailSeriesItem: a rounded cover image, the name, the play
 * duration, the creation time and the video name. As in the live variant, init inflates
 * detail_video_title and caches its children before addData fills them. Storing data and wiring
 * the edit icon are left to DetailLiveTitleBas.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtils;

public class DetailVideoTitle extends DetailLiveTitleBas {

    private ImageView image, textRight;
    private TextView textTime, textName, textAbs1, videoName;
    private Context context;

    public DetailVideoTitle(Context context) {
        super(context);
        init(context);
    }

    public DetailVideoTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailVideoTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DetailVideoTitle(Context context, DetailSeriesItem data) {
        super(context);
        init(context);
        addData(data);
    }

    /**
     * Must run before addData, since addData writes to the cached views. The edit icon goes to the
     * shared handler, which needs setLivestate to be called before a tap does anything.
     */
    private void init(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_video_title, this);
        image = findViewById(R.id.image);
        textRight = findViewById(R.id.textRight);
        textName = findViewById(R.id.textName);
        textAbs1 = findViewById(R.id.textAbs1);
        textTime = findViewById(R.id.textTime);
        videoName = findViewById(R.id.videoName);
        addEditOnClickListener(textRight);
    }

    @Override
    public void addData(DetailSeriesItem data) {
        super.addData(data);
        GlideApp.with(context)
                .load(data.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(context))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(image);
        if (!TextUtils.isEmpty(data.getName())) {
            textName.setText(data.getName());
        }
        // The duration is always written, even when it is zero, and TimeUtils does the formatting.
        String time= TimeUtils.getCurTime4(data.getDuration());
        textAbs1.setText("播出时长：" + time);
        // A cts of zero or less leaves textTime with its layout text, so no creation time built
        // from epoch zero is shown.
        if(data.getCts()>0){
            textTime.setText("创建时间："+TimeUtils.getTimeNew(data.getCts(), "yyyy-MM-dd HH:mm:ss"));
        }
        // An empty or null video name keeps videoName's existing text.
        if(!TextUtils.isEmpty(data.getVideosName())){
            videoName.setText(data.getVideosName());
        }

    }
}
