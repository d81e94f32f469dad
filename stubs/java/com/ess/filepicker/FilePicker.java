/*
 * Stand-in for FilePicker (com.ess.filepicker): instead of the library's own picker screens, start()
 * opens the system's document picker; the caller gets the result under its request code.
 */
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePicker {

    private final Activity activity;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    public Builder chooseForBrowser() {
        return new Builder(activity, "*/*");
    }

    public Builder chooseForMimeType() {
        return new Builder(activity, "*/*");
    }

    public Builder chooseMedia() {
        return new Builder(activity, "image/*");
    }

    public static class Builder {
        private final Activity activity;
        private final String mimeType;
        private int maxCount = 1;
        private int requestCode;

        Builder(Activity activity, String mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setFileTypes(String... types) {
            return this;
        }

        public Builder enabledCapture(boolean enabled) {
            return this;
        }

        public Builder setTheme(int theme) {
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The file types, capture and theme settings are ignored, and the result comes back from
         * the system picker as content Uris rather than the library's list of EssFile.
         */
        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
