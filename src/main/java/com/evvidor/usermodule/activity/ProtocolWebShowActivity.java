/*
 * Shows one of two bundled protocol pages in a WebView, chosen by the PROTOCOL_SHOW_TYPE intent
 * extra. The service value loads the user agreement asset and the privacy value loads the privacy
 * asset, each with its own toolbar title. Any other value, or no value, sets neither the title nor
 * a page.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class ProtocolWebShowActivity extends BaseActivity {


    /**
     * Intent extra key. Its value should be SERVICE_PROTOCOL or PRIVACY_PROTOCOL.
     */
    public static final String PROTOCOL_SHOW_TYPE = "protocol_show_type";
    public static final String SERVICE_PROTOCOL= "service_protocol";
    public static final String PRIVACY_PROTOCOL= "privacy_protocol";

    private Toolbar toolbar;
    private TextView centerTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        webView = findViewById(R.id.webView);
    }

    private void initData() {
        String showType = getIntent().getStringExtra(PROTOCOL_SHOW_TYPE);
        // Calling equals on the constant keeps a missing extra (null) from throwing; it simply
        // matches no branch.
        if(SERVICE_PROTOCOL.equals(showType)){
            initToolBar(toolbar, true, "服务协议", true, centerTitle);
            webView.loadUrl("file:///android_asset/protocol/user_file.html");
        }else if(PRIVACY_PROTOCOL.equals(showType)){
            initToolBar(toolbar, true, "隐私协议", true, centerTitle);
            webView.loadUrl("file:///android_asset/protocol/private_file.html");
        }

    }
}
