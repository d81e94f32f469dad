/*
 * Lets the user pick phone contacts and invite them to the current company by SMS. `onCreate`
 * hosts `CompanyMailFragment` and asks for READ_CONTACTS under request code SEND_MAIL. Once
 * granted, `showContacts` reads the address book on a background thread through `ContactUtils`.
 * The callback stores the list and posts `runnable` to the main-thread handler, which pushes the
 * contacts into the fragment. The fragment reports the selection count through `addPeople`; the
 * toolbar button then checks the SMS permission and `sendSMSS` sends one message to all selected
 * numbers.
 */
package com.evvidor.chatmodule.kit.contact;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.utils.SendSMSUtils;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.MyContacts;
import com.evvidor.commonlib.util.ContactUtils;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter navigates to this activity through this path.
 */
@Route(path = "/ChatModule/kit/contact/CompanyMailActivity")
public class CompanyMailActivity extends BaseActivity {

    //获取通信录
    private ContactUtils contactUtils;
    private CompanyMailFragment companyMailFragment;
    /**
     * Only READ_CONTACTS is requested at startup; the SMS permission is requested separately when
     * sending.
     */
    private String[] permissionList = {Manifest.permission.READ_CONTACTS};
    private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    /**
     * Shows "确定(n)", where n is the number of selected contacts.
     */
    private TextView toolbar_right_sure;

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_mail_activity);
        initView();
        initFrameLayout();
        // Request code SEND_MAIL falls into the default branch of `onRequestPermissionsResult`,
        // which loads contacts once everything is granted.
        addPermissByPermissionList(this, permissionList, SEND_MAIL);
    }

    private void initFrameLayout() {
        // The fragment gets a reference to this activity so it can call `addPeople` and be asked
        // for the selection.
        companyMailFragment = CompanyMailFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, companyMailFragment).commit();
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.toolbar_center_title);
        Toolbar toolbar = findViewById(R.id.toolbar);

        initToolBar(toolbar, true, "手机通讯录", true, titleTv);
        toolbar_right_sure = (TextView) findViewById(R.id.toolbar_right_sure);
        toolbar_right_sure.setBackgroundResource(R.drawable.button_right_add_shape);
        toolbar_right_sure.setVisibility(View.VISIBLE);
        toolbar_right_sure.setText("确定(" + 0 + ")");
        toolbar_right_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();

            }
        });
        // The callback can arrive on the background thread started by `showContacts`, so the UI
        // update is posted to `handler`. A null list is ignored, and a null handler after
        // `onDestroy` drops the update.
        contactUtils = new ContactUtils(new ContactUtils.MyContactsCallBack() {
            @Override
            public void callBackList(List<MyContacts> list) {
                if (null != list) {
                    myContactsList = list;
                    if (null != handler) {
                        handler.post(runnable);//更新UI线程
                    }

                }
            }
        });
    }

    /**
     * 发送短信
     */
    private void requestPermission() {
        // From API 23 on, a runtime check decides whether to send now or request SEND_SMS first.
        // That request's result comes back with code SEND_SMS and calls `sendSMSS` if granted.
        // Older versions send directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, SEND_SMS);
            } else {
                sendSMSS();
            }
        } else {
            sendSMSS();
        }
    }

    private void sendSMSS() {
        // The invitation text is built from the nickname and company name stored in `SPUtil`.
        final String message = SPUtil.getInstance().getNickname() + " 邀请您加入  " + SPUtil.getInstance().getCorpName() + "  下载地址：www.download.example";
        //给所选成员手机号发送短信
        List<UIUserInfo> userList = companyMailFragment.getUserList();
        if (userList!=null&&userList.size()>0){

            peopleNumber = userList.size();
            // The numbers are joined with commas and no leading separator: selected numbers m1,
            // m2, m3 give "m1,m2,m3".
            String mobiles = null;
            for (int i = 0; i < userList.size(); i++) {
                UIUserInfo uiUserInfo = userList.get(i);
                if (mobiles == null) {
                    mobiles = uiUserInfo.getUserInfo().mobile;
                } else {
                    mobiles = mobiles + "," + uiUserInfo.getUserInfo().mobile;
                }


            }
            // A single call covers every recipient. The success dialog is shown right after the
            // call, not after delivery is confirmed.
            SendSMSUtils.sendSMS(this, message, mobiles);
            showSuccessDialog();
        }else{
            Toast.makeText(this,"请选择联系人",Toast.LENGTH_SHORT).show();
        }

    }

    private int peopleNumber = 0;

    private void showSuccessDialog() {
        // The dialog appears only when a send recorded a count. `peopleNumber` is then reset to 0,
        // so a later call without a send shows nothing.
        if (peopleNumber > 0) {
            new MaterialDialog.Builder(this).title("成员添加完成").content(StringUtil.matcherSearchText(getResources().getColor(R.color.black), 0, "已成功向所选成员发送短信邀请链接!", String.valueOf(peopleNumber)))
                    .positiveColor(getResources().getColor(R.color.blue))
                    .positiveText("完成")
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    }).

                    build().show();
            peopleNumber = 0;
        }
    }

    /**
     * 匹配查询字符串
     */
    public CharSequence matcherSearchText(int currentColor, int currentPosition, String text, String targetString) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // 找到文字在总文字中的位置，并标记
        int indexof = text.indexOf(targetString, currentPosition);
        if (indexof != -1) {
            spannable.setSpan(new ForegroundColorSpan(currentColor), indexof, indexof + targetString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * A Handler built with no Looper argument binds to the creating thread's looper, here the main
     * thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d("myContactsList:", myContactsList.toString());
            // Contacts are converted with `fromUserInfos(list, 0)` and handed to the fragment,
            // which caches them if its view is not ready yet.
            companyMailFragment.addData(UIUserInfo.fromUserInfos(myContactsList, 0));

        }
    };

    private void showContacts() {
        // The address-book query runs off the main thread; its result returns through the
        // `ContactUtils` callback.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                contactUtils.getAllContacts(CompanyMailActivity.this);//获取通信录
            }
        });
        t.start();
    }

    /**
     * Written by the `ContactUtils` callback before `runnable` is posted; read by `runnable`.
     */
    private List<MyContacts> myContactsList;

    /**
     * Called by the fragment after each user click, with the current number of checked users.
     */
    public void addPeople(int peopleNumber) {
        toolbar_right_sure.setText("确定(" + peopleNumber + ")");


    }

    private final int SEND_SMS = 100;
    private final int SEND_MAIL = 200;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SEND_SMS:
                // An empty result array, for example from an interrupted request, is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMSS();

                } else {
                    // On denial, only the first requested permission is passed to
                    // `dealwithPermiss`.
                    dealwithPermiss(this, permissions[0]);
                }
                break;
            default:
                boolean permission = true;
                for (int grantResult : grantResults) {
                    // A single denied permission counts as refusal.
                    if (grantResult == PackageManager.PERMISSION_DENIED){
                        permission=false;
                        break;
                    }
                }
                // An empty result array leaves `permission` true here, so contacts are still
                // loaded.
                if (permission) {
                    showContacts();
                    Toast.makeText(this, "同意授权", Toast.LENGTH_SHORT).show();
                } else {
                    dealwithPermiss(this, permissions[0]);
                }
                break;
        }
    }


    /**
     * The settings dialog is shown only when `shouldShowRequestPermissionRationale` returns false,
     * as it does after the user chooses not to be asked again. Otherwise nothing is shown.
     */
    public void dealwithPermiss(Activity context, String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n" +
                            "请点击“设置”-“权限”-打开所需权限\n" +
                            "最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到应用程序信息界面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI for this app opens its own details page in Settings.
                            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(CompanyMailActivity.this, "取消操作", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
    }


    /**
     * Requests only the permissions that are not yet granted, using the third argument as the
     * request code. If all are already granted, or the device is older than API 23, contacts load
     * immediately.
     */
    public void addPermissByPermissionList(Activity context, String[] permissionList, int main_car_reg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                int requestCod = ContextCompat.checkSelfPermission(context, permissionList[i]);
                if (requestCod != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permissionList[i]);
                }
            }
            if (permissions.isEmpty()) {
                showContacts();

            } else {//请求权限方法
                String[] p = permissions.toArray(new String[permissions.size()]);//将List转为数组
                ActivityCompat.requestPermissions(context, p, main_car_reg);
            }
        } else {
            showContacts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
        // Removing the pending runnable and nulling the handler means a late contacts callback
        // neither posts nor reaches a destroyed fragment.
        handler = null;
    }


}
