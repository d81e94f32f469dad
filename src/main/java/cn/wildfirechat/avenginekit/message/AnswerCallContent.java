/*
 * Message content that signals a call was answered, registered as type 405 with the Transparent
 * persist flag. It declares no fields of its own, so parceling is left entirely to
 * CallSignalContent: CREATOR rebuilds instances through the protected Parcel constructor, which
 * calls super(in), and writeToParcel writes only what the superclass writes.
 */
package cn.wildfirechat.avenginekit.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = 405, flag = PersistFlag.Transparent)
public class AnswerCallContent extends CallSignalContent {

    public static final Parcelable.Creator<AnswerCallContent> CREATOR = new Parcelable.Creator<AnswerCallContent>() {
        @Override
        public AnswerCallContent createFromParcel(Parcel source) {
            return new AnswerCallContent(source);
        }

        @Override
        public AnswerCallContent[] newArray(int size) {
            return new AnswerCallContent[size];
        }
    };

    protected AnswerCallContent(Parcel in) {
        super(in);
    }

    public AnswerCallContent(String callId, boolean audioOnly) {
        super(callId, audioOnly);
    }

    public AnswerCallContent() {
    }

    @Override
    public String digest(Message message) {
        // Returns the same fixed text whatever message is passed in.
        return "Answer Call T";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass state, so it stays in step with the super(in) read in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
    }
}
