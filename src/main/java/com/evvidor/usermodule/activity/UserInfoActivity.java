/*
 * Shows and edits the signed-in user's profile: on creation it binds the rows, shows the stored
 * company name and fetches the profile from the server to fill nickname, sex, account, phone, mail
 * and avatar. Nickname and sex edits come back from child screens through onActivityResult, and
 * avatar edits come from a bottom dialog that opens the camera or the gallery picker. Each edit
 * goes to changeUserInfo, which uploads only the given fields and, on success, fetches the profile
 * again and posts update events. Logging out clears the stored session, closes the databases and
 * finishes with RESULT_OK.
 */
package com.evvidor.usermodule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.orm.DelegateWrapper;
import com.evvidor.usermodule.util.AriaDb;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.event.UserInfoUpdateEvent;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.GlideEngine;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.database.DatabaseHelper;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.ResponseUserInfoConfigBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserInfoActivity";
    private Toolbar toolbar;
    private TextView centerTitle;

    private RelativeLayout rl_change_head;
    private RelativeLayout rl_change_nick;
    private RelativeLayout rl_change_sex;

    private TextView tv_nick;
    private TextView tv_sex;
    private TextView tv_account;
    private ImageView iv_head;

    private View settingPhone;
    private View settingMail;
    private View companySet;
    private View logout_user;
    private View amendPasswordView;

    private TextView settingPhoneTV;
    private TextView settingMailTV;
    private TextView companySetTV;
    private TextView logoutUser;
    private TextView amendPassword;

    private View companySetDoor;
    private TextView companySetDoorTV;
    /**
     * Last known sex string, set by getUserInfo and by the sex screen's result; it is passed to
     * SexChangeActivity as the "sex" extra so that screen starts from the current value.
     */
    private String sex;

    /**
     * Avatar source dialog; a new instance replaces it on every showBottomDialog call, and the
     * click branches dismiss it only after they have acted.
     */
    private Dialog bottomDialog;

    /**
     * Buttons inside the bottom dialog; they are looked up from its layout each time it is built
     * and send their clicks to this activity's onClick.
     */
    private TextView jump_takepic;
    private TextView jump_album;
    private TextView jumo_cancel;

    public static final int head_code = 11;
    /**
     * Request codes that onActivityResult matches to tell a nickname result from a sex result.
     */
    public static final int nick_code = 22;
    public static final int sex_code = 33;

    /**
     * Replaced by the picker's result list on each CHOOSE_REQUEST return, and every entry in it is
     * uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Requested together through requestEachCombined, which emits one Permission that is granted
     * only when every listed permission is granted.
     */
    private static final String[] permissionsGroup = {Manifest.permission.WRITE_EXTERNAL_STORAGE};//定义需要动态申请的权限

    private TextView logout_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initView must run first, because initData attaches listeners to the views it looks up
        // and the fetch started there writes into them.
        initView();
        initData();
    }

    /**
     * Looks up every view and sets the fixed row labels; the value side of the phone and mail rows
     * stays empty until the profile fetch fills it.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "个人信息", true, centerTitle);

        rl_change_head = findViewById(R.id.rl_change_head);
        rl_change_nick = findViewById(R.id.rl_change_nick);
        rl_change_sex = findViewById(R.id.rl_change_sex);

        tv_nick = findViewById(R.id.tv_nick);
        tv_sex = findViewById(R.id.tv_sex);
        tv_account = findViewById(R.id.tv_account);
        iv_head = findViewById(R.id.iv_head);

        settingPhone = findViewById(R.id.settingPhone);
        settingMail = findViewById(R.id.settingMail);
        companySet = findViewById(R.id.companySet);
        logout_user = findViewById(R.id.logout_user);
        amendPasswordView = findViewById(R.id.amendPasswordView);
        logout_tv = findViewById(R.id.logout_tv);

        // Each row is an included layout with a left label and a right value; the returned
        // right-hand TextView is kept so later code can fill in the value.
        settingPhoneTV = initItem(settingPhone, "绑定手机", "");
        settingMailTV = initItem(settingMail, "邮箱", "");


        companySetTV = initItem(companySet, "所属企业", "");
        logoutUser = initItem(logout_user,"注销账号","");
        amendPassword = initItem(amendPasswordView,"修改密码","");

        String corpNames = SPUtil.getInstance().getCorpName();
        // A missing or empty stored company name is shown as 未知 rather than left blank.
        companySetTV.setText(corpNames == null || "".equals(corpNames) ? "未知" : corpNames);

        String groupNames = SPUtil.getInstance().getGroupNames();

    }

    /**
     * Searches inside the given row rather than the whole activity, so the same two view ids can
     * repeat across rows.
     */
    private TextView initItem(View root, String leftName, String rigName) {
        TextView textView = root.findViewById(R.id.leftNameView);
        textView.setText(leftName);
        TextView textView2 = root.findViewById(R.id.rightNameView);
        textView2.setText(rigName);

        return textView2;
    }

    /**
     * Wires the clickable rows to onClick and then starts the profile fetch; the camera, album and
     * cancel buttons are wired later, when the dialog is built.
     */
    private void initData() {
        rl_change_head.setOnClickListener(this);
        rl_change_nick.setOnClickListener(this);
        rl_change_sex.setOnClickListener(this);
        companySet.setOnClickListener(this);
        logout_user.setOnClickListener(this);
        amendPasswordView.setOnClickListener(this);
        logout_tv.setOnClickListener(this);
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every click, including those from the bottom dialog's buttons, is dispatched here by
        // view id.
        int viewId = v.getId();
        if (viewId == R.id.rl_change_head) {
            showBottomDialog();
        } else if (viewId == R.id.rl_change_nick) {
            Intent intent = new Intent(UserInfoActivity.this, NickNameActivity.class);
            // The nickname and sex screens are started for a result so that onActivityResult can
            // upload the value chosen there.
            startActivityForResult(intent, nick_code);
        } else if (viewId == R.id.rl_change_sex) {
            Intent intent = new Intent(UserInfoActivity.this, SexChangeActivity.class);
            intent.putExtra("sex", sex);
            startActivityForResult(intent, sex_code);
        }
        //点击拍照
        else if (viewId == R.id.jump_takepic) {

            // Storage permission is asked for before the camera opens; on denial only a toast is
            // shown and the dialog stays open.
            RxPermissions rxPermissions = new RxPermissions(this);

            //参数为需要动态申请的权限
            rxPermissions.requestEachCombined(permissionsGroup)
                    .as(bindAutoDispose())
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {//请求权限结果
                            if (permission.granted) {//成功
                                takePic();
                                if (bottomDialog != null) {
                                    bottomDialog.dismiss();
                                }
                            } else {//失败
                                Toast.makeText(UserInfoActivity.this, "获取系统存储权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        //点击相册中获取图片
        else if (viewId == R.id.jump_album) {
            jumpAlbum();
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        } else if (viewId == R.id.jumo_cancel) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        } else if( viewId == R.id.companySet ){
            Intent intent = new Intent(UserInfoActivity.this, CompanyAdministrationActivity.class);
            startActivity(intent);
        } else if(viewId == R.id.logout_user){
            Intent intent = new Intent(UserInfoActivity.this, LogoutActivity.class);
            // 54444 is the request code that onActivityResult checks to finish this screen when
            // that screen returns RESULT_OK.
            startActivityForResult(intent,54444);
        } else if(viewId == R.id.amendPasswordView){
            Intent intent = new Intent(UserInfoActivity.this, UpdatePasswordActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.logout_tv) {
            // Clicks that ClickRepeatUtil reports as repeats under the "MineFragment" key are
            // ignored, so a double tap opens only one confirm dialog.
            if (ClickRepeatUtil.getInstance().isClickRepeat("MineFragment")) {
                return;
            } else {
                new MaterialDialog.Builder(mContext)
                        .title("确定退出？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clears the stored session: login state, ids, user name, token
                                // and contact timestamp are reset to zero or empty.
                                SPUtil.getInstance().setLoginState(0);
                                SPUtil.getInstance().setSubid(0);
                                SPUtil.getInstance().setUniqueid("");
                                SPUtil.getInstance().setCorpid(0);
                                SPUtil.getInstance().setUserName("");
                                SPUtil.getInstance().setToken("");
                                SPUtil.getInstance().setContactTimestamp(0L);

                                // nativeStopSystem runs on its own thread so this dialog callback
                                // on the main thread does not wait for it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PenetrateUtil.getInstance().nativeStopSystem();
                                    }
                                }).start();

                                // RESULT_OK tells the calling screen that the user has signed out
                                // before this one finishes.
                                UserInfoActivity.this.setResult(RESULT_OK, new Intent());

                                // Both local databases are closed after the session values are
                                // cleared and before the screen finishes.
                                DatabaseHelper.closeDatabase();
                                DelegateWrapper helper = DelegateWrapper.init(BaseApplication.getContext());
                                AriaDb.close(helper, BaseApplication.getContext());
                                

                                finish();
                            }
                        })
                        .negativeColor(getResources().getColor(R.color.gray7))
                        .positiveColor(getResources().getColor(R.color.text_color))
                        .positiveText("确认")
                        .negativeText("取消")
                        .show();
            }

        }
    }

    /**
     * Fetches the profile with the stored token on an IO thread and applies it on the main thread;
     * a nonzero errcode shows the server message and a failed request shows the exception text,
     * leaving the shown fields as they were.
     */
    @SuppressLint("CheckResult")
    private void getUserInfo() {

        String token = SPUtil.getInstance().getToken();
        UserAPI service = RetrofitFactory.getRetrofit().create(UserAPI.class);
        service
                .getUserInfoConfig(SingleAPI.getInstance().getUserInfoApi(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUserInfoConfigBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUserInfoConfigBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {

                            // Only errcode 0 reaches here, and the nested data, info and user
                            // objects are read without null checks.
                            ResponseUserInfoConfigBean.Info.User user = bean.getData().getInfo().getUser();
                            String url = user.getHeadimgurl();
                            String nick = user.getNickname();
                            sex = user.getSex();
                            String mail = user.getEmail();
                            String mobile = user.getMobile();
                            String acctId = user.getUname();

                            // A missing or empty account name is shown as 未知.
                            acctId = acctId == null || "".equals(acctId) ? "未知" : acctId;

                            // The avatar is center-cropped and then given 6 dp rounded corners; a
                            // failed load shows default_header instead.
                            GlideApp.with(UserInfoActivity.this)
                                    .load(url)
                                    .error(R.drawable.default_header)
                                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(UserInfoActivity.this, 6)))
                                    .into(iv_head);
                            tv_nick.setText(nick);
                            // Any value other than exactly "male", including null, is shown as 女.
                            tv_sex.setText("male".equals(sex) ? "男" : "女");
                            tv_account.setText(acctId);
                            settingPhoneTV.setText(mobile == null || "".equals(mobile) ? "" : mobile);
                            settingMailTV.setText(mail == null || "".equals(mail) ? "" : mail);

                        } else {
                            Toast.makeText(UserInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ErrorAction.print(e);
                        Toast.makeText(UserInfoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends a multipart update in which each null argument is left out, so callers pass only the
     * field that changed; for example changeUserInfo(null, nick, null, null) sends just nickname
     * and accesstoken.
     */
    @SuppressLint("CheckResult")
    private void changeUserInfo(String headimgPath, String nick, String birthday, String sex) {

        String token = SPUtil.getInstance().getToken();
        MultipartBody.Part part = null;
        if (headimgPath != null) {
            File file = new File(headimgPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            part = MultipartBody.Part.createFormData("headimg", file.getName(), requestBody);
        }
        Map<String, RequestBody> map = new HashMap<>();
        if (nick != null) {
            map.put("nickname", RequestBody.create(MediaType.parse("text/plain"), nick));
        }
        if (birthday != null) {
            map.put("birthdate", RequestBody.create(MediaType.parse("text/plain"), birthday));
        }
        if (sex != null) {
            map.put("sex", RequestBody.create(MediaType.parse("text/plain"), sex));
        }
        // The token is always added, even when every other field is null.
        map.put("accesstoken", RequestBody.create(MediaType.parse("text/plain"), token));

        UserAPI service = RetrofitFactory.getRetrofit().create(UserAPI.class);
        service
                .updateUserInfoNew(SingleAPI.getInstance().getUpdateUserApi(), part, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean bean) throws Exception {
                        // On success the profile is fetched again so this screen shows the
                        // server's values, and both events carry the ids and company name
                        // currently stored in SPUtil; a nonzero errcode is ignored and a failed
                        // request is only printed.
                        if (bean.getErrcode() == 0) {
                            //重新获取用户信息
                            getUserInfo();
                            //通知其他界面用户信息发生了改变
                            Log.i("TAG", "accept changeUserInfo: ");
                            EventBus.getDefault().post(new UserInfoUpdateEvent(SPUtil.getInstance().getUniqueid()));
                            EventBus.getDefault().post(new ChangeCompanyEvent(SPUtil.getInstance().getCorpid(),SPUtil.getInstance().getCorpName()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ErrorAction.print(e);
                    }
                });
    }

    /**
     * Acts only on RESULT_OK, so cancelling the picker or a child screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker returns a list; with maxSelectNum 1 it holds one image, and the
                // compressed path of that image is uploaded.
                selectList = PictureSelector.obtainMultipleResult(data);

                for (LocalMedia media : selectList) {
                    Log.i("UserInfoActivity", "压缩::" + media.getCompressPath());
                    Log.i("UserInfoActivity", "原图::" + media.getPath());

                    Log.i("UserInfoActivity", "getSize::" + media.getSize() / 1024.0 / 1024.0);

                    Log.i("UserInfoActivity", "裁剪::" + media.getCutPath());
                    Log.i("UserInfoActivity", "是否开启原图::" + media.isOriginal());
                    Log.i("UserInfoActivity", "原图路径::" + media.getOriginalPath());
                    Log.i("UserInfoActivity", "Android Q 特有Path::" + media.getAndroidQToPath());
                    changeUserInfo(media.getCompressPath(), null, null, null);
                }
            }
            // This check stands apart from the chain below, so for 54444 the activity passes
            // RESULT_OK on to its own caller and finishes.
            if(requestCode == 54444){
                UserInfoActivity.this.setResult(RESULT_OK, new Intent());

                finish();
            }
            // Nickname and sex results carry the new value as an extra that is uploaded as a
            // single field; sex is also kept so the next open of the sex screen starts from it.
            if (requestCode == nick_code) {
                String nick = data.getStringExtra("nickname");
                changeUserInfo(null, nick, null, null);
            } else if (requestCode == sex_code) {
                sex = data.getStringExtra("sex");
                changeUserInfo(null, null, null, sex);
            }

        }
    }

    /**
     * Builds a new bottom sheet each time, sized to the full screen width, pinned to the bottom
     * and closable by touching outside it.
     */
    private void showBottomDialog() {
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View
                contentView = LayoutInflater.from(this).inflate(R.layout.dialog_user_headimg_bottom, null);
        jump_takepic = contentView.findViewById(R.id.jump_takepic);
        jump_album = contentView.findViewById(R.id.jump_album);
        jumo_cancel = contentView.findViewById(R.id.jumo_cancel);

        jump_takepic.setOnClickListener(this);
        jump_album.setOnClickListener(this);
        jumo_cancel.setOnClickListener(this);

        bottomDialog.setContentView(contentView);
        bottomDialog.setContentView(contentView);
        // The window attributes are read, changed and set back, because the width change only
        // takes effect once they are applied again.
        ViewGroup.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        bottomDialog.show();
    }

    //跳转相册获取用户头像
    private void jumpAlbum() {
        // Opens the gallery for one image, cropped to a 1:1 square and compressed at quality 90,
        // with CHOOSE_REQUEST as the request code so that onActivityResult uploads it.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选 PictureConfig.SINGLE PictureConfig.MULTIPLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 系统默认为true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressQuality(90)// 图片压缩后输出质量 0~ 100
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .minimumCompressSize(800)// 小于800kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }

    //拍照获取照片
    private void takePic() {
        // Uses the same square crop and compression as jumpAlbum but takes the photo straight from
        // the camera, with previews on; the photo returns under CHOOSE_REQUEST and takes the same
        // upload path.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频 or 或许只拍照
                .theme(R.style.picture_default_style)// 主题样式设置
                .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(90)
                .withAspectRatio(1, 1)
                .showCropGrid(false)// 设置是否显示裁剪矩形网格 true or false
                .minimumCompressSize(800)// 小于800kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
        //结果回调onActivityResult code
    }
}
