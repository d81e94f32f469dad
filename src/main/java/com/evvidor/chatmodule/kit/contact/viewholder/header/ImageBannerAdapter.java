/*
 * Adapter for the banner library that shows each BannerData slide as an ImageView filling the
 * slide. Holders are created in code without a layout file. Images load through Glide tied to the
 * given fragment, using either the remote address or the local drawable for each slide.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.viewholder.BannerData;
import com.evvidor.commonlib.util.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<BannerData, ImageBannerAdapter.BannerViewHolder> {
    private Fragment fragment;
    public ImageBannerAdapter(Fragment fragment, List<BannerData> mDatas) {
        super(mDatas);
        this.fragment = fragment;
    }
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills the slide.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new BannerViewHolder(imageView);
    }
    @Override
    public void onBindView(BannerViewHolder holder, BannerData data, int position, int size) {
        // 没有网络图片地址时加载本地资源
        if(TextUtils.isEmpty(data.imageRes)){
            GlideApp.with(fragment).load(data.localRes).into(holder.imageView);
        }else{
            GlideApp.with(fragment).load(data.imageRes).into(holder.imageView);
        }
    }
    /**
     * Inner holder class whose item view is the ImageView itself, so no findViewById is needed.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
