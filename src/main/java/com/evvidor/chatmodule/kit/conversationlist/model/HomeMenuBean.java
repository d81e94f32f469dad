/*
 * Holds the label and drawable id of one home menu entry; the position constructor fills both
 * through addDate.
 */
package com.evvidor.chatmodule.kit.conversationlist.model;

import com.evvidor.chatmodule.R;

public class HomeMenuBean {
    private String name;
    private int imgId;

    public HomeMenuBean() {
    }

    public HomeMenuBean(int position) {
        addDate(position);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    /**
     * Positions 0 to 2 each set a fixed label and matching drawable; any other position leaves
     * name and imgId unchanged, which is null and 0 on a new bean.
     */
    public void addDate(int position) {
        switch (position) {
            case 0:
                name = "发起群聊";
                imgId = R.drawable.home_menu_fqql;
                break;
            case 1:
                name = "添加朋友";
                imgId = R.drawable.home_menu_tjpy;
                break;
            case 2:
                name = "扫一扫";
                imgId = R.drawable.home_menu_sys;
                break;
        }
    }
}
