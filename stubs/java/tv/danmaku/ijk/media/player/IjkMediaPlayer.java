// Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player): options are kept, playback is
// the SimulatedMediaPlayer device; the native library calls do nothing.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends SimulatedMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    public final Map<String, Object> options = new HashMap<>();

    /**
     * Empty in this stub; ijkplayer's version loads its native libraries.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * A fixed 25 while playing, where ijkplayer reports rates measured by its native player.
     */
    public float getVideoDecodeFramesPerSecond() {
        return isPlaying() ? 25f : 0f;
    }

    public float getVideoOutputFramesPerSecond() {
        return isPlaying() ? 25f : 0f;
    }

    /** The play speed that the player was last set to. */
    public float speed = 1f;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Only stored under "category:name"; ijkplayer passes options to its native player.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }
}
