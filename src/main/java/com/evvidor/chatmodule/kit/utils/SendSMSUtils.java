/*
 * Sends an SMS in one of two ways. sendSMS hands the number and text to the system messaging app,
 * and the user sends from there. addPhone sends directly through SmsManager and shows a toast when
 * input is empty or sending fails.
 */
package com.evvidor.chatmodule.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.evvidor.commonlib.util.StringUtil;

import java.util.ArrayList;

public class SendSMSUtils {

    public static void sendSMS(Context context,String content,String targetNum){
        //调用系统发短信的功能：利用短信应用发送短信
        Uri uri=Uri.parse("smsto:"+targetNum);//收件人的号码
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to targetNum;
        // startActivity throws if no app can handle it.
        Intent intent=new Intent(Intent.ACTION_SENDTO,uri);
        intent.putExtra("sms_body",content);//短信内容
        context.startActivity(intent);
    }

    //通用短信发送
    public static void addPhone(Context context, String edit_message, String phone) {
        //对手机号和发送内容进行判空
        Log.d("addPhone","content--->>"+edit_message);
        try {
            if (!StringUtil.isEmpty(edit_message) && !StringUtil.isEmpty(phone)) {
                //发送短信
                SmsManager smsManager = SmsManager.getDefault();
                //短信内容切割
                ArrayList<String> msgList = smsManager.divideMessage(edit_message);
                // Each part from divideMessage is sent as a separate text, with no sent or
                // delivery intents to report status.
                for (int i = 0; i < msgList.size(); i++) {
                    smsManager.sendTextMessage(phone, null, msgList.get(i), null, null);
                }
            }else {
                Toast.makeText(context, "手机号或内容不能为空", Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable throwable){
            // Any throwable, such as a SecurityException when SMS permission is missing, is logged
            // and turned into a failure toast instead of propagating.
            Log.e("addPhone", "send sms failed", throwable);
            Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
        }
    }

}
