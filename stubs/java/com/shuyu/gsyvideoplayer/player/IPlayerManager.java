// Stand-in for GSYVideoPlayer's IPlayerManager (the kind of player core).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
