/*
 * Serializable pairing of a click event description (EventDataItem) with a standalone ActionParam,
 * exposed through public fields and plain accessors.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;

public class ComponentEvent implements Serializable {

    public EventDataItem click;
    public ActionParam actionParam;

    public ActionParam getActionParam() {
        return actionParam;
    }

    public EventDataItem getClick() {
        return click;
    }

    public void setActionParam(ActionParam actionParam) {
        this.actionParam = actionParam;
    }

    public void setClick(EventDataItem click) {
        this.click = click;
    }
}
