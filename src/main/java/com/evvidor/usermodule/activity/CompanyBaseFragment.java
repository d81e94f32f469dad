/*
 * Base fragment that shows a list of CompanySearchBean rows in a RecyclerView through
 * CompanyInvitationAdapter. onCreateView reads the type and selected company from the arguments,
 * builds the adapter with any list already given to addData, then calls the initView hook.
 * clearData asks for confirmation in a dialog, empties the list, and then calls the
 * clearCompanyList hook, which subclasses override to tell the server.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.adapter.CompanyInvitationAdapter;

import java.util.List;

public class CompanyBaseFragment extends Fragment {

    /**
     * Used only when there are no arguments; when arguments exist, a missing "type" key reads as
     * 0.
     */
    private int type = 1;
    public ResponseCorpInfoBean responseCorpInfoBean;
    private RecyclerView recyclerView;
    public CompanyInvitationAdapter adapter;
    /**
     * Last list passed to addData; null after a confirmed clear.
     */
    private List<CompanySearchBean> companySearchBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_mylist_fragment, container, false);
        Bundle bundle = getArguments();
        if(null != bundle){
            type = bundle.getInt("type");
            responseCorpInfoBean = (ResponseCorpInfoBean) bundle.getSerializable("SLECT_COMPANY");
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        // A new adapter is made each time the view is built, so it picks up the cached list on the
        // next line.
        adapter = new CompanyInvitationAdapter(getActivity(), type);
        adapter.addData(companySearchBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initView runs last, once adapter is set, so subclasses can attach listeners to it.
        initView();
        return view;
    }

    /**
     * The list is kept even if the adapter does not exist yet; onCreateView then shows it, and
     * clearData() sees it either way.
     */
    public void addData(List<CompanySearchBean> companySearchBeanList){
        this.companySearchBeanList = companySearchBeanList;
        if(null != adapter && null != companySearchBeanList) {
            adapter.addData(companySearchBeanList);
        }
    }

    public void initView(){

    }

    public void clearData(){
        // A null or empty list shows the "no data" toast instead of the dialog.
        if(null != companySearchBeanList && companySearchBeanList.size() > 0){
            adapter.showDialog(getActivity(), "清理消息", "是否清理已完成的信息？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cache is dropped before clearCompanyList runs, so a second tap finds
                    // nothing and shows the toast.
                    adapter.addData(null);
                    companySearchBeanList = null;
                    adapter.dismissDialog();//关闭弹窗
                    clearCompanyList();
                }
            });
        } else {
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearCompanyList(){

    }


}
