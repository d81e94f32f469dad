/*
 * Carries the media record of a series item (id, name and extension) and exposes the live room
 * nested in ext.imchannel.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class DetailSeriesMedia implements Serializable {

    private String mediaid;
    private String name;
    private DetailExtBean ext;

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DetailExtBean getExt() {
        return ext;
    }

    public void setExt(DetailExtBean ext) {
        this.ext = ext;
    }


    /**
     * Returns null unless ext, its imchannel and a non-empty liveroom are all present;
     * DetailSeriesItem.getLiveroom relies on that null to use its own field.
     */
    public String getLiveroomNew() {
        if (ext != null) {
            if (ext.getImchannel() != null && ext.getImchannel().getLiveroom() != null
                    && !ext.getImchannel().getLiveroom().equals("")) {
                return ext.getImchannel().getLiveroom();
            }
        }
        return null;
    }
}
