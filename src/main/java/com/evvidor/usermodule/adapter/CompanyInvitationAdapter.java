/*
 * Lists company invitations or applications in CompanyViewHolder rows. The constructor's flag sets
 * the mode: each bound bean is stamped with it, and flag 3 binds through the one-argument onBind
 * while other values use the two-argument form. clearCompanyList later reads the stamped value to
 * decide which items to drop. Row button taps go to the listener set with
 * addCompanyAgreeRefuseClick, and showDialog and dismissDialog manage a confirmation dialog.
 */
package com.evvidor.usermodule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.dialog.PromptButtonDialog;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.search.CompanyViewHolder;

import java.util.List;

public class CompanyInvitationAdapter extends RecyclerView.Adapter<CompanyViewHolder> {
    private Activity activity;
    private List<CompanySearchBean> CompanySearchBeanList;
    private int flag;
    private CompanyAgreeRefuseClick companyAgreeRefuseClick;
    private PromptButtonDialog dialog;

    public CompanyInvitationAdapter(Activity activity ,int flag) {
        this.activity = activity;
        this.flag=flag;
    }

    /**
     * Stores the caller's list reference itself, so removals made by clearCompanyList also change
     * the caller's list.
     */
    public void addData(List<CompanySearchBean> list) {
        this.CompanySearchBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * Removes every item whose state is not 0 and keeps the rest. Walking from the end means a
     * removal never shifts an index still to be visited; for example, states [0,2,0,1] leave two
     * items.
     */
    public void clearCompanyList() {

        if(CompanySearchBeanList!=null){
            for (int i = CompanySearchBeanList.size() -1; i >=0; i--) {
                if(getState(CompanySearchBeanList.get(i))!=0){
                    CompanySearchBeanList.remove(i);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Picks the state field by the falg written in onBindViewHolder: 1 reads the invite state, 3
     * the apply state, and any other value counts as 0, so clearCompanyList keeps such items.
     */
    private int getState(CompanySearchBean companySearchBean){
        if(companySearchBean.falg==1){
            return companySearchBean.getInvitestate();
        }else if(companySearchBean.falg==3){
            return companySearchBean.getApplystate();
        }else {
            return 0;
        }

    }
    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.company_search_item, parent, false);
        CompanyViewHolder companyViewHolder = new CompanyViewHolder(activity, null, view);
        // The row's click is relayed at click time, so a listener registered after this holder was
        // created still receives it.
        companyViewHolder.addCompanyViewClick(new CompanyViewHolder.CompanyViewClick() {
            @Override
            public void clickView(int state, CompanySearchBean companySearchBean) {
                if (companyAgreeRefuseClick!=null){
                    companyAgreeRefuseClick.clickView(state,companySearchBean);
                }

            }
        });
        return companyViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        // Writes the adapter's flag into the bean so that getState can read the mode later.
        CompanySearchBeanList.get(position).falg=flag;

        if(flag ==3){
            holder.onBind(CompanySearchBeanList.get(position));
        }else {
            holder.onBind(null,CompanySearchBeanList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        if (CompanySearchBeanList == null) return 0;
        return CompanySearchBeanList.size();
    }

    public interface CompanyAgreeRefuseClick {
        void clickView(int state, CompanySearchBean companySearchBean);

    }

    public void addCompanyAgreeRefuseClick(CompanyAgreeRefuseClick companyAgreeRefuseClick) {
        this.companyAgreeRefuseClick = companyAgreeRefuseClick;
    }

    /**
     * The dialog is built only on the first call, using that call's contactnumber and fixed cancel
     * and confirm labels, and later calls reuse it. Cancel only dismisses, while positive is
     * passed through unchanged.
     */
    public void showDialog(Activity activity, String title,String contactnumber, View.OnClickListener positive){
        if(dialog==null){
            dialog = new PromptButtonDialog(activity, contactnumber,"取消","确认");
        }
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        },positive);

    }

    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
