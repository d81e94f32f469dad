/*
 * Module application that, on creation, registers this module's MineService with the shared
 * ServiceFactory. It then initialises the download SDK and the host upgrade manager with the
 * inherited application instance.
 */
package com.evvidor.usermodule.app;

import android.content.Context;
import android.util.Log;

import cn.braletor.downloadsdk.DownloadSdk;

import com.evvidor.commonbase.ServiceFactory;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.usermodule.jump.MineService;
import com.evvidor.usermodule.upgrade.HostUpgradeManager;
import com.evvidor.usermodule.upgrade.UpdateDownload;

public class UserApplication extends BaseApplication {

    /**
     * Returns UpdateDownload.getInstance() with no setup of its own.
     */
    public static UpdateDownload getUpdateDownload(){
        return UpdateDownload.getInstance();
    }


    @Override
    public void onCreate() {
        // The base class's onCreate runs before either module hook.
        super.onCreate();
        initModuleApp(this);
        initModuleData(this);
    }

    @Override
    public void initAttachBaseContext(Context base) {
        Log.d("AllApplication","UserApplication initAttachBaseContext() execute ***");
    }

    @Override
    public void initModuleApp(Context context) {
        ServiceFactory.getInstance().setiMineService(new MineService());
        Log.d("AllApplication","UserApplication initModuleApp    App() execute ***");
    }

    @Override
    public void initModuleData(Context context) {
        Log.d("AllApplication","UserApplication initModuleData    Data() execute ***");
        // DownloadSdk.getInstance() is used only after init on this line has run.
        DownloadSdk.init(application);
        DownloadSdk.getInstance().debug("DownloadSdk");
        HostUpgradeManager.getIns().initAppContext(application);
    }

}
