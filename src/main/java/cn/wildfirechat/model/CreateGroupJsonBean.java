/*
 * Builds the othermembers list for a group-creation payload from a list of UserInfo, keeping only
 * each user's corpid, subid and uid, in input order. CreateGroupJsonList is a non-static inner
 * class, so each entry keeps a reference to the bean that created it.
 */
package cn.wildfirechat.model;

import com.evvidor.commonlib.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupJsonBean {

    private List<CreateGroupJsonList> othermembers;

    public CreateGroupJsonBean(List<UserInfo> createGroupList){
        if (othermembers ==null){
            othermembers = new ArrayList<>();
        }
        othermembers.clear();
        // A null createGroupList throws here. An empty list leaves othermembers empty, and a user
        // listed twice is added twice.
        for (int i = 0; i <createGroupList.size() ; i++) {
            UserInfo userInfo = createGroupList.get(i);
            othermembers.add(new CreateGroupJsonList(userInfo.corpid,userInfo.subid,userInfo.uid));
        }
    }


    public List<CreateGroupJsonList> getOthermembers() {
        return othermembers;
    }

    public void setOthermembers(List<CreateGroupJsonList> othermembers) {
        this.othermembers = othermembers;
    }

    /**
     * Being non-static, this class can only be created through an enclosing CreateGroupJsonBean
     * instance, as the outer constructor does.
     */
    public class CreateGroupJsonList{
        public String corpid;
        public String subid;
        public String uid;

        public CreateGroupJsonList(String corpid, String subid,String uid){
            this.corpid =corpid;
            this.subid = subid;
            this.uid = uid;
        }
        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getSubid() {
            return subid;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
