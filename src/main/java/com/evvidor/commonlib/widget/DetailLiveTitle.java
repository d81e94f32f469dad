/*
 * Shows a live-stream entry from a DetailSeriesItem as a header row: a rounded cover image, the
 * name, creation or start time, screen orientation, definition and push type. It inflates its own
 * layout in init, and addData then fills the child views, so init must run before any data
 * arrives. Data storage and the edit-icon click come from DetailLiveTitleBas, which this class
 * extends. Each label is built by adding a fixed prefix to a text mapped from a code in the item
 * or its ext block.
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

public class DetailLiveTitle extends DetailLiveTitleBas {

    private ImageView image, textRight;
    private TextView creatTime, textName, textAbs1, textAbs2, textSort;
    private Context context;

    public DetailLiveTitle(Context context) {
        super(context);
        init(context);
    }

    public DetailLiveTitle(Context context, DetailSeriesItem data) {
        super(context);
        init(context);
        addData(data);
    }

    public DetailLiveTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailLiveTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates detail_live_title with this view as the parent, so the children join this
     * LinearLayout, then caches them. Every constructor calls this before addData, because addData
     * writes straight into these fields. The edit icon gets the base-class click handler here,
     * which reads data and livestate only when it is tapped.
     */
    private void init(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_live_title, this);
        image = findViewById(R.id.image);
        textRight = findViewById(R.id.textRight);
        textName = findViewById(R.id.textName);
        textAbs1 = findViewById(R.id.textAbs1);
        textAbs2 = findViewById(R.id.textAbs2);
        textSort = findViewById(R.id.textSort);
        creatTime = findViewById(R.id.creatTime);
        addEditOnClickListener(textRight);
    }

    @Override
    public void addData(DetailSeriesItem data) {
        super.addData(data);
        String livestate = data.getLivestateNew();
        // Only the "live" state hides the edit icon. Other states leave its visibility as it was,
        // so a view reused after a live item keeps the icon hidden.
        if (livestate != null && livestate.equals("live")) {
            textRight.setVisibility(GONE);
        }
        GlideApp.with(context)
                .load(data.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(context))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(image);
        if (!TextUtils.isEmpty(data.getName())) {
            textName.setText(data.getName());
        }
        // Sets the default creation time from cts. The livestate switch further down can replace
        // it, but only when ext is present.
        creatTime.setText("创建时间：" + TimeUtils.getTimeNew(data.getCts(), "yyyy-MM-dd HH:mm:ss"));
        if (data.getExt() != null) {
            String videoType = data.getExt().getVideolayout();
            if (!TextUtils.isEmpty(videoType)) {
                String shuP = "直播画面：";
                // Any value other than "horizontal" or "vertical" leaves only the prefix in the
                // label.
                if (videoType.equals("horizontal")) {
                    shuP += "横屏";
                } else if (videoType.equals("vertical")) {
                    shuP += "竖屏";
                }

                textAbs1.setText(shuP);
            }
            String qingxi = "清晰度：";
            // Codes 1 to 3 map to the three definition labels. A code above 3 leaves just the
            // prefix, and zero or a negative code falls back to the same text as code 2.
            if (data.getExt().getDefinition() > 0) {
                switch (data.getExt().getDefinition()) {
                    case 1:
                        qingxi += "标清";
                        break;
                    case 2:
                        qingxi += "高清";
                        break;
                    case 3:
                        qingxi += "超清";
                        break;
                }
                textAbs2.setText(qingxi);
            } else {
                textAbs2.setText("清晰度：" + "高清");
            }
            String pushtype = null;
            if (data.getExt().getPushtype() != null) {

                // Only "2" gives a different label, because "1" and every unknown value map to the
                // same text. With no push type at all, textSort keeps the text it already had.
                switch (data.getExt().getPushtype()) {
                    case "1":
                        pushtype = "流畅";
                        break;
                    case "2":
                        pushtype = "普通";
                        break;
                    default:
                        pushtype = "流畅";
                        break;
                }
                textSort.setText("直播类型：" + pushtype);
            }
            // "live" shows ext's starttime and "pending" shows its reservetime. Both appear as raw
            // values, not formatted like cts, and any other state keeps the cts time.
            if (data.getLivestateNew() != null) {
                switch (data.getLivestateNew()) {
                    case "live":
                        creatTime.setText("创建时间：" + data.getExt().getStarttime());
                        break;
                    case "pending":
                        creatTime.setText("创建时间：" + data.getExt().getReservetime());
                        break;
                }
            }
        }
    }
}
