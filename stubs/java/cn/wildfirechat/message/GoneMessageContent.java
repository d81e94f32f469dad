/* Stand-in for the IM client SDK's GoneMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = 98, flag = PersistFlag.No_Persist)
public class GoneMessageContent extends MessageContent {

    public GoneMessageContent() {
    }

    public GoneMessageContent(String title) {
        this.title = title;
    }

    protected GoneMessageContent(Parcel in) {
        super(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    @Override
    public String digest(Message message) {
        return "";
    }

    public static final Creator<GoneMessageContent> CREATOR = new Creator<GoneMessageContent>() {
        @Override
        public GoneMessageContent createFromParcel(Parcel source) {
            return new GoneMessageContent(source);
        }

        @Override
        public GoneMessageContent[] newArray(int size) {
            return new GoneMessageContent[size];
        }
    };
}
