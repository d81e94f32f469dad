/*
 * Describes one column list request, starting at page 1. One constructor takes a channel, package,
 * corp and source name; the other takes a channel plus filter key-value pairs drawn from column
 * mappings.
 */
package app.list.paging;

import cn.evvidor.mob.components.list.ColumnItemMapping;

import java.util.HashMap;
import java.util.List;

public class ColumnQuery {

    public String channelId;
    public String packageId;
    public String corpId;
    public String sourceName;
    public int page;

    /**
     * Set only by the mapping constructor; the other constructor leaves it false.
     */
    public boolean tplFilter;

    public HashMap<String, String> filterParams = new HashMap<>();

    public ColumnQuery(String channelId, String packageId, String corpId, String sourceName) {
        this.channelId = channelId;
        this.packageId = packageId;
        this.corpId = corpId;
        this.sourceName = sourceName;
        this.page = 1;
    }

    public ColumnQuery(String channelId, List<ColumnItemMapping> mappings, boolean isTpl) {
        this.channelId = channelId;
        this.page = 1;
        this.tplFilter = isTpl;
        if (mappings != null) {
            for (int i = 0; i < mappings.size(); i++) {
                ColumnItemMapping mapping = mappings.get(i);
                // Only mappings of filter type "tplandcat" (case ignored) with a non-null key
                // become filter parameters. A repeated key keeps the last mapping's value, and a
                // null value is stored as it is.
                if (mapping.getFilterType() != null
                        && mapping.getFilterType().equalsIgnoreCase("tplandcat")
                        && mapping.getFilterKey() != null) {
                    filterParams.put(mapping.getFilterKey(), mapping.getFilterValue());
                }
            }
        }
    }

}
