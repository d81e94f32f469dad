// Stand-in for ijkplayer's AndroidMediaPlayer (wraps android.media.MediaPlayer): the same
// SimulatedMediaPlayer device.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends SimulatedMediaPlayer {
}
