/*
 * Header row that shows a one-slide image banner sized to the screen width and opens HomeActivity
 * when tapped. The constructor sets up the banner once: lifecycle observer, indicator, rounded
 * corners and size. Each bind builds a new adapter whose single slide takes a local drawable
 * chosen by the value's corp id, then registers this holder as the click listener and starts the
 * banner.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.evvidor.mob.ui.home.HomeActivity;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.BannerValue;
import com.evvidor.chatmodule.kit.contact.viewholder.BannerData;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShowcaseViewHolder extends HeaderViewHolder<BannerValue> implements OnBannerListener {
    private final Banner banner;

    public ShowcaseViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        this.banner = itemView.findViewById(R.id.banner);
        this.banner.addBannerLifecycleObserver(fragment);//添加生命周期观察者
        this.banner.setIndicator(new CircleIndicator(fragment.getContext()));
        this.banner.setBannerRound( UIUtils.dip2Px(5));
        // The width is the screen width minus 32 dp; at 1080 px and 3x density that is 1080 - 96 =
        // 984 px. requireNonNull throws if the fragment has no context.
        int width = fragment.getResources().getDisplayMetrics().widthPixels - Utils.dip2Px(Objects.requireNonNull(fragment.getContext()), 32);
        // This gives a 343:120 aspect ratio, so a 984 px width yields 984 * 120 / 343 = 344 px of
        // height.
        setWidthHeightWithRatio(this.banner, width, 343, 120);
    }

    @Override
    public void onBind(BannerValue bannerValue) {
        List<BannerData> mDatas = new ArrayList<>();
        BannerData bannerData = new BannerData();
        // One corp id selects its own drawable, and every other id gets the default one.
        if(bannerValue.getCorpid() == 21043){
            bannerData.localRes = R.drawable.banner_dfsx;
        }else {
            bannerData.localRes = R.drawable.banner_ggdf;
        }
        mDatas.add(bannerData);
        // Each bind sets a new adapter, replacing the previous slides.
        ImageBannerAdapter adapter = new ImageBannerAdapter(fragment, mDatas);
        this.banner.setAdapter(adapter);
        this.banner.setOnBannerListener(this);
        banner.start();
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // data and position are ignored, so every slide opens the same activity from the fragment.
        Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Sets the view to viewWidth and a height scaled by ratioViewHeight over ratioViewWidth.
     * Integer division truncates the height. A width of zero or less falls back to the view's
     * current width. Without existing layout params the view is left unchanged, and a
     * ratioViewWidth of zero throws.
     */
    public static void setWidthHeightWithRatio(View view, int width, int ratioViewWidth, int ratioViewHeight) {
        int viewWidth;
        if (width > 0)
            viewWidth = width;
        else viewWidth = view.getWidth();
        int height = viewWidth * ratioViewHeight / ratioViewWidth;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = viewWidth;
            view.setLayoutParams(layoutParams);
        }
    }
}
