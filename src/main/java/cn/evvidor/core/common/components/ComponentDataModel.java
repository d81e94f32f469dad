/*
 * Holds a component's type, style, data and intent parameters as they pass from page parsing to
 * attachment.
 */
package cn.evvidor.core.common.components;

import cn.evvidor.core.common.data.IntentParamData;

/**
 * description：ComponentDataModel 分页面组件之间传递的数据
 */
public class ComponentDataModel<Style, Data> {
    private ComponentType type;
    private Style style;
    private Data data;

    /**
     * No constructor sets this; it stays null until setIntentParamData is called.
     */
    private IntentParamData intentParamData;

    public ComponentDataModel(ComponentType type) {
        // Style and data are both null.
        this(type, null);
    }

    public ComponentDataModel(ComponentType type, Data data) {
        // Style is null.
        this(type, null, data);
    }

    public ComponentDataModel(ComponentType type, Style style, Data data) {
        this.type = type;
        this.style = style;
        this.data = data;
    }

    /**
     * Returns a raw model with the given style and no data.
     */
    public static <Style> ComponentDataModel build(ComponentType type, Style style) {
        return new ComponentDataModel<>(type, style, null);
    }

    public static ComponentDataModel build(ComponentType type) {
        return new ComponentDataModel<>(type, null);
    }

    public ComponentType getType() {
        return type;
    }

    public void setType(ComponentType type) {
        this.type = type;
    }

    /**
     * Returns Object rather than Data, so callers such as Components.attachComponent pass it on
     * untyped.
     */
    public Object getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public IntentParamData getIntentParamData() {
        return intentParamData;
    }

    public void setIntentParamData(IntentParamData intentParamData) {
        this.intentParamData = intentParamData;
    }
}
