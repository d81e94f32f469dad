package app.cell;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.ItemBindable;

import cn.evvidor.mob.util.Utils;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

/**
 * The cell of every portal Tangram component: reads the fields that the cell views show from the
 * cell's JSON and binds them to views that implement ItemBindable. As the views' click listener it
 * hands clicks to the engine's click support (BaseCell.onClick).
 */
public class CellParser extends BaseCell<View> {

    public String title;
    public String subtitle;
    public String text;
    public String imageUrl;
    public String name;
    public String headerTitle;
    public String moreText;
    public String abstractText;
    public String publishTime;
    public String contentId;
    public String seriesId;
    public String cellTag;
    /** Corner radius of the image in pixels; 0 draws square corners. */
    public int cornerRadius;
    public int radius;

    private boolean inited;

    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper resolver) {
        super.parseWith(data, resolver);
        title = opt(data, "title");
        subtitle = opt(data, "subtitle", "subTitle");
        text = opt(data, "text");
        imageUrl = opt(data, "img", "imageUrl", "imgUrl");
        name = opt(data, "name");
        headerTitle = opt(data, "headerTitle");
        moreText = opt(data, "moreText");
        abstractText = opt(data, "abstract", "abstractText");
        publishTime = opt(data, "publishTime", "mtime");
        contentId = opt(data, "contentId", "contentid");
        seriesId = opt(data, "seriesId", "seriesid");
        cellTag = opt(data, "cellTag");
        cornerRadius = parseSize(opt(data, "imageRadius", "cornerRadius"));
        radius = cornerRadius;
    }

    /** The first non-empty value of the keys, or null. */
    private static String opt(JSONObject data, String... keys) {
        for (String key : keys) {
            String value = data.optString(key, null);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /** "12px" or "12" is 12 pixels; "12rp" is scaled to the screen by Utils.px. */
    static int parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        String s = size.trim().toLowerCase();
        try {
            if (s.endsWith("rp")) {
                return Utils.px(Double.parseDouble(s.substring(0, s.length() - 2)));
            }
            if (s.endsWith("px")) {
                s = s.substring(0, s.length() - 2);
            }
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void bindView(@NonNull View view) {
        super.bindView(view);
        if (view instanceof ItemBindable) {
            ItemBindable bindable = (ItemBindable) view;
            if (!inited) {
                inited = true;
                bindable.initCell(this);
            }
            bindable.bind(this);
        }
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
        if (view instanceof ItemBindable) {
            ((ItemBindable) view).unbind(this);
        }
    }
}
