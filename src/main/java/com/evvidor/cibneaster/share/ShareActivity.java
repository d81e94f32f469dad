/*
 * Shows a full-screen share sheet, opened through its ARouter path, for the ShareEvent passed in
 * the intent. Three tiles are wired: WeChat chat, WeChat timeline and copy-link. Every tap,
 * including the close button and the background, ends in finish(), which plays a slide animation.
 * WeChat shares build a webpage message; when the event carries an image URL, the thumbnail is
 * downloaded on a new thread before sending, otherwise the event's thumbData or a bundled icon is
 * used. Without a ShareEvent, every tap only closes the sheet.
 */
package com.evvidor.cibneaster.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

@Route(path = "/MainModule/ShareActivity")
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout share_item1, share_item2, share_item3, share_item4, share_item5, share_item6,rl_main;

    private ImageView img1, img2, img3, img4, img5, img6;

    private TextView btnClose,text1, text2, text3, text4, text5, text6;

    /**
     * Read in step with textList by index; setUI applies entries 0–2 to the three wired tiles.
     */
    private int[] imgList = new int[]{R.drawable.wx_friend, R.drawable.wx_pyq, R.drawable.copy,R.drawable.wx_friend, R.drawable.wx_pyq, R.drawable.copy};

    private String[] textList = new String[]{"微信好友", "朋友圈", "复制", "QQ空间", "QQ好友", "新浪微博"};
    /**
     * Static, and replaced by wxWXScene on every WeChat share; the download thread in shareUrl
     * reads it after wxWXScene has returned.
     */
    public static IWXAPI api;

    private ShareEvent shareEvent;

    private int videoType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flags come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_m_share);
        initView();

        initData();
    }

    private void initView() {
        rl_main = findViewById(R.id.rl_main);
        rl_main.setOnClickListener(this);
        setUI();
    }

    private void setUI() {
        share_item1 = findViewById(R.id.share_item1);
        share_item2 = findViewById(R.id.share_item2);
        share_item3 = findViewById(R.id.share_item3);
        img1 = share_item1.findViewById(R.id.share_item_img);
        img2 = share_item2.findViewById(R.id.share_item_img);
        img3 = share_item3.findViewById(R.id.share_item_img);
        text1 = share_item1.findViewById(R.id.share_item_text);
        text2 = share_item2.findViewById(R.id.share_item_text);
        text3 = share_item3.findViewById(R.id.share_item_text);
        btnClose = findViewById(R.id.tv_share_dialog_close);
        share_item1.setOnClickListener(this);
        share_item2.setOnClickListener(this);
        share_item3.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Only indexes 0–2 have tiles to fill; the remaining entries reach the default branch and
        // are skipped.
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

                default:
                    break;
            }
        }
    }

    private void initData() {
        // When the extra is absent, shareEvent stays null and the share and copy actions do
        // nothing.
        if (getIntent().getParcelableExtra("ShareEvent") != null) {
            shareEvent = getIntent().getParcelableExtra("ShareEvent");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main:
            case R.id.tv_share_dialog_close:
                finish();
                break;
            case R.id.share_item1:
                wxWXScene(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_item2:
                wxWXScene(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_item3:
                if (shareEvent != null) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the event's url goes to the clipboard, not its title or description.
                    clip.setPrimaryClip(ClipData.newPlainText("share content", shareEvent.url));
                    Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after every branch, so any tap closes the sheet, including a share that has just
        // been handed to WeChat.
        finish();
    }
    @Override
    public void finish() {
        super.finish();
        // Applied on every close, including each one triggered from onClick.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
    private void wxWXScene(int scene) {
        if (shareEvent != null) {
            // A fresh IWXAPI is created and registered with the app id before each request.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // A non-empty imgUrl selects the download overload; a null or empty one uses thumbData
            // or the bundled icon.
            if (shareEvent.imgUrl != null && !shareEvent.imgUrl.equals("")) {
                shareUrl(shareEvent.url, shareEvent.title, shareEvent.description, shareEvent.thumbData, scene, shareEvent.imgUrl);
            } else {
                shareUrl(shareEvent.url, shareEvent.title, shareEvent.description, shareEvent.thumbData, scene);
            }
        }
    }

    /**
     * 分享网址
     */
    private void shareUrl(String shareUrl, String title, String description, byte[] thumbData, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Without supplied bytes, the bundled icon is scaled to 150×150 and encoded as the
        // thumbnail, and both bitmaps are recycled after encoding.
        if (thumbData == null || thumbData.length == 0) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cibn);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            thumb.recycle();
            thumbBmp.recycle();
        } else {
            msg.thumbData = thumbData;
        }
        // This overload runs on the caller's thread, which is the UI thread when reached from
        // onClick.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享网址
     */
    private void shareUrl(final String shareUrl, final String title, final String description, final byte[] thumbData, final int scene, final String imgUrl) {

        // Opening the URL stream is network I/O, which Android rejects on the main thread, so
        // download, encoding and sending all run on this new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                Bitmap bmp;
                System.out.println("sssssssssss " + imgUrl);
                try {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // takes the same icon fallback as a failed download.
                    URL hmp = new URL(imgUrl);
                    try (InputStream in = hmp.openStream()) {
                        bmp = BitmapFactory.decodeStream(in);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cibn);
                }
                // The downloaded data may not be a decodable image
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cibn);
                }
                // Thumbnails from this path are 100×100, smaller than the 150×150 of the other
                // overload.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);

                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                bmp.recycle();
                msg.title = title;
                msg.description = description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                // sendReq is called from the background thread, using the api created just before
                // the thread started.
                api.sendReq(req);
            }
        }) .start();

    }

    private String buildTransaction(final String type) {
        // The transaction id is the type followed by the current time in milliseconds, e.g.
        // "webpage" plus the millisecond digits; a null type gives the bare milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
