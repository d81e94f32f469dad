/*
 * Flattens platform lists into one row list, each platform header followed by its config rows, and
 * keeps selection and publish state on those rows for the one-key view. Loading posts
 * showOnkeyList. The selection and state methods change rows in place and finish with updateView,
 * passing -1 or a single row position. Rows refer to each other by stored positions, which are
 * used directly as list indexes.
 */
package com.evvidor.usermodule.module;

import android.util.Log;

import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.usermodule.activity.viewholder.OnkeyViewHolder;
import com.evvidor.usermodule.bean.ConfiglistBean;
import com.evvidor.usermodule.bean.PlatformBean;
import com.evvidor.usermodule.bean.PlatformStateBean;

import java.util.ArrayList;
import java.util.List;

public class OnKeySlectPresenter {

    private List<PlatformBean> companyList ;
    private OnkeySlectContract.OnkeyContractListInterface companyListInterface;
    /**
     * Reused by getSlectData: each call clears and refills this same list, so a list returned
     * earlier changes too.
     */
    private List<PlatformBean> slectList = new ArrayList<>();

    public OnKeySlectPresenter(OnkeySlectContract.OnkeyContractListInterface companyListInterface) {
        this.companyListInterface = companyListInterface;
    }

    /**
     * Rows are appended to any already loaded. The list is returned at once, and the view callback
     * follows 100 ms later through AsyncHandler.
     */
    public synchronized List<PlatformBean> getOnKeyData(String category, List<PlatformBean> msgPlatformList) {
        if (companyList == null){
            companyList = new ArrayList<>();
        }
        addData(msgPlatformList);

        AsyncHandler.getIns().runOnThreadDelay(() -> {
                companyListInterface.showOnkeyList(category, companyList);
        },100);
        return companyList;
    }

    private void addData(List<PlatformBean> msgPlatformList){
        if(msgPlatformList != null && msgPlatformList.size() != 0){
            // position restarts at 0 on every call, so positions match list indexes only for the
            // first batch. Example: platform A with two configs and B with one give A=0, children
            // 1 and 2, A end 2, then B=3, child 4, B end 4.
            int position = 0;
            for (int i = 0; i < msgPlatformList.size(); i ++){ //msgPlatformList支持平台列表
                if(i>0)
                    position = position + 1;
                PlatformBean platformBean = msgPlatformList.get(i);
                platformBean.addPramter(0,1,position,false);//众号占位
                companyList.add(platformBean);

                if (platformBean.getConfiglist() != null){ //模拟platform中的一个子节点，用于之后的UI渲染
                    for (int c = 0; c < platformBean.getConfiglist().size(); c ++){ //赋值子平台
                        position = position + 1; // 累计position 用于 position匹配 数据匹配
                        PlatformBean itemBean = new PlatformBean(0, 0,position,false);
                        itemBean.setConfiglistBean(platformBean.getConfiglist().get(c));
                        itemBean.setFatherPosition(platformBean.getPosition());
                        companyList.add(itemBean);
                    }
                }
                // Last row of this header's block; slectAll walks up to it inclusive.
                platformBean.addEndPosition(position);
            }
        }
    }

    /**
     * 刷新状态
     */
    public synchronized void updataState(List<PlatformStateBean> datas) {
        // Only child rows with a config id are matched. When several entries in datas match, the
        // last one wins, since the inner loop never stops early.
        if (companyList !=null){
            for (int i = 0; i < companyList.size(); i ++){
                PlatformBean product = companyList.get(i);
                if (product.getConfiglistBean() !=null){ //过滤众号
                    ConfiglistBean configlistBean = product.getConfiglistBean();
                    if (configlistBean.getConfigid()!=null){
                        for (int j = 0; j < datas.size();j++){
                            if (datas.get(j).getConfigid() != null && datas.get(j).getConfigid().equals(configlistBean.getConfigid())){
                                configlistBean.setPublishstate(datas.get(j).getPublishstate());
                            }
                        }
                    }
                }
            }

            if (companyListInterface !=null){
                companyListInterface.updateView(-1);
            }
        }
    }
    /**
     * 刷新数据
     */
    public synchronized void updataState(ConfiglistBean bean) {
        if (companyList !=null){
            // Stays -1 unless a matching row is found with a state above 0, and only then is the
            // view refreshed, at that row's position.
            int defaultState = -1;
            for (int j = 0; j < companyList.size(); j++) {
                PlatformBean product = companyList.get(j);
                if (product.getConfiglistBean() != null) { //过滤众号
                    ConfiglistBean configlistBean = product.getConfiglistBean();
                    Log.d("54007","发布：updataState 0---" + configlistBean.getConfigid()+"_"+bean.getConfigid());
                    if (configlistBean.getConfigid() != null && configlistBean.getConfigid().equals(bean.getConfigid())) {
                        // The loop stops at the first matching row whatever the state. States 1
                        // and 2 pick the first two stateName entries; other positive states
                        // refresh the row without changing its text.
                        if (bean.getState() > 0){
                            defaultState = product.getPosition();
                            if (bean.getState() == 1){
                                configlistBean.setPublishstate(OnkeyViewHolder.stateName[0]);
                            }
                            if (bean.getState() == 2){
                                configlistBean.setPublishstate(OnkeyViewHolder.stateName[1]);
                            }
                        }
                        break;
                    }
                }
            }
            if (companyListInterface !=null && defaultState !=-1){
                companyListInterface.updateView(defaultState);
            }
        }
    }

    public synchronized List<PlatformBean> getOnKeyData() {
        if (companyList == null){
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    /**
     * position must be a header row. Its flag is copied to every row from position through its end
     * position; for example, a header at 0 ending at 2 sets rows 0, 1 and 2.
     */
    public void slectAll(int position){
        companyList.get(position).setDataSlectSize(companyList.get(position).isSlect());
        for (int i = position; i <= companyList.get(position).getEndPosition(); i ++){
            companyList.get(i).setSlect(companyList.get(position).isSlect());
        }
        if (companyListInterface !=null){
            companyListInterface.updateView(-1);
        }
    }

    public void slectAllData(){
        if (companyList !=null && companyList.size() != 0){

            // Row 0 decides the toggle: if it is selected every row is cleared, otherwise every
            // row is selected.
            boolean isSel = !companyList.get(0).isSlect();
            for (int i = 0; i < companyList.size();i++){
                companyList.get(i).setSlect(isSel);
            }
            if (companyListInterface !=null){
                companyListInterface.updateView(-1);
            }
        }

    }

    /**
     * position is a child row. Its stored father position indexes the header row, whose count is
     * updated, and only that header is refreshed.
     */
    public void setFatherStat(int position){
        int fatherPosition = companyList.get(position).getFatherPosition();
        companyList.get(fatherPosition).addSlectNumber(companyList.get(position).isSlect());
        if (companyListInterface !=null){
            companyListInterface.updateView(fatherPosition);
        }
    }

    public int getListSize() {
        if (companyList != null)
            return companyList.size();
        return 0;
    }

    /**
     * 获取已选中的数据
     */
    public List<PlatformBean> getSlectData(){
        List<PlatformBean> list = slectList;
        list.clear();
        if (companyList !=null){
            for (int i = 0; i <companyList.size(); i++){
                PlatformBean bean = companyList.get(i);
                // Rows of view type 1 are skipped. Each selected row that is kept also gets the
                // third stateName entry as its publish state.
                if (bean !=null && bean.getViewType()!=1){
                    if (bean.isSlect()){
                        if (bean.getConfiglistBean()!=null){
                            bean.getConfiglistBean().setPublishstate(OnkeyViewHolder.stateName[2]);
                        }
                        list.add(bean);
                    }
                }
            }

        }
        if (companyList != null && companyList.size()>0){
            if (companyListInterface !=null){
                companyListInterface.updateView(-1);
            }
        }

        return list;
    }
}
