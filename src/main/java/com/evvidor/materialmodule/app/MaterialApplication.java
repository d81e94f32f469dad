/*
 * Module application for the material module: onCreate runs the base setup, then initModuleApp,
 * then initModuleData. initModuleApp initializes Aria with the given context and registers a new
 * MaterialService in the shared ServiceFactory singleton. The attach-context and data hooks only
 * write debug logs under the "AllApplication" tag.
 */
package com.evvidor.materialmodule.app;

import android.content.Context;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.evvidor.commonbase.ServiceFactory;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.materialmodule.jump.MaterialService;

public class MaterialApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initModuleApp(this);
        initModuleData(this);
    }

    @Override
    public void initAttachBaseContext(Context base) {
        Log.d("AllApplication", "MaterialApplication initAttachBaseContext() " + "execute ***");
    }

    @Override
    public void initModuleApp(Context mContext) {
        Aria.init(mContext);
        // The service is registered here, so it can only be fetched from ServiceFactory after
        // onCreate has run.
        ServiceFactory.getInstance().setiMaterialService(new MaterialService());
        Log.d("AllApplication", "MaterialApplication initModuleApp    App() execute ***");
    }

    @Override
    public void initModuleData(Context mContext) {
        Log.d("AllApplication", "MaterialApplication initModuleData    Data() execute ***");

    }
}
