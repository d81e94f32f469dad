package cn.evvidor.core.common.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.evvidor.core.common.components.IApiProvider;

/**
 * Base of the portal's activities: a hook before the content view is set (status bar and window
 * flags belong there), and the page's API provider that the component views ask for.
 */
public abstract class BaseActivity extends FragmentActivity {

    private IApiProvider apiProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        int layoutId = rootLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        afterSetContentView(savedInstanceState);
    }

    /**
     * Runs in onCreate before the content view is set.
     */
    public void beforeSetContentView() {
    }

    /**
     * Runs in onCreate right after the content view is set.
     */
    protected void afterSetContentView(Bundle savedInstanceState) {
    }

    /**
     * The content layout; 0 sets none.
     */
    public int rootLayoutId() {
        return 0;
    }

    public final IApiProvider getApiProvider() {
        return apiProvider;
    }

    public final void setApiProvider(IApiProvider apiProvider) {
        this.apiProvider = apiProvider;
    }
}
