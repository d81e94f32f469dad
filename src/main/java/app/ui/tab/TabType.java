/*
 * Two fixed tab kinds told apart by reference; the constructor keeps no state.
 */
package app.ui.tab;

public final class TabType {

    public static final TabType TAB_PAGE = new TabType("tabpage");
    public static final TabType FLOW_LIST = new TabType("flowlist");

    public TabType(String typeName) {
    }

    /**
     * Case-insensitive; any other value, null included, gives TAB_PAGE.
     */
    public static TabType forName(String type) {
        if ("flowlist".equalsIgnoreCase(type)) {
            return FLOW_LIST;
        }
        return TAB_PAGE;
    }
}
