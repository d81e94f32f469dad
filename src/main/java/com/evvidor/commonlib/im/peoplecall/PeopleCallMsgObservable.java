/*
 * Delivers call messages to one registered observer and holds at most one message posted before
 * any observer exists. postMessage stores the message and, if an observer is set, hands it over
 * and clears it. addObserverPeopleCall passes any held message to the new observer at once. Error
 * beans reach the observer only when one is registered; otherwise they are dropped.
 */
package com.evvidor.commonlib.im.peoplecall;

import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.bean.PriMsgTypePeopleCallBean;

import java.util.Observable;

/**
 * Keeps one direct observer. A later addObserverPeopleCall replaces it, in this field and in the
 * Observable list.
 */
public class PeopleCallMsgObservable extends Observable {

    protected PeopleCallMsgObserver peopleCallMsgObserver;

    public void addObserverPeopleCall(PeopleCallMsgObserver peopleCallMsgObserver){
        deleteObserver(this.peopleCallMsgObserver);
        this.peopleCallMsgObserver=peopleCallMsgObserver;
        addObserver(peopleCallMsgObserver);

        if(this.priMsgTypePeopleCallBean!=null){
            peopleCallMsgObserver.postMessage(priMsgTypePeopleCallBean);
            clearMessage();
        }
    }

    private PriMsgTypePeopleCallBean priMsgTypePeopleCallBean;
    /**
     * A newer message posted while no observer exists replaces the held one, so only the latest is
     * kept.
     */
    public void postMessage(PriMsgTypePeopleCallBean priMsgTypePeopleCallBean){
        this.priMsgTypePeopleCallBean=priMsgTypePeopleCallBean;
        if(this.peopleCallMsgObserver!=null){
            peopleCallMsgObserver.postMessage(priMsgTypePeopleCallBean);
            clearMessage();
        }
    }

    private void clearMessage(){
        this.priMsgTypePeopleCallBean=null;
    }

    protected void addImErrorMessage(MsgTypePeopleCallBean msgTypePeopleCallBean){
        if(this.peopleCallMsgObserver!=null){
            peopleCallMsgObserver.ImErrorMessage(msgTypePeopleCallBean);
        }
    }
}
