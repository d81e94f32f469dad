/*
 * Holds the extra data for a media item: an initial like count as text, and an imchannel object
 * that carries the live room id.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class DetailExtBean implements Serializable{

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * DetailExtBean. It needs that outer instance to be created.
     */
    public class DetailImchannelBean implements Serializable {

        private String liveroom;

        public String getLiveroom() {
            return liveroom;
        }

        public void setLiveroom(String liveroom) {
            this.liveroom = liveroom;
        }
    }
    private DetailImchannelBean imchannel;

    private String initlikeno;

    public String getInitlikeno() {
        return initlikeno;
    }

    public void setInitlikeno(String initlikeno) {
        this.initlikeno = initlikeno;
    }

    public DetailImchannelBean getImchannel() {
        return imchannel;
    }

    public void setImchannel(DetailImchannelBean imchannel) {
        this.imchannel = imchannel;
    }
}
