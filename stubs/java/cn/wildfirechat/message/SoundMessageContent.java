/* Stand-in for the IM client SDK's SoundMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * encode is not overridden here, so the payload lacks the duration and file path. The SDK's class
 * writes both into it.
 */
@ContentTag(type = 10, flag = PersistFlag.Persist_And_Count)
public class SoundMessageContent extends MediaMessageContent {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public SoundMessageContent() {
    }

    public SoundMessageContent(String localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    protected SoundMessageContent(Parcel in) {
        super(in);
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
    }

    @Override
    public String digest(Message message) {
        return "[语音]";
    }

    public static final Creator<SoundMessageContent> CREATOR = new Creator<SoundMessageContent>() {
        @Override
        public SoundMessageContent createFromParcel(Parcel source) {
            return new SoundMessageContent(source);
        }

        @Override
        public SoundMessageContent[] newArray(int size) {
            return new SoundMessageContent[size];
        }
    };
}
