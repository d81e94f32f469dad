/*
 * An empty activity registered with ARouter under its route path, inheriting everything from
 * BaseActivity.
 */
package com.evvidor.materialmodule.activity.videopreview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/MaterialModule/VideoContentActivity")
public class VideoContentActivity extends BaseActivity {

}
