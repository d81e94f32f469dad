package com.beldelin.kkzhaoC.opus.constants;

import android.os.Environment;

import java.io.File;

/**
 * Where the recorders keep the .opus files that they write.
 */
public class ConstantConfig {
    /** Folder of the recorded voice files, made by the recorder when it is missing. */
    public static String CACHE_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "kkzhaoC" + File.separator + "opus";
}
