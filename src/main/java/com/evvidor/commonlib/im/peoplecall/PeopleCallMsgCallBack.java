/*
 * Keeps shared state for a one-to-one call screen, driven by its lifecycle callbacks. onCreate
 * clears the pending Intent and the message map and makes sure a message id exists. onStop and
 * onDestroy clear the map, the active flag and the id. While the screen is active, error reports
 * by id or by bean reach the inherited addImErrorMessage, which hands them to the current
 * observer.
 */
package com.evvidor.commonlib.im.peoplecall;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.evvidor.commonlib.base.module.ILifecyclePresenter;
import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;

import java.util.HashMap;
import java.util.UUID;

public class PeopleCallMsgCallBack extends PeopleCallMsgObservable implements ILifecyclePresenter {

    private static PeopleCallMsgCallBack peopleCallMsgCallBack;

    /**
     * Beans from addMessage, keyed by id. A repeated id overwrites the earlier bean.
     */
    private HashMap<String, MsgTypePeopleCallBean> hashMapCall=new HashMap<>();
    private boolean isOnCreate=false;
    private Intent intent;
    public static PeopleCallMsgCallBack Instance() {
        synchronized (PeopleCallMsgCallBack.class) {
            if (peopleCallMsgCallBack == null) {
                peopleCallMsgCallBack = new PeopleCallMsgCallBack();
            }
        }
        return peopleCallMsgCallBack;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        intent=null;
        isOnCreate=true;
        hashMapCall.clear();
        getMsgid();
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
        hashMapCall.clear();
        isOnCreate=false;
        msgid=null;
    }

    public void addMessage(String id,MsgTypePeopleCallBean msgTypePeopleCallBean){
        hashMapCall.put(id,msgTypePeopleCallBean);
    }

    /**
     * Does nothing when inactive, for a null or empty id, or for an unknown id. Otherwise it
     * reports the bean once and removes it.
     */
    public void isImErrorMessage(String id){
        if(!isOnCreate){
            return;
        }
        if(id==null||id.equals("")){
            return;
        }
        if(hashMapCall.containsKey(id)){
            MsgTypePeopleCallBean bean=hashMapCall.get(id);
            addImErrorMessage(bean);
            hashMapCall.remove(id);
        }
    }

    public void isImErrorMessage(MsgTypePeopleCallBean callBean){
        if(!isOnCreate){
            return;
        }
        if(callBean==null){
            return;
        }
        addImErrorMessage(callBean);
    }
    public boolean isOnCreate() {
        return isOnCreate;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    /**
     * Starts the Intent passed to setIntent, if one was set since the last onCreate.
     */
    public void orStartActivity(Context context){
        if(intent!=null){
            context.startActivity(intent);
        }
    }

    private String msgid;

    /**
     * Caches a random UUID in lower case with its dashes removed, which is 32 hex characters,
     * until finish or setMsgid replaces it.
     */
    public String getMsgid() {
        if(msgid==null){
            msgid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
        }
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
