/*
 * Static setup that runs once with the Application before pages are built: it records the
 * application in static holders, installs the mobile component factory and type builder, starts
 * native and screen-metric setup, sets the design width used for scaling, and gives Tangram a
 * Glide-based image setter. configCorpId only stores its argument as AppConfig.authToken.
 */
package cn.evvidor.mob;

import app.SdkHolder;
import app.mob.components.MobComponentFactory;
import app.mob.components.MobComponentTypeBuilder;
import app.config.AppConfig;

import android.app.Application;
import android.widget.ImageView;

import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.jni.JNIInterface;
import cn.evvidor.mob.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.libra.Utils;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

public final class Sdk {
    public static Application mApplication;

    public static void configCorpId(String corpId) {
        AppConfig.authToken = corpId;
    }

    public static void init(Application application) {
        mApplication = application;

        SdkHolder.getInstance().application = application;
        Globals.initAppContext(mApplication);

        Globals.setComponentFactory(new MobComponentFactory());
        Globals.setComponentTypeBuilder(new MobComponentTypeBuilder());

        // Called only for its side effects; the returned instance is discarded.
        JNIInterface.getIns();
        AppConfig.initScreenMetrics(mApplication);
        DisplayUtil.printDisplayMetrics(mApplication);
        // 根据UED稿宽度设置缩放因子
        Utils.setUedScreenWidth(750);

        TangramBuilder.init(mApplication, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                // Loads through the application rather than an activity, so these Glide requests
                // are not tied to any screen's lifecycle.
                Glide.with(mApplication).load(url).into(view);
            }
        }, ImageView.class);
    }
}
