/* Stand-in for the IM client SDK's StickerMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * encode is not overridden here, so the size and file address never reach the payload. The SDK's
 * class writes them into it.
 */
@ContentTag(type = 14, flag = PersistFlag.Persist_And_Count)
public class StickerMessageContent extends MediaMessageContent {
    public int width;
    public int height;

    public StickerMessageContent() {
    }

    public StickerMessageContent(String localPath) {
        this.localPath = localPath;
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(localPath, o);
        width = Math.max(o.outWidth, 0);
        height = Math.max(o.outHeight, 0);
    }

    protected StickerMessageContent(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public String digest(Message message) {
        return "[动画表情]";
    }

    public static final Creator<StickerMessageContent> CREATOR = new Creator<StickerMessageContent>() {
        @Override
        public StickerMessageContent createFromParcel(Parcel source) {
            return new StickerMessageContent(source);
        }

        @Override
        public StickerMessageContent[] newArray(int size) {
            return new StickerMessageContent[size];
        }
    };
}
