/*
 * Groups event name constants by page for events exchanged between components.
 */
package cn.evvidor.core.common.components;

/**
 * description：Events
 *  定义全局Events
 */
public class Events {
    /**
     * Event names used by detail-page components; each value carries a detail_ prefix.
     */
    public interface Detail {
        String update_player_index = "detail_update_player_index";
        String update_series_index = "detail_update_series_index";
        String set_series_list = "detail_set_series_list";

        String series_index_change = "detail_series_index_change";
        String series_index_select = "detail_series_index_select";

    }

    public interface Home {

    }
}
