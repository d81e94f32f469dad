/* Stand-in for the IM client SDK's CallStartMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * This stub has no call id, and its encode gives only the type and title. The SDK's class puts the
 * call id in the payload's content.
 */
@ContentTag(type = 400, flag = PersistFlag.Persist)
public class CallStartMessageContent extends MessageContent {
    private int videochattype;
    private int tempType;

    public int getVideochattype() {
        return videochattype;
    }

    public int getTempType() {
        return tempType;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }

    public CallStartMessageContent() {
    }

    public CallStartMessageContent(int videochattype) {
        this.videochattype = videochattype;
    }

    protected CallStartMessageContent(Parcel in) {
        super(in);
        videochattype = in.readInt();
        tempType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(videochattype);
        dest.writeInt(tempType);
    }

    @Override
    public String digest(Message message) {
        return "[" + (videochattype == 0 ? "语音通话" : "视频通话") + "]";
    }

    public static final Creator<CallStartMessageContent> CREATOR = new Creator<CallStartMessageContent>() {
        @Override
        public CallStartMessageContent createFromParcel(Parcel source) {
            return new CallStartMessageContent(source);
        }

        @Override
        public CallStartMessageContent[] newArray(int size) {
            return new CallStartMessageContent[size];
        }
    };
}
