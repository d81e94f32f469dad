/*
 * Builds composite avatars for groups. downloadHeader takes up to nine members, resolves each
 * portrait to a file under Config.HEAD_SAVE_DIR and downloads it. Every outcome, a saved path or
 * "null", goes through addImage. Once a group has one entry per member, the work handler merges
 * the images, saves the result and updates the peer's name and avatar. groupIdList marks groups in
 * progress, and messageUpdateLiveData posts true when none remain.
 */
package com.evvidor.chatmodule.kit.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.evvidor.chatmodule.app.Config;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.utils.CombineBitmapTools;
import com.evvidor.chatmodule.kit.utils.DownloadManagerIM;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadModel extends ViewModel {

    /**
     * Created lazily by messageUpdateLiveData(); addImage posts to this field directly, so that
     * getter has to be called first.
     */
    private MutableLiveData<Boolean> messageUpdateLiveData;

    /**
     * Keyed by group id while that group's avatar is being built; each list collects one image
     * path or "null" per member.
     */
    public HashMap<String, List<String>> groupIdList = new HashMap<>();

    public MutableLiveData<Boolean> messageUpdateLiveData() {
        if (messageUpdateLiveData == null)
            messageUpdateLiveData = new MutableLiveData<>();
        return messageUpdateLiveData;
    }

    //获取头像文件
    public File downloadHeaderFile(UserInfo userInfo){
        if(userInfo==null){
            return null;
        }
        String protrait = userInfo.portrait;
        if(protrait == null || protrait.equals("") || protrait.equals("null")){
            return null;
        }
        String mFileName;
        // The file name is the fid value up to the next "&", e.g. ".../get?fid=abc123&s=1" gives
        // "abc123".
        if (protrait.contains("fid=")){
            int fidIndex = protrait.indexOf("fid=");
            mFileName = protrait.substring(fidIndex + 4);
            if(mFileName.contains("&")){
                int fidIndex2 = mFileName.indexOf("&");
                mFileName = mFileName.substring(0, fidIndex2);
            }
        }else {
            // Without a fid the name is the current time plus a random number from 100000 to
            // 999999, so the same portrait gets a new name on each call.
            int intitem = (int)((Math.random()*9+1)*100000);
            mFileName = String.valueOf(System.currentTimeMillis() + intitem);
        }
        String mFile = Config.HEAD_SAVE_DIR;
        if (TextUtils.isEmpty(mFile) || TextUtils.isEmpty(mFileName)){
            return null;
        }
        File headerFile = new File(mFile,mFileName); //将要保存图片的路径
        // The canonical path has to lie inside the save directory; a name such as "../x" resolves
        // outside it and gives null.
        try {
            String basePath = new File(mFile).getCanonicalPath();
            if (!headerFile.getCanonicalPath().startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return headerFile;
    }

    //查找文件是否存在
    public boolean groupFileIsSave(String groupId){
        // Only a non-empty <groupId>.png counts as saved.
        File groupFile = new File(Config.HEAD_SAVE_DIR,groupId + ".png");
        if(groupFile.exists() && groupFile.length() > 0){
            return true;
        }
        return false;
    }


    public void downloadHeader(final String groupId, List<UIUserInfo> users) {

        // A group already in progress is skipped, so repeated calls during a build don't start a
        // second one.
        if (groupIdList.containsKey(groupId)) {
            return;
        }
        groupIdList.put(groupId, new ArrayList<>());
        List<String> imgPathList = groupIdList.get(groupId);
        // At most nine members feed the composite, e.g. 12 members give total 9.
        int total = users.size() > 9 ? 9 : users.size();
        List<String> groupNameList = new ArrayList<>();

        for (int i = 0; i < total; i++) {
            UIUserInfo uiUserInfo = users.get(i);
            UserInfo userInfo = ChatManager.Instance().getUserInfo(uiUserInfo.getUserInfo().uid,uiUserInfo.getUserInfo().corpid,uiUserInfo.getUserInfo().subid, null, false);
            final File targetFile = downloadHeaderFile(userInfo);
            String name = ChatManager.Instance().getUserDisplayName(userInfo);
            String uidName = ChatManager.Instance().getUserUidName(userInfo);//用于与实际的remark做对比
            if (name.equals(uidName)){
                name = ChatManager.Instance().getUserDisplayName(uiUserInfo.getUserInfo());
            }
            groupNameList.add(name);
            if (targetFile!=null) {
                String protraitUrl = userInfo.portrait;
                final int total2 = total;

                DownloadManagerIM downloadManager = DownloadManagerIM.get();
                // The file downloads under a ".tmp" name and is renamed to the target only in
                // onSuccess.
                downloadManager.download(protraitUrl, targetFile.getParent(), targetFile.getName()+".tmp",
                        new DownloadManagerIM.OnDownloadListener() {

                            @Override
                            public void onSuccess(File file) {
                                file.renameTo(targetFile);
                                //就加一个图片
                                addImage(groupId,total2,imgPathList,targetFile.toString(),groupNameList);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onFail() {
                                //就加一个默认图片
                                addImage(groupId,total2,imgPathList,"null",groupNameList);
                            }
                        });
            } else {
                //就加一个头像
                this.addImage(groupId,total,imgPathList,"null",groupNameList);
            }
        }
    }

    private void addImage(final String groupId, int total, List<String> imgPathList, String imgPath,List<String> groupNameList){
        // Paths are added in the order results come back, while names keep member order.
        imgPathList.add(imgPath);
        // Merging starts only once exactly total entries are present, with failures counted as
        // "null".
        if (imgPathList.size() == total) {
            //图片全部下载
            ChatManager.Instance().getWorkHandler().post(() -> {
                Bitmap bitmap = CombineBitmapTools.combimeBitmap(imgPathList);
                if (bitmap != null){
                    String url = CombineBitmapTools.saveImageToGallery(groupId,bitmap);
                    if (url != null) {
                        String groupStr = SPUtil.getInstance().getGroupString(groupId);//优先从SP里面拿
                        // Without a stored name, member names are joined with "、", e.g. A, B and C
                        // give "A、B、C".
                        if(groupStr == null  || groupStr.equals("")){
                            for (int j = 0 ; j < groupNameList.size() ; j ++){
                                String str = groupNameList.get(j);
                                if (j == 0){
                                    groupStr = str;
                                }else {
                                    groupStr = groupStr + "、" + str;
                                }
                            }
                        }
                        ChatManagerUtils.Instance().p2pImPeerUpdate(groupId,groupStr,url);
                    }
                }
                // The group leaves the in-progress map even when merging or saving fails, so a
                // later call can build it again.
                groupIdList.remove(groupId);
                if (groupIdList.size() == 0){
                    //群聊的头像都刷新完了，去更新消息列表的头像和名称
                    messageUpdateLiveData.postValue(true);
                }

            });
        }
    }
}
