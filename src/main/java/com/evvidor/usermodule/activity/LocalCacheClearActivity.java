/*
 * Shows how much space two areas take, a download folder under the app's external cache directory
 * and the app cache measured by CacheDataManager, and lets the user empty either one after
 * confirming in a dialog. onCreate inflates the layout, then initView binds the toolbar and views.
 * initData has to run after that, because it writes both sizes into those views and attaches the
 * click listeners. Each confirm callback deletes its target, shows a toast and measures again, so
 * the label shows what is left.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.CacheDataManager;
import com.evvidor.usermodule.R;

import java.io.File;

public class LocalCacheClearActivity extends BaseActivity {

    /**
     * Absolute path of the download folder. It is built in initData and read again inside the
     * delete callback.
     */
    private String downloadPath;

    private RelativeLayout rl_clear_download;
    private RelativeLayout rl_clear_cache;
    private TextView tv_download_size;
    private TextView tv_cache_size;

    private Toolbar toolbar;
    private TextView centerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"本地空间清理",true,centerTitle);

        rl_clear_download = findViewById(R.id.rl_clear_download);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        tv_download_size = findViewById(R.id.tv_download_size);
        tv_cache_size = findViewById(R.id.tv_cache_size);
    }

    private void initData() {
        // The delete callback builds its File from this same string, so the size label and the
        // deletion always refer to one folder.
        downloadPath = BaseApplication.appExternalCacheDir + File.separator + "CIBN_DOWNLOAD";
        // The click listener below captures this File and measures it again after deletion; a File
        // holds only a path, so the second measurement reads the folder as it is then.
        File file = new File(downloadPath);

        // The cache total comes back as ready-formatted text, while the download size comes back
        // raw from getFolderSize and is formatted by getFormatSize.
        tv_cache_size.setText(CacheDataManager.getTotalCacheSize(BaseApplication.AppContext));
        tv_download_size.setText(CacheDataManager.getFormatSize(CacheDataManager.getFolderSize(file)));
        rl_clear_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, and nothing is deleted unless the positive
                // button is pressed.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("确定清空已下载文件吗？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletion runs synchronously inside the callback and finishes
                                // before the toast and the size refresh below.
                                CacheDataManager.deleteDir(new File(downloadPath));
                                Toast.makeText(mContext, "下载内容已清空", Toast.LENGTH_SHORT).show();
                                // Measures the same path again so the label matches what deleteDir
                                // left behind.
                                tv_download_size.setText(CacheDataManager.getFormatSize(CacheDataManager.getFolderSize(file)));
                            }
                        })
                        .negativeColor(getResources().getColor(R.color.gray7))
                        .positiveColor(getResources().getColor(R.color.text_color))
                        .positiveText("确认")
                        .negativeText("取消");
                builder.show();
            }
        });

        rl_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("确定清空在线缓存吗？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clears through the application context, then the next lines read
                                // the total back through the same context so the label reflects
                                // the result.
                                CacheDataManager.clearAllCache(BaseApplication.AppContext);
                                Toast.makeText(mContext, "缓存已清空", Toast.LENGTH_SHORT).show();
                                tv_cache_size.setText(CacheDataManager.getTotalCacheSize(BaseApplication.AppContext));
                            }
                        })
                        .negativeColor(getResources().getColor(R.color.gray7))
                        .positiveColor(getResources().getColor(R.color.text_color))
                        .positiveText("确认")
                        .negativeText("取消");
                builder.show();
            }
        });
    }
}
