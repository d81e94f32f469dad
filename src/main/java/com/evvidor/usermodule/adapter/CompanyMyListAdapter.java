/*
 * Drives the company switcher list. Rows 0 to n-1 are the user's companies, followed by header
 * rows for creating and searching companies that are added through addHeaderViewHolder. The
 * selected company id is tracked in corpid, seeded from SPUtil. Tapping another company updates
 * corpid, redraws, pushes the id to CorpManager, SPUtil and Sdk, and then posts a
 * ChangeCompanyEvent on EventBus. setData handles the list becoming null by resetting the stored
 * company to 0 and posting an event.
 */
package com.evvidor.usermodule.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.Sdk;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.CompanyCreateActivity;
import com.evvidor.usermodule.activity.SearchCompanyActivity;
import com.evvidor.usermodule.model.HeaderValue;
import com.evvidor.usermodule.viewholder.CompanyMyListViewHolder;
import com.evvidor.usermodule.viewholder.HeaderViewHolder;
import com.evvidor.usermodule.viewholder.SpinnerDropdownViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyMyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows are appended after the company rows in insertion order, and each row's
     * HeaderValue supplies the view type that picks its layout.
     */
    private List<HeaderValueWrapper> headerValues = new ArrayList<>();
    protected List<ResponseCorpInfoBean> list;
    protected FragmentActivity context;
    /**
     * Holder of the search header, kept so that addNumber can still update it after creation.
     */
    private CompanyMyListViewHolder companyMyListViewHolder;
    /**
     * Id of the highlighted company; it can differ from the id in SPUtil until a row tap or
     * addCurrentCorpid brings them back in line.
     */
    private int corpid;
    private int number;

    public CompanyMyListAdapter(FragmentActivity context) {
        this.context = context;
        corpid = SPUtil.getInstance().getCorpid();

    }

    /**
     * A change from an existing list to null is treated as losing all companies: listeners get a
     * ChangeCompanyEvent with id 0 and the stored id is cleared. When nothing is selected, the
     * first company is highlighted locally only, and SPUtil is not updated.
     */
    public void setData(List<ResponseCorpInfoBean> list) {
        if (this.list!=null && list==null){
            EventBus.getDefault().post(new ChangeCompanyEvent( 0,""));
            SPUtil.getInstance().setCorpid(0);
            corpid=0;
        }
        if(list!=null && list.size()>0 && corpid==0 ){
            corpid=list.get(0).getCorpid();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public int getListSize() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Matches against the id stored in SPUtil rather than the corpid field, so it returns null
     * when that stored id is in no list entry.
     */
    public ResponseCorpInfoBean getSlectBean() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ResponseCorpInfoBean responseCorpInfoBean = list.get(i);
                if (responseCorpInfoBean.getCorpid() == SPUtil.getInstance().getCorpid()) {
                    return responseCorpInfoBean;
                }
            }
        }
        return null;
    }

    /**
     * Caches the count so a search header created later starts with it, and passes it on at once
     * if that header already exists.
     */
    public void addNumber(int number) {
        this.number = number;
        if (companyMyListViewHolder != null) {
            companyMyListViewHolder.addNumber(number);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types are layout resource ids: the two header layouts come from
        // HeaderValue.getViewType, and any other type is a company row.
        if (viewType == R.layout.company_add_layout) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(R.layout.company_add_layout, parent, false);
            return new CompanyMyListViewHolder(context, view, 1);
        } else if (viewType == R.layout.company_search_layout) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(R.layout.company_search_layout, parent, false);
            companyMyListViewHolder = new CompanyMyListViewHolder(context, view, 2);
            companyMyListViewHolder.addNumber(number);
            return companyMyListViewHolder;
        }

        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.spinner_company_item_layout, parent, false);
        // Company rows get a 5dp left indent.
        view.setPadding(Utils.dip2Px(context, 5), 0, 0, 0);
        return new SpinnerDropdownViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get a click action. Company rows are bound with the current corpid for
        // highlighting and a flag that is true for every company but the last; with 3 companies,
        // positions 0 and 1 get true and 2 gets false.
        if (holder instanceof CompanyMyListViewHolder) {
            CompanyMyListViewHolder companyMyListViewHolder = (CompanyMyListViewHolder) holder;
            holder.itemView.setOnClickListener(v -> {
                // The flag given to the header at creation picks the action: 1 opens company
                // creation for a result with request code 54008, and 2 opens company search.
                if (companyMyListViewHolder.flag == 1) {
                    Intent intent = new Intent(context, CompanyCreateActivity.class);
                    context.startActivityForResult(intent,54008);
                } else if (companyMyListViewHolder.flag == 2) {
                    Intent intent = new Intent(context, SearchCompanyActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof SpinnerDropdownViewHolder) {
            ((SpinnerDropdownViewHolder) holder).onBind(corpid, position < list.size()-1, getItem(position));
            // A tap on the already selected company only logs a message; a tap on any other
            // company switches to it.
            holder.itemView.setOnClickListener(view -> {
                if(corpid !=list.get(position).getCorpid()){
                    corpid=list.get(position).getCorpid();
                    String companyName=list.get(position).getCorpname();
                    // Redraws every row so the highlight moves, then propagates the change:
                    // CorpManager gets the new corp and sub ids, SPUtil stores the bean, Sdk gets
                    // the id, and listeners get a ChangeCompanyEvent.
                    notifyDataSetChanged();
                    //切換公司，需要做的业务逻辑请写在这里
                    CorpManager.getIns().updateCorpId(String.valueOf(list.get(position).getCorpid()),String.valueOf(list.get(position).getSubid()));
                    SPUtil.getInstance().changeSP(list.get(position));
                    Sdk.configCorpId(String.valueOf(corpid ));
                    EventBus.getDefault().post(new ChangeCompanyEvent(corpid,companyName));
                }else {
                    Log.d("ChangeCompanyAssist", "PopupWindow is show");
                }

            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are company rows. Later positions index into headerValues
        // by position minus list size; for example, with 2 companies, position 3 is the second
        // header.
        int listSize = list == null ? 0 : list.size();
        if (listSize > 0) {
            if (position < this.list.size()) {
                return R.layout.spinner_company_item_layout;
            }
        }
        HeaderValueWrapper headerValueWrapper = headerValues.get(position - listSize);
        return headerValueWrapper.headerValue.getViewType();
    }

    @Override
    public int getItemCount() {

        return (list == null ? 0 : list.size()) + headerValues.size();
    }

    public ResponseCorpInfoBean getItem(int i) {
        return list.get(i);
    }

    public void addHeaderViewHolder(Class<? extends HeaderViewHolder> headerViewHolderClass, HeaderValue headerValue) {
        // Computed before the add, this is the adapter position of the new header, one past the
        // last existing row.
        int position = getListSize() + headerValues.size();
        headerValues.add(new HeaderValueWrapper(headerViewHolderClass, headerValue));
        notifyItemInserted(position);
    }

    static class HeaderValueWrapper {
        public HeaderValueWrapper(Class<? extends HeaderViewHolder> headerViewHolderClazz, HeaderValue headerValue) {
            this.headerViewHolderClazz = headerViewHolderClazz;
            this.headerValue = headerValue;
        }

        Class<? extends HeaderViewHolder> headerViewHolderClazz;
        HeaderValue headerValue;
    }


    /**
     * Re-syncs corpid with SPUtil without notifying the adapter, so rows show the new highlight
     * only when they are next bound.
     */
    public void addCurrentCorpid() {
        corpid=SPUtil.getInstance().getCorpid();
    }
}
