/*
 * Serializable description of a component event: the action type, the target type and target, a
 * list of target filter mappings, and the action's parameters. Fields are public and mirrored by
 * getters and setters.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;
import java.util.List;

/**
 * 组件事件 EventDataItem
 */

public class EventDataItem implements Serializable {

    public String actionType;
    public String targetType;
    public String actionTarget;
    /**
     * The list is stored as given and may be null; the setter keeps the caller's reference.
     */
    public List<TargetFilterItem> targetMapping;
    public ActionParam actionParam;

    public ActionParam getActionParam() {
        return actionParam;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public String getActionType() {
        return actionType;
    }

    public List<TargetFilterItem> getTargetMapping() {
        return targetMapping;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setActionParam(ActionParam actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setTargetMapping(List<TargetFilterItem> targetMapping) {
        this.targetMapping = targetMapping;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @Override
    public String toString() {
        // toString leaves out targetMapping. ActionParam has no toString override, so actionParam
        // prints as its class name and hash, wrapped in quotes.
        return "EventDataItem{" +
            "actionType='" + actionType + '\'' +
            ", targetType='" + targetType + '\'' +
            ", actionTarget='" + actionTarget + '\'' +
            ", actionParam='" + actionParam + '\'' +
            '}';
    }
}
