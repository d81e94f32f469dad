/*
 * Tracks whether a lifecycle owner is active through one shared instance. onCreate and onResume
 * set the flag, onStop and onDestroy clear it through finish, and onPause leaves it unchanged.
 * Callers read the flag with isOnCreate.
 */
package com.evvidor.commonlib.im.groupcall;

import androidx.lifecycle.LifecycleOwner;

import com.evvidor.commonlib.base.module.ILifecyclePresenter;

public class GroupCallMsgCallBack implements ILifecyclePresenter {

    private static GroupCallMsgCallBack groupCallMsgCallBack;
    private boolean isOnCreate=false;
    /**
     * Creates the single instance lazily on first call, holding the class lock so that two threads
     * cannot each create one.
     */
    public static GroupCallMsgCallBack Instance() {
        synchronized (GroupCallMsgCallBack.class) {
            if (groupCallMsgCallBack == null) {
                groupCallMsgCallBack = new GroupCallMsgCallBack();
            }
        }
        return groupCallMsgCallBack;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        isOnCreate=true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        isOnCreate=true;
    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        finish();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        finish();
    }

    private void finish(){
        isOnCreate=false;
    }

    public boolean isOnCreate() {
        return isOnCreate;
    }
}
