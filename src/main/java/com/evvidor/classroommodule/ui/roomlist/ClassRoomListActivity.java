package com.evvidor.classroommodule.ui.roomlist;

import android.os.Bundle;

import com.evvidor.classroommodule.ui.roomlist.list.RightSpinnerActivity;

/**
 * All behaviour is inherited; onCreate only calls the superclass.
 */
public class ClassRoomListActivity extends RightSpinnerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
