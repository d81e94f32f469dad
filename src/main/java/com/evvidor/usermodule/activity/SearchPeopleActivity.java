/*
 * Runs the member search for one company, using the common SearchActivity with a single
 * SearchPeopleModule. The company is passed in through the "SLECT_COMPANY" intent extra as a
 * serialized ResponseCorpInfoBean, and the module uses it to scope the search. Results come back
 * through showSearchPeopleList and are shown in the search fragment. Unlike the company search, no
 * search starts until the user types.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.search.SearchActivity;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.SearchPeopleBean;
import com.evvidor.usermodule.search.SearchPeopleContract;
import com.evvidor.usermodule.search.SearchPeopleModule;
import com.evvidor.usermodule.search.SearchPeoplePresenter;

import java.util.List;

public class SearchPeopleActivity extends SearchActivity implements SearchPeopleContract.SearchPeopleListInterface, View.OnClickListener{


    private SearchPeopleModule searchPeopleModule;
    private ResponseCorpInfoBean responseCorpInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is read before super.onCreate, so it is already set for any hook the base
        // creation calls. initSearchModule, for one, dereferences it.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("SLECT_COMPANY");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentLayout() {
        return R.layout.search_people_activity;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView titleback = findViewById(R.id.company_center_title);
        titleback.setText("搜索成员");
        TextView company_back = findViewById(R.id.company_back);

        company_back.setOnClickListener(this);
        addSearchViewModelFlag(1);
        setRecyclerViewColor(R.color.white);
        setSearchBG(R.color.white);
        setSearchHint("输入成员用户名/昵称/邮箱/UID");
        setCancelButtonName("搜索");
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules){
        // Requires the "SLECT_COMPANY" extra. Without it, responseCorpInfoBean is null here.
        Log.d("54007", "getCorpid::"+responseCorpInfoBean.getCorpid());
        // The module gets the selected company, so its searches are limited to that company's
        // members.
        searchPeopleModule = new SearchPeopleModule(this, false, new SearchPeoplePresenter(this), responseCorpInfoBean);
        modules.add(searchPeopleModule);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.company_back){
            finish();
        }
    }

    @Override
    public void showSearchPeopleList(final String keyword, final List<SearchPeopleBean> list) {
        Log.d("SearchCompanyActivity", "list---------:::"+(list.size()));
        // The new results replace the list shown for this module under the given keyword.
        updateData(keyword, searchPeopleModule, list);
    }
}
