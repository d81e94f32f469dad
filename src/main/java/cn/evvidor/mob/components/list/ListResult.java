/*
 * One page of list results, holding the total count, page size, page number and items. It also has
 * a step that gives each item a filter value looked up in a key-to-value map.
 */
package cn.evvidor.mob.components.list;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ListResult implements Serializable {

    public int total;
    public int pagesize;
    public int page;
    public List<ListDataItem> list;

    public int getTotal() {
        return total;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getPage() {
        return page;
    }

    public List<ListDataItem> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setList(List<ListDataItem> list) {
        this.list = list;
    }

    /**
     * The key is tplid&&catid, with * replacing a null or empty part. Lookup order is the exact
     * key, then tplid&&*, then *&&*, and a later step runs only while no non-null value has been
     * found. For example, tplid t1 and catid c1 try t1&&c1, then t1&&*, then *&&*. An item with no
     * match keeps its earlier filter value, and a null list or map changes nothing.
     */
    public void addViewMapping(HashMap<String, String> addViewMapping) {
        if (list != null && addViewMapping != null) {
            for (int i = 0; i < list.size(); i++) {
                ListDataItem listItem = list.get(i);
                String imageUrl = null;
                //如果有模板(id+栏目)
                String key = (listItem.getTplid() != null && !listItem.getTplid().equals("") ? listItem.getTplid() : "*") + "&&" + (listItem.getCatid() != null && !listItem.getCatid().equals("") ? listItem.getCatid() : "*");
                if (addViewMapping.containsKey(key)) {
                    imageUrl = addViewMapping.get(key);
                    listItem.setFilterValue(imageUrl);
                }
                //如果上面的找不到,找有模板没栏目的
                if (imageUrl == null && listItem.getTplid() != null) {
                    // With an empty tplid this key is &&* rather than *&&*. With a null or empty
                    // catid it repeats the first key.
                    key = listItem.getTplid() + "&&*";
                    if (addViewMapping.containsKey(key)) {
                        imageUrl = addViewMapping.get(key);
                        listItem.setFilterValue(imageUrl);
                    }
                }
                //还是找不到,可能是默认的[*&&*]
                if (imageUrl == null) {
                    key = "*&&*";
                    if (addViewMapping.containsKey(key)) {
                        listItem.setFilterValue(addViewMapping.get(key));
                    }
                }
                Log.i("imageUrl", "getFilterValue--------->>" + listItem.getFilterValue());

            }
        }

    }
}
