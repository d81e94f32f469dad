/*
 * Class room list screen reached through its ARouter route path; it adds nothing of its own to
 * RightSpinnerActivity and inherits all its behaviour.
 */
package com.evvidor.classroommodule.ui.roomlist;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.os.Bundle;

import com.evvidor.classroommodule.ui.roomlist.list.RightSpinnerActivity;

@Route(path = "/ClassRoomModule/ui/roomlist/ClassRoomListActivity")
public class ClassRoomListActivity extends RightSpinnerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
