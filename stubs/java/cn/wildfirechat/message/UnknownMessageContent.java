/* Stand-in for the IM client SDK's UnknownMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * This stub keeps no payload, so encode builds a new one of type 0. The SDK's class returns the
 * payload it was decoded from.
 */
@ContentTag(type = 0, flag = PersistFlag.Persist)
public class UnknownMessageContent extends MessageContent {

    public UnknownMessageContent() {
    }

    public UnknownMessageContent(String title) {
        this.title = title;
    }

    protected UnknownMessageContent(Parcel in) {
        super(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    @Override
    public String digest(Message message) {
        return "[未知消息]";
    }

    public static final Creator<UnknownMessageContent> CREATOR = new Creator<UnknownMessageContent>() {
        @Override
        public UnknownMessageContent createFromParcel(Parcel source) {
            return new UnknownMessageContent(source);
        }

        @Override
        public UnknownMessageContent[] newArray(int size) {
            return new UnknownMessageContent[size];
        }
    };
}
