/*
 * Groups the playable sources of a video into two lists, self and third, which the getters and
 * setters pass by reference without copying.
 */
package cn.evvidor.mob.data;

import java.util.List;

public class VideoData {
    public List<PlayVideoSource> self;
    public List<PlayVideoSource> third;

    public List<PlayVideoSource> getSelf() {
        return self;
    }

    public List<PlayVideoSource> getThird() {
        return third;
    }

    public void setSelf(List<PlayVideoSource> s) {
        self = s;
    }

    public void setThird(List<PlayVideoSource> s) {
        third = s;
    }
}
