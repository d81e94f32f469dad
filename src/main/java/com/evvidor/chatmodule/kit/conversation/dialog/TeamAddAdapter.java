/*
 * Shows a list of companies, each as a row with a checkbox, in a RecyclerView. Tapping a row
 * writes the new invitestate straight into its CompanySearchBean. getSlectListSize then rebuilds
 * the selection by scanning for invitestate 1, and getSlectList returns that rebuilt list. addData
 * must supply the click callback before rows are created, because each holder receives it only
 * when it is built.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.bean.CompanySearchBean;

import java.util.ArrayList;
import java.util.List;

public class TeamAddAdapter extends RecyclerView.Adapter<TeamAddViewHolder>{

    private Context context;
    private List<CompanySearchBean> companySearchBeanList;
    /**
     * Rebuilt only by getSlectListSize; between calls it can be stale.
     */
    private List<CompanySearchBean> slectList=new ArrayList<>();

    private TeamAddViewHolder.CompanyViewClick companyViewClick;
    
    public TeamAddAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Replaces the whole data list and callback and redraws every row; the list is kept by
     * reference, so row taps change the caller's beans.
     */
    public void addData(List<CompanySearchBean> companySearchBeanList,TeamAddViewHolder.CompanyViewClick companyViewClick){
        this.companySearchBeanList = companySearchBeanList;
        this.companyViewClick=companyViewClick;
        notifyDataSetChanged();
    }
    
    @Override
    public TeamAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TeamAddViewHolder holder;
        View itemView = LayoutInflater.from(context).inflate(R.layout.team_add_item, parent, false);
        // The holder gets a null adapter reference.
        holder = new TeamAddViewHolder(context, null, itemView);

        // The callback is given once per holder, so holders built before a later addData keep the
        // earlier callback.
        holder.addCompanyViewClick(companyViewClick);

        return holder;
    }

    @Override
    public void onBindViewHolder(TeamAddViewHolder holder, int position) {
        // A null keyword makes the holder show the company name without highlighting.
        holder.onBind(null,companySearchBeanList.get(position));
    }

    /**
     * Clears and refills slectList from beans whose invitestate is 1. Example: states [1, 0, 1]
     * give a selection of 2. Returns 0 when no data has been set.
     */
    public int getSlectListSize() {
        slectList.clear();
        if(companySearchBeanList!=null) {
            for (int i = 0; i < companySearchBeanList.size(); i++) {
                CompanySearchBean bean = companySearchBeanList.get(i);
                if (bean.getInvitestate() == 1) {
                    slectList.add(bean);
                }
            }
        }
        return slectList.size();
    }
    /**
     * Returns the same list object that getSlectListSize last filled, not a fresh copy.
     */
    public List<CompanySearchBean> getSlectList() {
        return slectList;
    }
    
    @Override
    public int getItemCount() {
        return companySearchBeanList==null?0:companySearchBeanList.size();
    }
}
