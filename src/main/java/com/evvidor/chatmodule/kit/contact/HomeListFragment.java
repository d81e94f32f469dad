/*
 * Extends the home fragment with a portal toolbar, a loading spinner, company setup and live-video
 * launching. onCreateView registers for EventBus events, lets the parent build the view, then
 * wires the company observers, inflates the toolbar and adds the spinner, which stays until
 * loadComponentByAsc removes it. The company-list observer picks a default company, saves it and
 * posts a ChangeCompanyEvent that this same fragment receives to reload its data, and requests
 * friend lists. With no companies it shows the add-company panel and an invitation or search
 * dialog. EPG start events become a VideoBean and go to one of three player screens by media type.
 */
package com.evvidor.chatmodule.kit.contact;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.Sdk;
import cn.evvidor.mob.data.EpgStartActivityBean;
import cn.evvidor.mob.ui.home.HomeFragment;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamAddDialog;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamSearchDialog;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.viewmodel.CompanyInvitationViewModel;
import com.evvidor.commonlib.viewmodel.CompanyViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFragment extends HomeFragment {

    private final String TAG = "HomeListFragment";
    /**
     * Set only from addProgressBar until loadComponentByAsc removes the spinner and nulls the
     * field.
     */
    private ProgressBar mProgressBar;
    /**
     * Created on the first non-empty invitation list and then reused, getting later lists through
     * updateData instead of a new dialog.
     */
    private TeamAddDialog teamAddDialog;
    private TeamSearchDialog teamSearchDialog = null;
    private CompanyInvitationViewModel companyInvitationViewModel;
    private CompanyViewModel companyViewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment when its view is recreated, while
        // onDestroy unregisters once; EventBus throws if an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The toolbar and spinner are added to mRoot only after the parent has created the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNO1();
        addTitle(mRoot);
        addProgressBar();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        // Runs on the main thread, and also fires for the event this fragment posts from initNO1
        // when it switches the default company, so a switch reloads the home data.
        Log.d("54007", "changeCompanyCallBack::");
        updateData(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void epgStartActivityCallBack(EpgStartActivityBean bean) {
        Log.d("54007", "epgStartActivityCallBack::");
        IntentParamData intentParamData = null;
        // Any null or missing step, including a bundle without the key, falls through to the toast
        // below.
        if (bean != null && bean.intent != null) {
            Bundle bundle = bean.intent.getBundleExtra("cloud_epg_page_bundle_param");
            if (bundle != null && bundle.containsKey("cloud_epg_bundle_intent_param_key")) {
                intentParamData = (IntentParamData) bundle.getSerializable("cloud_epg_bundle_intent_param_key");
                if (intentParamData != null) {
                    // Built with an empty first value and a fixed 1 as the last argument; only the
                    // media type decides which screen opens.
                    VideoBean videoBean = new VideoBean("", intentParamData.getPackageId(), intentParamData.getMediaid(), intentParamData.getMediatype(), 1);
                    Log.d("54007", "getMediatype::" + videoBean.getMediatype() + "----toString::" + videoBean.toString());
                    // For example, "channellive" goes to the RTMP player with isPort false, while
                    // "eventlive" and any unrecognised type both end in startLiveActivity.
                    switch (videoBean.getMediatype()) {
                        case "edulive":
                            //教学云直播
                            startLiveActivityEdulive(videoBean);
                            break;
                        case "channellive":
                            //电台电视台
                            startLiveActivityTvlive(videoBean);
                            break;
                        case "eventlive":
                            startLiveActivity(videoBean);
                            break;
                        default:
                            startLiveActivity(videoBean);
                            break;
                    }
                }
            }
        }
        if (intentParamData == null) {
            Toast.makeText(getActivity(), "参数异常", Toast.LENGTH_SHORT).show();
        }
    }


    private void addTitle(ViewGroup mRoot) {
        if (mRoot != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With a non-null root, inflate attaches the toolbar layout to mRoot and returns mRoot
            // itself, so the lookup below searches the whole root.
            View tv = inflater.inflate(R.layout.toolbar_fragment_home_msg, mRoot);
            // The host activity must be a BaseActivity, since the toolbar is set up through its
            // initToolBar with the portal title.
            Toolbar toolbar = tv.findViewById(R.id.toolbar);

            ((BaseActivity) requireActivity()).initToolBar(toolbar, false, "门户");
        }
    }

    private void addProgressBar() {
        Log.d("HomeListFragment", "mRoot--->>" +mRoot);
        // Unlike addTitle, there is no null check here; mRoot must exist and carry margin layout
        // params for the cast below.
        mRoot.setBackgroundColor(getResources().getColor(R.color.white));
        ViewGroup.MarginLayoutParams as = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
        // Leaves 50 dp free at the bottom of the root, converted to pixels by UIUtils.dip2Px.
        as.bottomMargin = UIUtils.dip2Px(50);
        mProgressBar = new ProgressBar(getContext(), null,android.R.attr.progressBarStyleSmallInverse);
        // Full width and 50 pixels tall.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 0, 0);
        mProgressBar.setLayoutParams(lp);
        // Places the spinner near the vertical middle: with a window height of 1920 the integer
        // arithmetic gives 1920 / 2 - 50 = 910 pixels.
        mProgressBar.setY(BaseApplication.heightWindow / 2 - 50);
        mRoot.addView(mProgressBar);

    }

    @Override
    public boolean loadComponentByAsc() {
        Log.d("HomeListFragment", "loadComponentByAsc--->>");
        // The spinner is taken off screen when components start loading, before the parent does
        // the loading.
        mRoot.removeView(mProgressBar);
        mProgressBar = null;
        return super.loadComponentByAsc();
    }


    /**
     * These overrides only delegate to the parent and add no behavior.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }




    private void initNO1() {
        companyInvitationViewModel = ViewModelProviders.of(this).get(CompanyInvitationViewModel.class);
        companyViewModel = ViewModelProviders.of(this).get(CompanyViewModel.class);
        companyViewModel.getCompanyLiveData().observe(getViewLifecycleOwner(), companies -> {
            // Companies count as present when the list is non-empty or CorpManager already holds
            // some; a null list always takes the empty branch.
            if (companies != null && (companies.size() != 0 || CorpManager.getIns().getCompanyListSize() != 0)) {
                //切换默认 corp
                if (!companies.isEmpty() && (addCompanyRL.getVisibility() == View.VISIBLE || SPUtil.getInstance().getCorpid() == 0)) {
                    ResponseCorpInfoBean childAt = companies.get(0);
                    SPUtil.getInstance().changeSP(childAt);
                    CorpManager.getIns().updateCorpId(String.valueOf(childAt.getCorpid()), String.valueOf(childAt.getSubid()));
                    Sdk.configCorpId(String.valueOf(childAt.getCorpid()));
                    EventBus.getDefault().post(new ChangeCompanyEvent(childAt.getCorpid(), childAt.getCorpname()));
                    ChatManagerUtils.Instance().getMyFriendListFromRemote(false, String.valueOf(childAt.getCorpid()), String.valueOf(childAt.getSubid()), null);
                } else if (!companies.isEmpty()) {
                    ChatManagerUtils.Instance().getMyFriendListFromRemote(false, String.valueOf(companies.get(companies.size() - 1).getCorpid()), String.valueOf(companies.get(companies.size() - 1).getSubid()), null);
                }
                // Requests friend lists for each company whose corp id is not yet in
                // getCorpidList.
                for (int i = 0; i < companies.size(); i++) {
                    ResponseCorpInfoBean companyBean = companies.get(i);
                    if (!ChatManagerUtils.Instance().getCorpidList.contains(companyBean.getCorpid())) {
                        ChatManagerUtils.Instance().getMyFriendListFromRemote(false, String.valueOf(companyBean.getCorpid()), String.valueOf(companyBean.getSubid()), null);
                    }
                }
                // Hiding the panel means later updates switch companies only if the stored id is
                // 0.
                addCompanyRL.setVisibility(View.GONE);
            } else {
                // No companies: shows the add-company panel and watches pending invitations.
                noCompanyText.setText("暂无数据");
                addCompanyRL.setVisibility(View.VISIBLE);
                companyInvitationViewModel.getCompanyInvitationData().observe(getViewLifecycleOwner(), companyInvitationBeans -> {
                    // Invitations open the add dialog; with none, the search dialog is created
                    // once and shown only when not already showing.
                    if (companyInvitationBeans != null && companyInvitationBeans.size() != 0) {
                        if (teamAddDialog == null) {
                            teamAddDialog = new TeamAddDialog(getActivity(), companyInvitationViewModel, companyInvitationBeans);
                        }else{
                            teamAddDialog.updateData(companyInvitationBeans);
                        }
                        teamAddDialog.show();
                    } else {
                        if (teamSearchDialog == null) {
                            teamSearchDialog = new TeamSearchDialog(getActivity());
                        }
                        if (!teamSearchDialog.isShowing()) {
                            teamSearchDialog.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 直播
     *
     * @param videoBean 直播mInfo
     */
    private void startLiveActivityEdulive(VideoBean videoBean) {
        // Opens the classroom screen, passing the bean under "live_video_data", the key all three
        // launchers use.
        ARouter.getInstance().build("/ClassRoomModule/ui/room/ClassRoomActivity").withParcelable("live_video_data",videoBean).navigation();
    }


    /**
     * 直播
     *
     * @param videoBean 直播mInfo
     */
    private void startLiveActivityTvlive(VideoBean videoBean) {
        // Opens the RTMP player with isPort set to false.
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity").withParcelable("live_video_data", videoBean).withBoolean("isPort", false).navigation();
    }

    /**
     * 直播
     *
     * @param videoBean 直播mInfo
     */
    private void startLiveActivity(VideoBean videoBean) {
        // Default video screen, opened with is_show_info set to false.
        ARouter.getInstance().build("/MaterialModule/AGVideoActivity").withParcelable("live_video_data", videoBean).withBoolean("is_show_info", false).navigation();
    }

}
