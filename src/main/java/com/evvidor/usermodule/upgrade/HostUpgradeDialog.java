/*
 * A dialog driven by a HostUpgradeManager. Construction inflates the layout, wires the two buttons
 * and registers the dialog as the manager's download callback; the dismiss listener removes that
 * callback again. updateData has to run before Upgrade does anything, since the click handler
 * returns while data is null. Whether the package is ready is judged each time by checking apkPath
 * on disk. Every download callback changes views through runOnUiThread, so it works whatever
 * thread the download reports on.
 */
package com.evvidor.usermodule.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.braletor.downloadsdk.download.DownloadInfo;

import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.usermodule.R;

import java.io.File;

/**
 * Tells the user about a new version: name, version and what is new. "Upgrade" installs the
 * downloaded package, or downloads it again when it is missing; "Later" (not offered for a forced
 * upgrade) puts the reminder off for a day.
 */
public class HostUpgradeDialog extends Dialog implements HostUpgradeManager.HostDownloadCallback {

    private final Activity activity;
    private final HostUpgradeManager manager;
    /**
     * Fixed at construction; null counts as not downloaded.
     */
    private final String apkPath;
    /**
     * Null until updateData is called.
     */
    private HostUpgradeDataBean data;

    private TextView titleView;
    private TextView introView;
    private TextView stateView;
    private ProgressBar progressBar;
    private TextView okButton;
    private TextView cancelButton;

    public HostUpgradeDialog(Activity activity, int theme, HostUpgradeManager manager, String apkPath) {
        super(activity, theme);
        this.activity = activity;
        this.manager = manager;
        this.apkPath = apkPath;
        setContentView(R.layout.dialog_host_upgrade);
        titleView = findViewById(R.id.upgrade_title);
        introView = findViewById(R.id.upgrade_intro);
        stateView = findViewById(R.id.upgrade_state);
        progressBar = findViewById(R.id.upgrade_progress);
        okButton = findViewById(R.id.upgrade_ok);
        cancelButton = findViewById(R.id.upgrade_cancel);
        okButton.setOnClickListener(v -> onUpgradeClick());
        cancelButton.setOnClickListener(v -> {
            // Records the time from BaseApplication.getLocalServerTime(), not the device clock,
            // and hands it to the manager.
            manager.setUserIgnoreUpgradeTime(BaseApplication.getLocalServerTime());
            dismiss();
        });
        // Show and dismiss both report to the manager, so it knows whether an upgrade dialog is
        // visible.
        setOnShowListener(d -> manager.onDialogShow(true));
        setOnDismissListener(d -> {
            manager.onDialogShow(false);
            // Clears the callback so a dismissed dialog gets no more download events.
            manager.setHostDownloadCallback(null);
        });
        // Registered last, after the views are found, so a callback never meets unset views.
        manager.setHostDownloadCallback(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public void updateData(HostUpgradeDataBean data) {
        this.data = data;
        // For example, name App and versionno 2.1 give the title App 2.1.
        titleView.setText(data.getName() + " " + data.getVersionno());
        introView.setText(data.getIntro());
        // When isforce equals force_upgrade_type, Back and outside taps can't close the dialog and
        // Later is hidden, which leaves only Upgrade.
        boolean force = data.getIsforce() == HostUpgradeDataBean.force_upgrade_type;
        setCancelable(!force);
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        showState();
    }

    private boolean downloaded() {
        // Checks only that the file exists.
        return apkPath != null && new File(apkPath).exists();
    }

    private void showState() {
        if (downloaded()) {
            stateView.setText("新版本已下载完成");
            progressBar.setVisibility(View.GONE);
        } else {
            stateView.setText("正在下载新版本...");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onUpgradeClick() {
        if (data == null) {
            return;
        }
        // With no file, the package is downloaded again and the view switches to the downloading
        // state; installing takes a later click, after onFinish.
        if (!downloaded()) {
            manager.reDownload(data);
            showState();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task, and the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            stateView.setText("无法打开安装程序");
        }
    }

    @Override
    public void onError(DownloadInfo downloadInfo, int errorState) {
        // errorState is not used. The message asks for Upgrade, and with the file missing that
        // click goes through reDownload.
        activity.runOnUiThread(() -> stateView.setText("下载失败，请点击升级重试"));
    }

    @Override
    public void onFinish(DownloadInfo downloadInfo) {
        // showState checks the file again, so a finished download switches the view to the ready
        // state.
        activity.runOnUiThread(this::showState);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        // Only the text is refreshed; the bar keeps the visibility that showState gave it.
        activity.runOnUiThread(() -> stateView.setText("正在下载新版本..."));
    }
}
