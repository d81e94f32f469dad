/*
 * Builds a component model from one view object and its content object, or returns null to skip
 * that view.
 */
package cn.evvidor.core.common.components;

import org.json.JSONObject;

/**
 * description：PageComponentParser 分页面的解析兼容
 */
public interface PageComponentParser<T extends ComponentType> {
    ComponentDataModel parse(T type, JSONObject view, JSONObject content);
}
