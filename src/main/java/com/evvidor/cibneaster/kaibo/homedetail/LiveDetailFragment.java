/*
 * Shows the detail screen for one live room as two tabbed pages: a video and series page and a
 * goods page. onCreate reads the room id from the arguments. initView wires the ViewPager to a
 * TabPagerAdapter, which asks this fragment through the PagerCallback methods for the page count,
 * titles and page fragments. initData fills the page list and subscribes to a LiveDetailViewModel,
 * whose content updates the title, the tag row and the first page. The pages report their loaded
 * lists back through DetailLiveCallback, which forwards them into the same view model, and the
 * right-hand texts and the floating button open other screens depending on the selected tab.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.adapter.TabPagerAdapter;
import com.evvidor.commonlib.base.module.HomeLiveBaseFragment;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.interfaces.DetailLiveCallback;
import com.evvidor.commonlib.interfaces.PagerCallback;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.LiveDetailTitle;
import com.evvidor.commonlib.widget.LiveDetailView;
import com.evvidor.commonlib.widget.TagsView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailFragment extends HomeLiveBaseFragment implements PagerCallback, DetailLiveCallback {


    private String mediaid;         //直播间ID
    private int pos;
    private final String TAG = "LiveDetailFragment";

    /**
     * Both lists are created here and never reassigned, so the adapter can call getPageCount or
     * getPageTitle before initData fills them without meeting a null list.
     */
    public LiveDetailFragment() {
        mTabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    public static Fragment newInstance(int pos, String mediaid) {
        Fragment fragment = new LiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("mediaid", mediaid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws a NullPointerException.
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
    }


    @Override
    protected void onCreateView(@NonNull View view) {
        // initView must run before initData, because initData uses fm, mAdapter and the views that
        // initView looks up.
        super.onCreateView(view);
        initToolBar(view);
        initView(view);
        initData();
    }

    private LiveDetailView liveDetailView;
    private FragmentManager fm;
    private ViewPager viewPager;
    private TabPagerAdapter mAdapter;
    private LiveDetailTitle liveDetailTitle;
    private HorizontalScrollView tagScrollView;
    private LinearLayout tagLayout;
    private AppBarLayout appBarLayout;

    private void initView(View view) {
        liveDetailView = view.findViewById(R.id.liveDetailView);
        viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager makes the pages nested fragments of this one, so a restored
        // page can find this fragment through getParentFragment() and use it as its callback.
        fm = getChildFragmentManager();
        mAdapter = new TabPagerAdapter(fm, this);
        viewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 5 keeps both pages alive, so switching tabs never
        // destroys a page or drops its loaded list.
        viewPager.setOffscreenPageLimit(5);
        liveDetailView.setViewPager(viewPager);
        liveDetailTitle = view.findViewById(R.id.liveDetailTitle);
        tagScrollView = view.findViewById(R.id.tagScrollView);
        tagLayout = view.findViewById(R.id.tagLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        // Measures the app bar and the tag row once, after the first layout, while the tag row is
        // still shown. The listener is removed so that later height changes made by
        // updateTitleLayout do not overwrite the full height.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHight = appBarLayout.getHeight();
                tagHight = tagScrollView.getHeight();
                appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the video page and any other page is the goods page; each sets its own
                // floating-button label and right-hand tab text.
                if (position == 0) {
                    setSuspensionName("添加视频");
                    liveDetailView.setCurrentTab(position, "付费视频设置");
                } else {
                    setSuspensionName("添加商品");
                    liveDetailView.setCurrentTab(position, "弹窗商品");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The view model is scoped to this fragment, so the pages write to it only through the
        // callback methods below.
        mViewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        mViewModel.getContentLiveData().observe(getViewLifecycleOwner(), detailContentBean -> {
            // Null content values are ignored, so the title and tags keep their last state.
            if (detailContentBean != null) {
                liveDetailTitle.addData(detailContentBean);
                updateDetailContent(detailContentBean);
            }
        });
        mViewModel.getSeriesListLiveData().observe(getViewLifecycleOwner(), detailSeriesItemList -> {
        });
        mViewModel.getGoodsListLiveData().observe(getViewLifecycleOwner(), detailGoodsListItems -> {
        });
        mViewModel.updateMediaid(mediaid);
        // The fragments field outlives the view, so a second pass through initData first removes
        // the pages registered earlier in fm before adding new ones.
        clearFragments();
        // Index 0 is the series page and index 1 is the goods page; both get this fragment as
        // their DetailLiveCallback.
        fragments.add(LiveDetailViewFragment.newInstance(0, mediaid, this));
        fragments.add(LiveDetailViewFragment.newInstance(1, mediaid, this));
        mTabs.clear();
        mTabs.add("视频");
        mTabs.add("商品");
        // Resets the tab strip to the first tab and makes it reread mTabs, which now holds two
        // titles.
        liveDetailView.getTabLayout().setCurrentTab(0);
        liveDetailView.getTabLayout().notifyDataSetChanged();
        liveDetailView.setCurrentTab(0, "付费视频设置");
        liveDetailView.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand text opens a different screen per tab and passes the room id as a
                // string.
                if (liveDetailView.getTabLayout().getCurrentTab() == 0) {
                    ARouter.getInstance().build("/MainModule/PayVideoSettingActivity").withString("mediaid", mediaid).navigation();
                } else if (liveDetailView.getTabLayout().getCurrentTab() == 1) {
                    ARouter.getInstance().build("/MainModule/LiveShowGoodsActivity").withString("mediaid", mediaid).navigation();
                }
            }
        });
        liveDetailView.getRightText2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second right-hand text acts only on the goods tab (tab 1), where it asks
                // whether to clear the goods currently popped up.
                if (liveDetailView.getTabLayout().getCurrentTab() != 0) {
                    if (liveDetailView.getTabLayout().getCurrentTab() == 1) {
                        clearGoodsDialog();
                    }
                }
            }
        });
        // Notified last, once mTabs and fragments both hold two entries, so getPageCount (2) and
        // getPageItem agree.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除所有frag
     */
    private void clearFragments() {
        if (fragments != null) {
            // All pages are removed in one transaction, and executePendingTransactions applies it
            // at once, so the removal is done before new pages are added to the same manager. On
            // the first call the list is empty and the transaction removes nothing.
            FragmentTransaction beginTransaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                beginTransaction.remove(fragment);
            }
            beginTransaction.commit();
            fm.executePendingTransactions();
        }
        fragments.clear();
        // Until new pages are added, the pager sees a count from mTabs while fragments is empty.
        mAdapter.notifyDataSetChanged();
    }

    private void initToolBar(View view) {
    }

    @Override
    protected boolean addEventBus() {
        return false;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.home_detail_frag_layout;
    }


    @Override
    protected void suspensionImgOnClick() {
        // getDetailContent() stays null until content has loaded, so the button only shows a
        // loading toast until then.
        if (mViewModel.getDetailContent() == null) {
            Toast.makeText(getContext(), "数据加载中", Toast.LENGTH_SHORT).show();
            return;
        }
        if (liveDetailView.getTabLayout().getCurrentTab() == 0) {
            // mediaid must hold a decimal integer here; otherwise Integer.parseInt throws a
            // NumberFormatException, which this method does not catch.
            ARouter.getInstance().build("/MainModule/CreateLiveMsgActivity")
                    .withInt("mediaid", Integer.parseInt(mediaid))
                    .navigation();
        } else {
            ARouter.getInstance().build("/MainModule/SelectCommodityActivity")
                    .withInt("mediaid", Integer.parseInt(mediaid))
                    .withBoolean("datail_update", true)
                    .navigation();
        }
    }

    private LiveDetailViewModel mViewModel;

    /*下列为接口PagerCallback的实现*/
    private List<String> mTabs;
    private List<LiveDetailViewFragment> fragments;


    @Override
    public int getPageCount() {
        // The count comes from mTabs, but getPageItem indexes fragments, so both lists must keep
        // the same size.
        return mTabs.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Any position outside 0..size-1, such as -1, returns an empty title instead of throwing.
        if (mTabs.size() > position && position >= 0) {
            return mTabs.get(position);
        } else {
            return "";
        }
    }

    @Override
    public Fragment getPageItem(int position) {
        // There is no bounds check; a position at or beyond fragments.size() throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    /**
     * Both values are set once by the layout listener in initView and are 0 until that listener
     * has run.
     */
    private int layoutHight;
    private int tagHight;

    private void updateDetailContent(DetailContentBean detailContentBean) {
        updateTags(detailContentBean);
        addDetailContent(detailContentBean);
    }

    private void updateTags(DetailContentBean detailContentBean) {
        // A null bean, null tags or an empty tag list all hide the tag row and shrink the app bar.
        if (detailContentBean == null || detailContentBean.getTags() == null || detailContentBean.getTags().size() == 0) {
            updateTitleLayout(View.GONE);
        } else {
            updateTitleLayout(View.VISIBLE);
            List<String> mTags = detailContentBean.getTags();
            TagsView tagsView;
            // Old tag views are removed first, so repeated content updates do not stack duplicate
            // tags.
            tagLayout.removeAllViews();
            for (int i = 0; i < mTags.size(); i++) {
                String tag = mTags.get(i);
                // Blank tags are skipped, but the loop index still goes to TagsView; tags ["a",
                // "", "b"] give views with indices 0 and 2.
                if (tag == null || tag.equals("")) {
                    continue;
                }
                tagsView = new TagsView(getContext(), i, tag);
                tagLayout.addView(tagsView);
            }
        }
    }

    private void updateTitleLayout(int visibility) {
        tagScrollView.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // Shown gives the full measured height; hidden subtracts the tag row. For example, 600 and
        // 120 give 480.
        if (visibility == View.VISIBLE) {
            layoutParams.height = layoutHight;
        } else {
            layoutParams.height = layoutHight - tagHight;
        }
        appBarLayout.setLayoutParams(layoutParams);
    }

    private void addDetailContent(DetailContentBean bean) {
        if (bean == null) return;
        // The bean goes to page 0 only while the pager is not yet visible; once it is visible,
        // later contents still update the title and tags but skip this branch.
        if (viewPager.getVisibility() != View.VISIBLE) {
            viewPager.setVisibility(View.VISIBLE);
            if (fragments.size() > 0) {
                LiveDetailViewFragment fragment = fragments.get(0);
                fragment.updateDetailContent(bean);
            }
        }
    }


    /**
     * 接受到添加的系列列表
     *
     * @param size 系列数量
     */
    @Override
    public void setDataSzie(int size) {
        // liveDetailTitle is set in initView, so a page report that arrives before the view exists
        // is dropped.
        if (liveDetailTitle != null)
            liveDetailTitle.updateSeris(size);
    }

    /**
     * 接受到添加的系列列表
     *
     * @param data 系列列表
     */
    @Override
    public void setSeriesList(List<DetailSeriesItem> data) {
        // Only stored in the view model; the series observer registered in initData does nothing
        // with it.
        mViewModel.setSeriesList(data);
    }

    /**
     * 接受到添加的商品列表
     */
    @Override
    public void setGoodsList(List<DetailGoodsListItem> data) {
        mViewModel.setGoodsList(data);
    }

    @Override
    public void detailRefresh() {
        // Sending the same room id to the view model again is how the host reloads the detail
        // content.
        mViewModel.updateMediaid(mediaid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view model's data when the fragment itself is destroyed, not just its view.
        mViewModel.clearData();
    }

    private void clearGoodsDialog() {
        String groupId;
        // Before content has loaded there is no group id, and null is passed on to the chat call.
        DetailContentBean detailContentBean = mViewModel.getDetailContent();
        if (detailContentBean != null) {
            groupId = detailContentBean.getLiveroomNew();
        } else {
            groupId = null;
        }
        // A final copy is needed because the anonymous dialog callback below captures it.
        final String finalGroupId = groupId;
        new MaterialDialog.Builder(mContext)
                .contentColor(getResources().getColor(R.color.black))
                .content("是否取消当前已弹出商品")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Runs only when the positive button is pressed. It sends the clear
                        // message with the group id, the room id and the stored nickname.
                        ChatManager.Instance().goodsClearSendmsg(finalGroupId, mediaid, SPUtil.getInstance().getNickname());
                    }
                })
                .negativeColor(getResources().getColor(R.color.gray7))
                .positiveColor(getResources().getColor(R.color.text_color))
                .positiveText("确认")
                .negativeText("取消")
                .show();
    }
}
