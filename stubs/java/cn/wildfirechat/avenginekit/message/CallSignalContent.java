/* Stand-in for the IM SDK's call signal content (cn.wildfirechat.avenginekit.message): a content
 * that carries a call id and whether the call is audio only. */
package cn.wildfirechat.avenginekit.message;

import android.os.Parcel;

import cn.wildfirechat.message.MessageContent;

public abstract class CallSignalContent extends MessageContent {
    private String callId;
    private boolean audioOnly;

    public CallSignalContent() {
    }

    public CallSignalContent(String callId, boolean audioOnly) {
        this.callId = callId;
        this.audioOnly = audioOnly;
    }

    protected CallSignalContent(Parcel in) {
        super(in);
        callId = in.readString();
        audioOnly = in.readByte() != 0;
    }

    public String getCallId() {
        return callId;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(callId);
        dest.writeByte((byte) (audioOnly ? 1 : 0));
    }
}
