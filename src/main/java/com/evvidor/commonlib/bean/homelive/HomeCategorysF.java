package com.evvidor.commonlib.bean.homelive;

import java.util.List;

/**
 * The home categories.
 */
public class HomeCategorysF {
    private List<HomeCategorys> list;

    public List<HomeCategorys> getList() {
        return list;
    }

    public void setList(List<HomeCategorys> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeCategorysF{" +
                "list=" + list +
                '}';
    }
}
