/*
 * Sets up the status bar for mob component activities. Before the content view is set,
 * beforeSetContentView runs the parent step and then calls setStatusBar to paint the bar white
 * with dark icons. Subclasses can call setStatusBar again to switch to full-screen immersion.
 */
package cn.evvidor.mob.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import cn.evvidor.core.common.ui.base.BaseComponentActivity;
import cn.evvidor.mob.components.MobComponentType;

public abstract class BaseMobComponentActivity extends BaseComponentActivity<MobComponentType>  {
    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        setStatusBar(Color.WHITE, false);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(int color, boolean fullscreenImmersion) {
        // Below API 23 this does nothing, since the light status bar icon flag needs Marshmallow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fullscreenImmersion) {
                // Immersion only stops the window drawing the bar background, so the color
                // argument is ignored on this branch.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(color);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
