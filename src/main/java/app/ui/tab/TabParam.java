/*
 * Plain holder for one tab's name, type, URL and action parameters, all public and mutable.
 */
package app.ui.tab;

import cn.evvidor.mob.data.ActionParam;

public class TabParam {

    public String name;
    public TabType type;
    public String url;
    public ActionParam actionParam;

    public TabParam(String name, String url, boolean selected, TabType type, ActionParam actionParam) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.actionParam = actionParam;
    }
}
