/*
 * Base screen for picking one image by camera or gallery through PictureSelector, showing it in
 * ivCover and returning it to the caller. onCreate sets the subclass layout, wires the toolbar and
 * upload button when addToolbar is true, then calls initData. The upload button opens a reused
 * bottom dialog whose items route back to onClick. Picker results arrive in onActivityResult,
 * which records the paths in companyCreateBean, keeps the result Intent for the save button and
 * calls the empty hooks updateViewOnActivityResult, addCompressPath and addPhone for subclasses.
 * addCompressRun posts a main-thread task that shrinks an oversized cut image and rewrites the
 * bean's cut path.
 */
package com.evvidor.commonlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.CompanyCreateBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.GlideEngine;
import com.evvidor.commonlib.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public abstract class BaseSelectPicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BaseSelectPicActivity";
    /**
     * Shared by onActivityResult, the compression task and subclasses; it holds the compress and
     * cut paths of the latest pick, and is replaced outright by a bean returned under request code
     * 190.
     */
    public CompanyCreateBean companyCreateBean = new CompanyCreateBean();

    public TextView tvUploadCover;
    public ImageView ivCover;
    private Dialog bottomDialog;
    /**
     * The picker's result Intent, kept so the save button can hand it back unchanged; it stays
     * null until a pick succeeds, and save then only shows a toast.
     */
    public Intent resultIntent;
    public TextView toolbarRight;
    public TextView titleTextView;
    /**
     * Read only in the base initView; a subclass must set it before calling super.onCreate, as
     * CompanyLOGOActivity does, for it to take effect.
     */
    public boolean addToolbar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView because every findViewById there searches it;
        // subclass initData then sees the views already bound.
        setContentView(contentLayout());
        initView();
        initData();
    }

    protected void initData() {

    }

    protected abstract int contentLayout();

    private void initView() {
        // When false, none of the views below are looked up, so toolbarRight, titleTextView,
        // tvUploadCover and ivCover stay null unless the subclass binds them itself.
        if (addToolbar) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView toolbarLeft = findViewById(R.id.toolbar_left_back);
            toolbarLeft.setText("取消");
            toolbarLeft.setOnClickListener(this);
            toolbarRight = findViewById(R.id.toolbar_right_sure);
            toolbarRight.setText("保存");
            // Save starts disabled and is enabled only in onActivityResult after a successful
            // pick.
            toolbarRight.setEnabled(false);
            toolbarRight.setOnClickListener(this);
            titleTextView = findViewById(R.id.toolbar_center_title);
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just called
            // with the toolbar.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ivCover = findViewById(R.id.iv_cover);
            tvUploadCover = findViewById(R.id.tv_upload_cover);
            tvUploadCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // onResult Callback
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Both takePic and jumpAlbum request CHOOSE_REQUEST, so camera and gallery results
                // arrive in this branch alike.
                resultIntent = data;
                updateViewOnActivityResult();
                // Null when addToolbar was false, since initView never looked the button up.
                if (toolbarRight != null) {
                    toolbarRight.setEnabled(true);
                }
                // 图片选择结果回调
                List<LocalMedia> selectList =
                        PictureSelector.obtainMultipleResult(data);
                // Index handed to addCompressPath, counting from 0 for each result; both pickers
                // are set to one image, so a single pick gives index 0.
                int count = 0;
                for (LocalMedia media : selectList) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getCutPath());

                    // Each iteration overwrites the bean's paths, so after the loop the bean
                    // reflects the last item returned.
                    companyCreateBean.setCompressPath(media.getCompressPath());
                    companyCreateBean.setCutPath(media.getCutPath());
                    Log.i(TAG, "Android Q getCompressPath::" + new File(companyCreateBean.getCompressPath()).length());
                    Log.i(TAG, "Android Q getCutPath::" + new File(companyCreateBean.getCutPath()).length());

                    addCompressPath(count++);
                    // The preview loads the cropped file, not the compressed one.
                    GlideApp.with(getApplicationContext())
                            .load(media.getCutPath())
                            .into(ivCover);

                    addPhone(companyCreateBean.getCutPath());
                }
            } else if (requestCode == 190) {
                // The bean under COMPANY_PHONE is the same extra CompanyLOGOActivity.finish puts
                // in its result; a null extra leaves the current bean and preview untouched.
                CompanyCreateBean intentData = (CompanyCreateBean) data.getSerializableExtra("COMPANY_PHONE");
                if (intentData != null) {
                    companyCreateBean = intentData;
                    GlideApp.with(getApplicationContext())
                            .load(companyCreateBean.getCutPath())
                            .into(ivCover);
                    addPhone(companyCreateBean.getCutPath());
                }
            }
        }
    }

    /**
     * Hook called right after resultIntent is stored for a picker result; empty by default.
     */
    protected void updateViewOnActivityResult() {

    }

    /**
     * 添加压缩后的图片地址
     */
    public void addCompressPath(int index) {

    }

    /**
     * 添加新的路径
     */
    public void addPhone(String path) {

    }

    /**
     * Built when the activity is constructed on the main thread, so the compression task below
     * runs on the main looper rather than in the background.
     */
    private Handler handler = new Handler();
    private Runnable compressImageFromFileRunnable = new Runnable() {
        @Override
        public void run() {
            String cutPath = companyCreateBean.getCutPath();
            if (cutPath != null) {
                File file = new File(cutPath);
                //大于1M进行压缩
                final boolean bln = file.length() < 1024 * 1000;
                if (bln)
                    return;
                // From here the bean's cut path points at the picker's compressed file; it is
                // replaced by the saved file only if decoding succeeds.
                companyCreateBean.setCutPath(companyCreateBean.getCompressPath());
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded bitmap's
                // memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;//开启图片抖动处理
                bitmap = BitmapFactory.decodeFile(cutPath, options);
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // The loop re-encodes at 100, then 90, 80 and so on; it stops once the output
                    // is at most 1,024,000 bytes or after the pass at 20, when quality has become
                    // 10, so 20 is the lowest quality tried.
                    int quality = 100;
                    // 循环压缩，直到数据不大于1024 * 1000字节或质量降到10
                    while (baos.toByteArray().length > 1024 * 1000 && quality != 10) {
                        // 清空 baos
                        baos.reset();
                        // 按quality压缩，把压缩后的数据存放到baos中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        // 每次都减少10
                        quality -= 10;
                    }
                    byte[] bytes = baos.toByteArray();
                    // 将存放有图片数据的字节数组，转化成图片形式
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The re-decoded bitmap is written into the app-private cibn_compress
                    // directory, and the returned path becomes the bean's new cut path.
                    String saveImageToGallery = Utils.saveImageToGallery("cibn_compress", bitmap, BaseApplication.getContext().getDir("cibn_compress", MODE_PRIVATE).getAbsolutePath());
                    baos.reset();
                    // Recycled only after saving, since saveImageToGallery still reads the bitmap.
                    bitmap.recycle();
                    companyCreateBean.setCutPath(saveImageToGallery);
                    Log.i(TAG, "Android Q compressImageFromFile::" + new File(saveImageToGallery).length());
                }
            }
        }
    };

    /**
     * 投递压缩任务
     */
    public void addCompressRun() {
        // Removing before posting keeps at most one pending run, so repeated calls collapse into
        // one compression.
        handler.removeCallbacks(compressImageFromFileRunnable);
        handler.post(compressImageFromFileRunnable);
    }

    public void showBottomDialog() {
        // The dialog is built once and reused; later calls only show it again.
        if (bottomDialog != null) {
            bottomDialog.show();
        } else {
            bottomDialog = new Dialog(BaseSelectPicActivity.this, R.style.BottomDialog);
            //初始化整个Dialog布局控件
            View v = LayoutInflater.from(BaseSelectPicActivity.this).inflate(R.layout.dialog_headimg_bottom, null);
            //监听Dialog中的TextView
            final TextView jump_takepic = v.findViewById(R.id.jump_takepic);//拍照
            final TextView jump_album = v.findViewById(R.id.jump_album);//相册
            final TextView jumo_cancel = v.findViewById(R.id.jumo_cancel);//取消
            // Dialog items route to this activity's onClick, which dismisses the dialog after
            // acting.
            jump_takepic.setOnClickListener(this);
            jump_album.setOnClickListener(this);
            jumo_cancel.setOnClickListener(this);
            //将布局设置给Dialog
            bottomDialog.setContentView(v);
            bottomDialog.setContentView(v);
            WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
            // Full screen width, so the bottom sheet spans edge to edge.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            bottomDialog.getWindow().setAttributes(layoutParams);
            //获取Dialog所在的窗体
            Window dialogWindow = bottomDialog.getWindow();
            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
            //点击其他区域退出
            bottomDialog.setCanceledOnTouchOutside(true);
            dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
            //显示Dialog
            bottomDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the dialog items and the toolbar buttons; subclasses that bind
        // their own listeners bypass the toolbar branches.
        if (v.getId() == R.id.jump_takepic) {
            takePic();
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        } else if (v.getId() == R.id.jump_album) {
            jumpAlbum();
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        } else if (v.getId() == R.id.jumo_cancel) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        } else if (v.getId() == R.id.toolbar_right_sure) {
            // Save returns the picker's Intent itself to the caller; without a pick the screen
            // stays open and shows a toast.
            if (resultIntent != null) {
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                Toast.makeText(this, "请上传海报", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.toolbar_left_back) {
            // finish can be overridden, as CompanyLOGOActivity does to attach a result.
            finish();
        }
    }

    private void takePic() {
        // Camera capture of one image, cropped to a 1:1 square and compressed at quality 90.
        PictureSelector.create(BaseSelectPicActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enableCrop(true)
                .compress(true)
                .compressQuality(90)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .minimumCompressSize(800)
                // The served picture selector has no (code, boolean, path) form; its (code, enter
                // animation, exit animation) form starts the same picker for CHOOSE_REQUEST.
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }

    private void jumpAlbum() {
        // Gallery pick with the same crop and compression settings as takePic, but portrait-only,
        // four columns, no preview and no camera tile.
        PictureSelector.create(BaseSelectPicActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isWeChatStyle(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .isCamera(false)//不显示相机
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .compressQuality(90)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .minimumCompressSize(800)
                // The served picture selector has no (code, boolean, path) form; its (code, enter
                // animation, exit animation) form starts the same picker for CHOOSE_REQUEST.
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending compression so it cannot run after the activity is destroyed.
        handler.removeCallbacks(compressImageFromFileRunnable);
    }
}
