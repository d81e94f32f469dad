/*
 * Shows one media-platform search result in a row and forwards taps on it. onBind fills the media
 * id, category, name, cover image and creation time from a MediaplatformBean. It clears each text
 * that is absent, so a recycled row keeps nothing from its previous item. The action button shows
 * either the published label with no listener or its original label with a click handler,
 * depending on the bean's falg. Taps on the row and on the button both reach the single
 * OnkeyViewClick set through addCompanyViewClick. That listener is looked up at tap time, so it
 * may be set before or after binding.
 */
package com.evvidor.usermodule.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.commonlib.util.YeziUtils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.MediaplatformBean;

public class OnKeyViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected RecyclerView.Adapter adapter;
    private RelativeLayout contactLinearLayout;
    private ImageView portraitImageView;
    private TextView nameTextView;
    private TextView onkeyText1;
    private TextView onkeyText2;
    private TextView onkeyText3;
    private TextView onkeyText4;
    private Button buttonYes;
    /**
     * The label the layout gives the button, kept so a recycled row that showed the published text
     * can be restored in onBind.
     */
    private CharSequence buttonYesText;
    public View line;
    /**
     * Null until addCompanyViewClick is called; taps are dropped while it is null.
     */
    private OnkeyViewClick onkeyViewClick;
    /**
     * The bean from the latest onBind, returned by getBindContact.
     */
    protected MediaplatformBean mediaplatformBean;

    public OnKeyViewHolder(Context context, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;

        contactLinearLayout = itemView.findViewById(R.id.contactLinearLayout);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        onkeyText1 = itemView.findViewById(R.id.onkeyText1);
        onkeyText2 = itemView.findViewById(R.id.onkeyText2);
        onkeyText3 = itemView.findViewById(R.id.onkeyText3);
        onkeyText4 = itemView.findViewById(R.id.onkeyText4);
        buttonYes = itemView.findViewById(R.id.buttonYes);
        // Read here, before any bind can change the label.
        buttonYesText = buttonYes.getText();
        line = itemView.findViewById(R.id.line);
    }

    /**
     * Replaces any listener on view with one that reports view's own id and the given bean, so the
     * receiver can tell the row from the button.
     */
    private void setOnclickListener(View view, final MediaplatformBean mediaplatformBean) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //在这里可以回调给接口类型变量
                if (onkeyViewClick != null) {
                    onkeyViewClick.clickView(view.getId(), mediaplatformBean);
                }
            }
        });
    }

    /**
     * The keyword may be null; the name is then shown without highlighting. Media id, category and
     * creation time are cleared when absent.
     */
    public void onBind(String keyword, MediaplatformBean mediaplatformBeans) {
        // Called on the bean before any of its getters are read here.
        mediaplatformBeans.addData();
        mediaplatformBean = mediaplatformBeans;
        Log.d("OnKeyViewHolder", "getId---------:::" + mediaplatformBeans.getMediaid());
        if (!TextUtils.isEmpty(mediaplatformBeans.getMediaid())) {
            String OnkerText3 = "媒体ID ：" + mediaplatformBeans.getMediaid();
            // The id itself is passed as the match term, not the user's keyword, so the part of
            // the label matched is the id, coloured black.
            onkeyText3.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black), 0, OnkerText3, mediaplatformBeans.getMediaid()));
        } else {
            onkeyText3.setText("");
        }

        if (!TextUtils.isEmpty(mediaplatformBeans.getCatname())) {
            String OnkerText5   =mediaplatformBeans.getCatname();
            String OnkerText2 = "分类：" + OnkerText5;
            // Likewise the category name is the match term inside the label that starts with
            // "分类：".
            onkeyText2.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black), 0, OnkerText2, OnkerText5));
        } else {
            onkeyText2.setText("");
        }
        //搜索姓名
        if (mediaplatformBeans.getName() != null) {
            // A null keyword shows the name as plain text.
            if (keyword != null) {
                nameTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.blue), 0, mediaplatformBeans.getName(), keyword));
            } else {
                nameTextView.setText(mediaplatformBeans.getName());
            }
        } else {
            // Only a null name gets this fallback.
            nameTextView.setText("未知");
        }


        // The placeholder drawable shows while loading and is reused on failure; the 6dp corner
        // radius is passed both to the transform and to CircleBitmapTarget.
        GlideApp.with(context).asBitmap().load(mediaplatformBeans.getImgUrl()).error(R.drawable.company_logo_header).placeholder(R.drawable.company_logo_header).transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                .into(new CircleBitmapTarget(portraitImageView, Utils.dip2Px(context, 6)));


        if (!TextUtils.isEmpty(mediaplatformBeans.getMtime())) {
            onkeyText1.setText("创建时间：" + mediaplatformBeans.getMtime());
        } else {
            onkeyText1.setText("");
        }
        // Published items (falg 1) only get the label, and any earlier button listener is removed.
        // Other values keep the button clickable with its original label.
        if (mediaplatformBeans.falg == 1) {
            buttonYes.setText("已发布");
            buttonYes.setOnClickListener(null);
        } else {
            buttonYes.setText(buttonYesText);
            setOnclickListener(buttonYes, mediaplatformBeans);
        }
        // The row itself stays clickable whether or not the item is published.
        setOnclickListener(contactLinearLayout, mediaplatformBeans);
    }

    /**
     * Null until the first onBind.
     */
    public MediaplatformBean getBindContact() {
        return mediaplatformBean;
    }


    /**
     * view receives the resource id of the tapped view, either the row container or the button.
     */
    public interface OnkeyViewClick {
        void clickView(int view, MediaplatformBean mediaplatformBean);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void addCompanyViewClick(OnkeyViewClick onkeyViewClick) {
        this.onkeyViewClick = onkeyViewClick;
    }


}
