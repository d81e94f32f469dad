// Stand-in for ijkplayer's misc.IMediaFormat.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);

    int getInteger(String name);
}
