/*
 * Stand-in for AndPermission (com.yanzhenjie.permission): checks the runtime permissions asked for
 * and calls onGranted when all are held, else onDenied with the missing ones (it asks no one).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a request through with, runtime and permission, then start decides at once between
 * onGranted with every requested name and onDenied with only the missing ones, unlike
 * AndPermission, which asks the user for the missing permissions first.
 */
public class AndPermission {

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static class Options {
        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        public Request runtime() {
            return new Request(activity);
        }
    }

    public static class Request {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
