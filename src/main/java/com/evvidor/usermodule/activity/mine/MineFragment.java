/*
 * Shows the signed-in user's personal center: avatar, name, account, company title and a storage
 * bar, plus menu rows that open other screens. On setup the fragment binds views, registers for
 * EventBus company-change events and watches company invitations to toggle an alert dot. initData
 * then asks the presenter for company and user info and starts an upgrade check. The presenter
 * calls back showCorpName and showUserInfo, and showUserInfo in turn requests the storage figures
 * that showSpace draws. The profile and settings screens return through request code 54444, which
 * sends the user back to the login screen.
 */
package com.evvidor.usermodule.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.ImageLoader;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.UIUtils;
import com.evvidor.commonlib.viewmodel.CompanyInvitationViewModel;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.AboutActivity;
import com.evvidor.usermodule.activity.AddCompanyActivity;
import com.evvidor.usermodule.activity.CompanyChangeActivity;
import com.evvidor.usermodule.activity.FeedBackActivity;
import com.evvidor.usermodule.activity.SettingsActivity;
import com.evvidor.usermodule.activity.UserInfoActivity;
import com.evvidor.usermodule.activity.login.LoginActivity;
import com.evvidor.usermodule.activity.rtmprecord.RtmpRecordActivity;
import com.evvidor.usermodule.upgrade.HostUpgradeManager;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des：个人中心
 */
public class MineFragment extends BaseFragment<IMineContract.Presenter> implements IMineContract.View, View.OnClickListener {

    private RelativeLayout rl_company_change;
    private RelativeLayout rl_add_company;
    private LinearLayout ll_user_info;
    private ImageView ivHeader;
    private Toolbar toolbar;
    private TextView tvName, tvAccount;
    private TextView tv_company_title;
    private ImageView iv_sex_icon;
    private View rl_clear_options;
    private View itme2;
    private View itme3;
    private RelativeLayout rl_live_options;
    private View rl_settings_options;
    private View rl_commit_about;
    private View rl_commit_feedback;
    private View rl_recycle_options;
    private View rl_meeting_entrance;
    private View rl_live_entrance;
    private View rl_msg_options;
    /**
     * Scoped to this fragment; its invitation list drives only the visibility of alertIcon.
     */
    private CompanyInvitationViewModel companyInvitationViewModel;
    private View alertIcon;
    private View rl_settings_my_liverooms;
    private View rl_settings_live_authentication;

    //空间
    private TextView text_space;
    private ProgressBar progress_bar_space;

    /**
     * 1024 * 1024 * 1024 is 1073741824, which still fits in an int before it widens to long.
     * toFileSizeString compares byte counts against these three thresholds.
     */
    public final long GB = 1024 * 1024 * 1024;//定义GB的计算常量
    public final long MB = 1024 * 1024;//定义MB的计算常量
    public final long KB = 1024;//定义KB的计算常量

    public static MineFragment newInstance() {
        return new MineFragment();
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_mime;
    }

    @Override
    protected void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolBar(toolbar, false, "我的");
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy. While registered, changeCompanyCallBack
        // receives ChangeCompanyEvent on the main thread.
        EventBus.getDefault().register(this);

        ivHeader = view.findViewById(R.id.ivHeader);
        tvName = view.findViewById(R.id.tvName);
        tvAccount = view.findViewById(R.id.tvAccount);
        tv_company_title = view.findViewById(R.id.tv_company_title);
        iv_sex_icon = view.findViewById(R.id.iv_sex_icon);

        ll_user_info = view.findViewById(R.id.ll_user_info);

        rl_live_options = view.findViewById(R.id.rl_live_options);

        rl_settings_options = view.findViewById(R.id.rl_settings_options);
        rl_settings_my_liverooms = view.findViewById(R.id.rl_settings_my_liverooms);
        rl_settings_live_authentication = view.findViewById(R.id.rl_settings_live_authentication);
        rl_commit_about = view.findViewById(R.id.rl_commit_about);
        rl_commit_feedback = view.findViewById(R.id.rl_commit_feedback);
        rl_recycle_options = view.findViewById(R.id.rl_recycle_options);
        rl_company_change = view.findViewById(R.id.rl_company_change);
        rl_add_company = view.findViewById(R.id.rl_add_company);
        alertIcon = view.findViewById(R.id.alertIcon);

        //空间
        text_space = view.findViewById(R.id.text_space);
        progress_bar_space = view.findViewById(R.id.progress_bar_space);


        // Each row's layout must contain leftNameView and leftIconView TextViews, which initItem
        // fills in with the title and icon.
        initItem(rl_settings_options, "设置", R.drawable.icon_mine_setting);
        initItem(rl_settings_my_liverooms, "我的直播间", R.drawable.icon_mine_liverooms);
        initItem(rl_settings_live_authentication, "主播认证状态", R.drawable.icon_mine_authentication);
        initItem(rl_commit_about, "关于CIBN开播", R.drawable.icon_mine_about);
        initItem(rl_commit_feedback, "意见反馈", R.drawable.icon_mine_opinion);
        initItem(rl_recycle_options, "回收站", R.drawable.icon_mine_recycle);

        // Every row shares onClick, which checks the login state before opening anything.
        ll_user_info.setOnClickListener(this);
        rl_live_options.setOnClickListener(this);
        rl_settings_options.setOnClickListener(this);
        rl_settings_my_liverooms.setOnClickListener(this);
        rl_settings_live_authentication.setOnClickListener(this);
        rl_commit_about.setOnClickListener(this);
        rl_commit_feedback.setOnClickListener(this);
        rl_recycle_options.setOnClickListener(this);
        rl_company_change.setOnClickListener(this);
        rl_add_company.setOnClickListener(this);

        companyInvitationViewModel = ViewModelProviders.of(this).get(CompanyInvitationViewModel.class);
        companyInvitationViewModel.getCompanyInvitationData().observe(this, data -> {
            // Any non-empty invitation list shows the alert dot; a null or empty list hides it.
            if (data != null && data.size() > 0) {
                alertIcon.setVisibility(View.VISIBLE);
            } else alertIcon.setVisibility(View.GONE);
        });

    }

    @Override
    protected void initData() throws NullPointerException {
        // These are two independent requests whose results arrive via showCorpName and
        // showUserInfo. showUserInfo then triggers the storage request, so space depends on the
        // second call succeeding.
        presenter.getUserInfoFromCorp();
        presenter.getUserInfo();

        //获取可切换公司列表
        CorpManager.getIns().getCompanyList();
        updateApp();
    }

    /**
     * Asks HostUpgradeManager for an upgrade check and calls checkUpgrade(1) from inside that
     * check's callback. The second call therefore runs only after the first has called back.
     */
    private void updateApp() {
        HostUpgradeManager.getIns().checkUpgrade(result -> {
            HostUpgradeManager.getIns().checkUpgrade(1);
        });
    }


    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // A login state of 0 blocks every row. It shows a toast and routes to the login screen by
        // its ARouter path instead of opening the tapped item.
        if (SPUtil.getInstance().getLoginState() == 0) {
            Toast.makeText(getActivity(), "还未登录", Toast.LENGTH_SHORT).show();

            ARouter.getInstance().build("/UserModule/LoginActivity").navigation();
            return;
        }

        if (viewId == R.id.ll_user_info) {//用户个人信息
            // Request code 54444 is shared with settings. onActivityResult treats RESULT_OK from
            // either screen as a return to login.
            startActivityForResult(new Intent(mContext, UserInfoActivity.class), 54444);
        } else if (viewId == R.id.rl_live_options) {//录屏直播
            startActivity(new Intent(mContext, RtmpRecordActivity.class));
        } else if (viewId == R.id.rl_settings_options) {//设置
            startActivityForResult(new Intent(mContext, SettingsActivity.class), 54444);
        } else if (viewId == R.id.rl_commit_feedback) {//意见反馈
            startActivity(new Intent(mContext, FeedBackActivity.class));
        } else if (viewId == R.id.rl_recycle_options) {//回收站
            // Passes the host activity as the navigation context, unlike the other ARouter routes
            // here.
            ARouter.getInstance().build("/MaterialModule/RecyclebinActivity").navigation(getActivity());
        } else if (viewId == R.id.rl_settings_my_liverooms) {//我的直播间
            ARouter.getInstance().build("/MainModule/MyLiveDetailActivity").navigation();
        } else if (viewId == R.id.rl_settings_live_authentication) {//主播认证状态
            ARouter.getInstance().build("/CommonLib/kaibo/PeopleAnchorActivity").navigation();
        } else if (viewId == R.id.rl_commit_about) {//关于
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (viewId == R.id.rl_company_change) {//切换公司
            startActivity(new Intent(mContext, CompanyChangeActivity.class));
        } else if (viewId == R.id.rl_add_company) {//添加公司
            startActivity(new Intent(mContext, AddCompanyActivity.class));
        }
    }


    @Override
    public void showMsg(String msg) {
        // msg must be non-null. Only this exact server text clears the displayed profile; any
        // other message is just toasted.
        if (msg.equals("token参数错误")) {//token错误时清空页面上的用户信息
            Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();

            showUserEmpty();
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setPresenter(IMineContract.Presenter presenter) {
        // When handed null, creates a MinePresenter bound to this fragment.
        if (presenter == null) {
            this.presenter = new MinePresenter(this);
        }
    }

    @Override
    public void showUserInfo(String headImgUrl, String nickname, String sex, String emailOrNickname, String uname) {
        // Loads the avatar as a bitmap, centre-cropped and rounded by the header corner radius. A
        // null URL, a failed load and a pending load all show default_header.
        GlideApp.with(getContext())
                .asBitmap()
                .load(headImgUrl)
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .fallback(R.drawable.default_header)
                .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
                .into(new CircleBitmapTarget(ivHeader, UIUtils.getHeaderCorner()));
        tvName.setText(nickname);
        // A blank uname (null, empty or whitespace only) falls back to emailOrNickname. For
        // example, uname " " shows the nickname or email instead.
        String account = !StringUtils.isBlank(uname) ? uname : emailOrNickname;
        tvAccount.setText("用户名：" + account);

        // Storage is requested only after user info arrives, so a failed user-info call leaves the
        // space bar unset.
        presenter.getSpace();

    }

    @Override
    public void showCorpName(String companyName) {

        // A null or empty name falls back to the company name last saved in SPUtil.
        String corpName = (companyName == null || companyName.equals("")) ? SPUtil.getInstance().getCorpName() : companyName;

        tv_company_title.setText(corpName);

    }

    @Override
    public void showSpace(String total, String used) {

        // Both strings must be decimal integer byte counts; Long.parseLong throws
        // NumberFormatException otherwise.
        double usedSize = Long.parseLong(used);
        double totalSize = Long.parseLong(total);

        // A zero total skips the division and shows an empty bar. Otherwise the percentage is
        // truncated: used 1536 of total 4096 gives 37.5, and the bar is set to 37.
        if ("0".equals(total)) {
            progress_bar_space.setProgress(0);
        } else {
            progress_bar_space.setProgress((int) (usedSize / totalSize * 100));
        }

        // Shows used over total, each in its own unit, e.g. "1.50K/4.00K".
        text_space.setText(toFileSizeString((long) usedSize) + "/" + toFileSizeString((long) totalSize));
    }

    /**
     * Picks the largest unit not above size and formats it with two decimals; bytes are shown
     * without decimals. For example, 512 gives "512B", 1536 gives 1536/1024 = 1.5 and "1.50K", and
     * 3221225472 gives "3.00G".
     */
    public String toFileSizeString(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String fileSizeString = "";
        if (size < KB) {
            fileSizeString = size + "B";
        } else if (size < MB) {
            fileSizeString = decimalFormat.format((double) size / KB) + "K";
        } else if (size < GB) {
            fileSizeString = decimalFormat.format((double) size / MB) + "M";
        } else {
            //否则以GB为单位
            fileSizeString = decimalFormat.format((double) size / GB) + "G";
        }
        return fileSizeString;
    }

    /**
     * @des 显示头像默认图片
     */
    private void showUserEmpty() {
        // Loads an empty path so the placeholder images show, then resets the text fields and the
        // sex icon to their defaults.
        ImageLoader.loadCenterCrop(getActivity(), "", ivHeader, R.color.viewBackground, R.drawable.icon_temp2);
        tvName.setText("");
        tvAccount.setText("");
        iv_sex_icon.setImageResource(R.drawable.icon_male);
        tv_company_title.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {

        // Re-fetches company and user info, which also re-runs the storage request through
        // showUserInfo.
        presenter.getUserInfoFromCorp();
        presenter.getUserInfo();
        // Stores the root "/" as the current path when the company changes.
        SPUtil.getInstance().setCurPath("/");

        // The title is set at once from the event, and a null name clears it. showCorpName
        // overwrites it when the company request answers.
        String corpName = event.corpName;
        if (corpName != null) {
            tv_company_title.setText(corpName);
        } else {
            tv_company_title.setText("");
        }

    }

    /**
     * Sets the row title and shows its icon at 18dp square. The layout params are changed in
     * place, and initView calls this before the first layout pass.
     */
    private void initItem(View view, String title, int resource) {
        TextView leftNameView = (TextView) view.findViewById(R.id.leftNameView);
        leftNameView.setText(title);

        TextView leftIconView = (TextView) view.findViewById(R.id.leftIconView);

        ViewGroup.LayoutParams layoutParams = leftIconView.getLayoutParams();
        layoutParams.width = UIUtils.dip2Px(18);
        layoutParams.height = UIUtils.dip2Px(18);

        leftIconView.setBackgroundResource(resource);
        leftIconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        //个人信息返回登陆界面
        if (resultCode == activity.RESULT_OK && requestCode == 54444) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
