/* Stand-in for the IM client SDK's FileMessageContent (cn.wildfirechat.message). */
package cn.wildfirechat.message;

import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * encode is not overridden here, so the payload gets only the type and title. The SDK's class also
 * carries the name, size, file path and url.
 */
@ContentTag(type = 12, flag = PersistFlag.Persist_And_Count)
public class FileMessageContent extends MediaMessageContent {
    public String name;
    public long size;

    public FileMessageContent() {
    }

    public FileMessageContent(String localPath) {
        this.localPath = localPath;
        java.io.File file = new java.io.File(localPath);
        name = file.getName();
        size = file.length();
    }

    protected FileMessageContent(Parcel in) {
        super(in);
        name = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public String digest(Message message) {
        return "[文件]";
    }

    public static final Creator<FileMessageContent> CREATOR = new Creator<FileMessageContent>() {
        @Override
        public FileMessageContent createFromParcel(Parcel source) {
            return new FileMessageContent(source);
        }

        @Override
        public FileMessageContent[] newArray(int size) {
            return new FileMessageContent[size];
        }
    };
}
