package com.evvidor.materialmodule.activity.videopreview;

import com.evvidor.commonlib.base.module.BaseActivity;

/**
 * Declares no members of its own, so it behaves exactly as BaseActivity.
 */
public class VideoContentActivity extends BaseActivity {

}
