/*
 * Bootstraps the chat module at app start. onCreate runs the base setup, enables AutoSize support
 * for custom fragments, then calls initModuleApp before initModuleData. initModuleApp stores the
 * main thread id and a main-thread Handler in static fields, registers the chat service with the
 * shared ServiceFactory, and initializes the Sdk with the stored corp id.
 */
package com.evvidor.chatmodule.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import cn.evvidor.mob.Sdk;

import com.evvidor.chatmodule.app.jump.ChatService;
import com.evvidor.commonbase.ServiceFactory;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.SPUtil;

import me.jessyan.autosize.AutoSizeConfig;

public class ChatApplication extends BaseApplication {

    private static long mMainThreadId;
    private static Handler mHandler;
    private static boolean isEdu;

    @Override
    public void onCreate() {
        super.onCreate();
        AutoSizeConfig.getInstance().setCustomFragment(true);//是否让框架支持自定义 Fragment
        initModuleApp(this);
        initModuleData(this);
    }

    @Override
    public void initAttachBaseContext(Context context) {
        Log.d("AllApplication", "ImApplication initAttachBaseContext() execute ***");
    }

    /**
     * 初始化组件Application
     */
    @Override
    public void initModuleApp(Context context){
        Log.d("AllApplication", "ImApplication initModuleApp    App() execute ***");
        // Application callbacks run on the main thread, so this tid and the Handler below, which
        // binds to the current thread's Looper, belong to the main thread. The static getters
        // return 0 or null until this runs.
        mMainThreadId = Process.myTid();
        mHandler = new Handler();

        ServiceFactory.getInstance().setiChatService(new ChatService());
         Sdk.init((Application)context);
        int curCorpid = SPUtil.getInstance().getCorpid();
        // A stored corp id of 0 counts as unset and is passed to the Sdk as an empty string. The
        // corp id is set only after Sdk.init.
        if(curCorpid!=0){
            Sdk.configCorpId(String.valueOf(curCorpid));
        }else{
            Sdk.configCorpId("");
        }
    }

    /**
     * 初始化组件Data
     */
    @Override
    public void initModuleData(Context context) {
        Log.d("AllApplication", "ImApplication initModuleData    Data() execute ***");
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static boolean getIsEdu(){
        return isEdu;
    }

}
