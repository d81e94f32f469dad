/* Stand-in for the IM SDK's group member list callback (cn.wildfirechat.remote). */
package cn.wildfirechat.remote;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import java.util.List;

public interface getGroupInfoListCallback {
    void onSuccess(List<UIUserInfo> infos);

    void onFail(int errorCode);
}
