package cn.evvidor.mob.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView as tall as its page, for the news page where it sits in a scrolling column under the
 * article header: it measures its height without the parent's limit, so the column scrolls, not
 * the web view.
 */
public class AutoSizeWebView extends WebView {

    public AutoSizeWebView(Context context) {
        super(context);
    }

    public AutoSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
