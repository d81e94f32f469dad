/*
 * View holder callbacks for drag selection and drag finish.
 */
package com.evvidor.commonlib.interfaces;

public interface IOnDragVHListener {
    void onItemSelected();
    void onItemFinish();
}
