/*
 * Activity base over SwipeBackActivity that offers a PermissionsDispatcher rationale dialog where
 * Allow proceeds with the request and Deny cancels it.
 */
package com.evvidor.commonlib.base.module;

import androidx.appcompat.app.AlertDialog;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.app.SwipeBackActivity;

import permissions.dispatcher.PermissionRequest;

public class BaseCommonActivity extends SwipeBackActivity {
    protected void showRationaleDialog(int messageResId, final PermissionRequest request) {
        // setCancelable(false) forces a button press, so the request always gets proceed or
        // cancel.
        new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.permissions_string_allow), (dialog, which) -> request.proceed())
                .setNegativeButton(getResources().getString(R.string.permissions_string_deny), (dialog, which) -> request.cancel())
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
