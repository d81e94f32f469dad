// Stand-in for ijkplayer's misc.IjkMediaFormat: a format held as key/value strings.
package tv.danmaku.ijk.media.player.misc;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaFormat implements IMediaFormat {
    public static final String KEY_IJK_BIT_RATE_UI = "ijk-bit-rate-ui";

    public final Map<String, String> values = new HashMap<>();

    @Override
    public String getString(String name) {
        // Returns the stored string unchanged, whereas ijkplayer formats UI keys like this.
        return values.get(name);
    }

    @Override
    public int getInteger(String name) {
        try {
            return Integer.parseInt(values.get(name));
        } catch (Exception e) {
            return 0;
        }
    }
}
