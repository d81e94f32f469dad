/*
 * Holds string constants that name the page-launch action types. The class has no state and no
 * methods.
 */
package cn.evvidor.mob.data;

public class ActionType {

    /**
     * 动作类型，启动列表页
     */
    public static final String LIST_PAGE = "activity_list";

    /**
     * 动作类型，启动详情页
     */
    public static final String DETAIL_PAGE = "activity_detail";

    /**
     * 动作类型，启动内部详情页
     */
    public static final String DETAIL_INNER_PAGE = "activity_innerdetail";

    /**
     * 动作类型，启动推荐页
     */
    public static final String RCT_PAGE = "activity_rec";

    /**
     * 动作类型，启动流式分类页
     */
    public static final String FLOW_PAGE = "activity_flowlist";
}
