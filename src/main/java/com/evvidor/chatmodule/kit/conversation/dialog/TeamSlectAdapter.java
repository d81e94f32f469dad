/*
 * Feeds up to three companies into a RecyclerView, one TeamSlectViewHolder row each, and reports a
 * tapped row to a single registered listener together with its position and company.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import java.util.List;

public class TeamSlectAdapter extends RecyclerView.Adapter<TeamSlectViewHolder>{
    private Context context;

    public TeamSlectAdapter(Context context){
        this.context = context;
    }

    private CompanyOnViewClick companyOnViewClick;

    /**
     * Replaces any earlier listener; with none set, taps are ignored.
     */
    public void addOnViewClick(CompanyOnViewClick companyOnViewClick){
        this.companyOnViewClick = companyOnViewClick;
    }

    public interface CompanyOnViewClick{
        void clickView(int position,ResponseCorpInfoBean corpInfoBean);
    }

    private List<ResponseCorpInfoBean> responseCorpInfoBeanList;

    /**
     * Trims the given list itself, not a copy, to its first three entries by removing from the
     * end. With 5 entries it removes index 4, then index 3, leaving 0 to 2. A null list is stored
     * as it is and shows no rows.
     */
    public void addData(List<ResponseCorpInfoBean> responseCorpInfoBeanList){
        if(responseCorpInfoBeanList != null && responseCorpInfoBeanList.size() > 3){
            for (int i =(responseCorpInfoBeanList.size()-1); i > 2 ; i--){
                responseCorpInfoBeanList.remove(i);
            }
        }
        this.responseCorpInfoBeanList = responseCorpInfoBeanList;
        notifyDataSetChanged();
    }
    @Override
    public TeamSlectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_slectview_item,parent,false);
        // The holder gets only the context and the inflated row; its adapter argument is null.
        return new TeamSlectViewHolder(context,null,view);
    }

    @Override
    public void onBindViewHolder(TeamSlectViewHolder holder, int position) {
        holder.onBind(responseCorpInfoBeanList.get(position));
        // The listener captures the position at bind time and looks the company up again from the
        // list when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(companyOnViewClick != null){
                    companyOnViewClick.clickView(position,responseCorpInfoBeanList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseCorpInfoBeanList == null ? 0 :responseCorpInfoBeanList.size();
    }


}
