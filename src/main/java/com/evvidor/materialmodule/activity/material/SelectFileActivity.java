/*
 * Hosts MaterialFragment at root path "/" in normal browse mode, with the flags false and true, so
 * the user can choose a file or folder, and lets the fragment handle back presses first.
 */
package com.evvidor.materialmodule.activity.material;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.materialmodule.R;

/**
 * <p>
 * 类的用途：选择文件或者文件夹的Activity
 */
@Route(path = "/MaterialModule/SelectFileActivity")
public class SelectFileActivity extends BaseActivity {

    private Fragment materialFragment;//云资料碎片页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);

        //获取意图参数
        getIntent().getIntExtra("type", 1);


        materialFragment= MaterialFragment.newInstance("browse_type_normal","/",false,true);
        // replace swaps out any fragment already in the container, so only this one is shown
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_no_toolbar_container, materialFragment).commit();


    }


    @Override
    public void onBackPressed() {
        // If the fragment's onBackPressed returns true it has used the press and the activity
        // stays open; false, or no fragment, finishes the activity.
        if(materialFragment!=null){
            if(((MaterialFragment)materialFragment).onBackPressed()){

            }else{
                finish();
            }
        }else{
            finish();
        }
    }
}
