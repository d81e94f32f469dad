/*
 * Hosts the folder-picking screen by filling a single container layout with a MaterialFragment
 * opened in "browse_type_folder_choose" mode, starting at the path currently stored in SPUtil.
 */
package com.evvidor.materialmodule.activity.material;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;

/**
 *  选择路径界面
 */
@Route(path = "/MaterialModule/FolderChooseActivity")
public class FolderChooseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);

        // replace() leaves only this fragment in the container; the two false flags go unchanged
        // to MaterialFragment.newInstance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container, MaterialFragment.newInstance("browse_type_folder_choose", SPUtil.getInstance().getCurPath(), false, false)).commit();
    }
}
