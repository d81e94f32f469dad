/*
 * Hides the builder's loading view once the page reports 100 percent progress. Lower values leave
 * it as it is, and nothing here shows it again.
 */
package app.news.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.evvidor.mob.components.news.NewsWebviewBuilder;

public class NewsWebChromeClient extends WebChromeClient{
    public final NewsWebviewBuilder builder;

    public NewsWebChromeClient(NewsWebviewBuilder newsWebviewBuilder) {
        this.builder = newsWebviewBuilder;
    }

    @Override
    public void onProgressChanged(WebView view,int newProgress){
        if(newProgress==100){
            builder.loadingView.setVisibility(View.GONE);
        }
    }
}
