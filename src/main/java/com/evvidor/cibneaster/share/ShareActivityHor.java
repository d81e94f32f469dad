/*
 * Shows a landscape, full-screen share panel that reads a ShareEvent from the launching intent and
 * fills three entries from the first three slots of parallel icon and label arrays. The first two
 * entries send a webpage message through the WeChat SDK, one with scene 0 and one with scene 1.
 * The third copies the event's url to the clipboard. Any click finishes the activity with a slide
 * animation. When the event carries an image URL, the thumbnail is downloaded on a background
 * thread; otherwise the event's thumbnail bytes or a bundled drawable are used.
 */
package com.evvidor.cibneaster.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.util.Util;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.event.ShareEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Registered as an ARouter route, so callers open it by path and must pass the ShareEvent as a
 * parcelable extra named "ShareEvent".
 */
@Route(path = "/MainModule/ShareActivityHor")
public class ShareActivityHor extends BaseActivity implements View.OnClickListener{
    private ShareEvent shareEvent;
    /**
     * Static and reassigned on every WeChat share; the background thread in the image overload of
     * shareUrl reads it later, so it holds whichever instance was created last.
     */
    public static IWXAPI api;
    private ImageView img1,img2,img4,img5,img6;
    private TextView btnClose;
    private TextView text1,text2,text3,text4,text5,text6;
    private RelativeLayout share_item1,share_item2,share_item3,share_item4,share_item5,share_item6;
    private RelativeLayout rl_main;

    /**
     * Parallel to textList by index; only indexes 0 to 2 reach the screen because setUI's switch
     * handles just those cases.
     */
    private int[] imgList = {R.drawable.wx_friend,R.drawable.wx_pyq,R.drawable.copy,R.drawable.wx_friend,R.drawable.wx_pyq,R.drawable.copy};
    private String[] textList = {"微信好友","朋友圈","复制","QQ空间","QQ好友","新浪微博"};
    private ImageView img3;
    private int videoType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isOrientation = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initView, because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_m_share_hor);
        initView();
        initData();

    }
    private void initView() {
        rl_main= (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setOnClickListener(this);

        setUI();
    }
    private void setUI() {
        share_item1= (RelativeLayout) findViewById(R.id.share_item1);
        share_item2= (RelativeLayout) findViewById(R.id.share_item2);
        share_item3= (RelativeLayout) findViewById(R.id.share_item3);
        // Every entry uses the same child ids, so each image and label is looked up inside its own
        // entry layout rather than on the activity.
        img1= (ImageView) share_item1.findViewById(R.id.share_item_img);
        img2= (ImageView) share_item2.findViewById(R.id.share_item_img);
        img3= (ImageView) share_item3.findViewById(R.id.share_item_img);
        text1= (TextView) share_item1.findViewById(R.id.share_item_text);
        text2= (TextView) share_item2.findViewById(R.id.share_item_text);
        text3= (TextView) share_item3.findViewById(R.id.share_item_text);
        btnClose= (TextView) findViewById(R.id.tv_share_dialog_close);
        share_item1.setOnClickListener(this);
        share_item2.setOnClickListener(this);
        share_item3.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // Walks all six array slots but assigns only three; indexes 3 to 5 match no case and
        // change nothing.
        for (int i = 0; i < imgList.length; i++) {
            switch (i) {
                case 0:
                    img1.setImageResource(imgList[i]);
                    text1.setText(textList[i]);
                    break;
                case 1:
                    img2.setImageResource(imgList[i]);
                    text2.setText(textList[i]);
                    break;
                case 2:
                    img3.setImageResource(imgList[i]);
                    text3.setText(textList[i]);
                    break;
            }
        }
    }

    private void initData() {
        // Left null when the extra is absent; each share action then checks shareEvent and skips
        // its work, though the click still closes the panel.
        if(getIntent().getParcelableExtra("ShareEvent") != null){
            shareEvent= getIntent().getParcelableExtra("ShareEvent");
        }
    }
    @Override
    public void onClick(View view) {
        // The first switch performs the share action and the second matches only background and
        // close clicks; the unconditional finish at the end means the panel closes after every
        // click.
        switch (view.getId()) {
            case R.id.share_item1:
                // Scenes 0 and 1 go straight into SendMessageToWX.Req.scene, matching the SDK's
                // chat-session and timeline values.
                wxWXScene(0);
                break;
            case R.id.share_item2:
                wxWXScene(1);
                break;
            case R.id.share_item3:
                if(shareEvent!=null){
                    // The label "share content" is only the clip description; the pasted text is
                    // shareEvent.url.
                    ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("share content", shareEvent.url);
                    mClipboardManager.setPrimaryClip(mClipData);
                    Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        switch (view.getId()) {
            case R.id.rl_main:
                finish();
                break;
            case R.id.tv_share_dialog_close:
                finish();
                break;
        }
        finish();
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path uses the slide animations instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
    private void wxWXScene(int sence) {
        if(shareEvent!=null){
            // A new API instance is created and registered with the fixed app id on each share;
            // the true argument asks the SDK to check the app signature.
            api = WXAPIFactory.createWXAPI(this, ShareConstants.WeiXin_APP_ID, true);
            api.registerApp(ShareConstants.WeiXin_APP_ID);
            // A null or empty imgUrl takes the synchronous overload; any other value goes to the
            // threaded overload, which downloads the image first.
            if (shareEvent.imgUrl == null || shareEvent.imgUrl.equals("")) {
                shareUrl(shareEvent.url, shareEvent.title, shareEvent.description, shareEvent.thumbData, sence);
            } else {
                shareUrl(shareEvent.url, shareEvent.title, shareEvent.description, shareEvent.thumbData, sence, shareEvent.imgUrl);
            }
        }

    }
    private void shareUrl(String url, String title, String description, byte[] bitmapbyte, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Supplied thumbnail bytes are used as they are; otherwise the bundled icon is scaled to
        // 150 by 150 and encoded, and both bitmaps are recycled once the bytes exist.
        if (bitmapbyte != null && bitmapbyte.length != 0) {
            msg.thumbData = (bitmapbyte);
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cibn);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            thumb.recycle();
            thumbBmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type prefix followed by the current milliseconds, for example
        // "webpage" plus a digit string.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
    private void shareUrl(final String shareUrl, final String title, final String description, final byte[] imgByte, final int sence, final String imgUrl) {
        // The download runs off the main thread because Android forbids network I/O there; the
        // request is also sent from this worker thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                WXWebpageObject web = new WXWebpageObject();
                web.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(web);
                Bitmap b = null;
                System.out.println("sssssssssss " + imgUrl);
                try {
                    // A malformed URL or a failed read lands in the catch and swaps in the bundled
                    // icon; the finally block closes the stream whether decoding succeeds or
                    // throws.
                    URL url = new URL(imgUrl);
                    InputStream in = url.openStream();
                    try {
                        b = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                    b = BitmapFactory.decodeResource(ShareActivityHor.this.getResources(), R.drawable.ic_cibn);
                }
                // Content that cannot be decoded as an image falls back to the default thumbnail
                if (b == null) {
                    b = BitmapFactory.decodeResource(ShareActivityHor.this.getResources(), R.drawable.ic_cibn);
                }
                // Unlike the synchronous path, this thumbnail is scaled to 100 by 100.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(b, 100, 100, true);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                b.recycle();
                msg.title = title;
                msg.description = description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = sence;
                api.sendReq(req);
            }
        });
        thread.start();

    }
    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
