/*
 * Runs the "join company" search screen, reachable through ARouter at the path given in @Route. It
 * uses the common SearchActivity with one CompanySearchModule, whose presenter returns matches
 * through showCompanyList. An empty-keyword search at setup fills the list right away. The right
 * header button opens the user's company list, and the back text closes the screen.
 */
package com.evvidor.usermodule.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.search.SearchActivity;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.search.CompanyContract;
import com.evvidor.usermodule.search.CompanyPresenter;
import com.evvidor.usermodule.search.CompanySearchModule;

import java.util.List;

@Route(path = "/UserModule/activity/SearchCompanyActivity")
public class SearchCompanyActivity extends SearchActivity implements CompanyContract.CompanyListInterface, View.OnClickListener{

    private CompanySearchModule companySearchModule;

    @Override
    protected int contentLayout() {
        return R.layout.search_company_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleback = findViewById(R.id.company_center_title);
        titleback.setText("加入企业");
        TextView company_back = findViewById(R.id.company_back);
        RelativeLayout company_right_set = findViewById(R.id.company_right_set);
        company_right_set.setOnClickListener(this);
        company_back.setOnClickListener(this);
        // Flag 1 and the styles below are set after super.initView, because the search view and
        // fragment must already exist for these calls to take effect.
        addSearchViewModelFlag(1);
        setRecyclerViewColor(R.color.white);
        setSearchBG(R.color.white);
        setSearchHint("输入企业名称 / 企业ID");
        setCancelButtonName("搜索");
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules){
        // The presenter is bound to this activity and calls showCompanyList with the results.
        companySearchModule = new CompanySearchModule(this, false, new CompanyPresenter(this));
        modules.add(companySearchModule);
        companySearchModule.search("");
        // The loading footer is shown right after the first empty search starts, and
        // showCompanyList hides it when data arrives. searchFragment must already be set at this
        // point.
        searchFragment.setProgressFooter(View.VISIBLE);
        searchFragment.addTitleLayoutID(R.layout.search_item_cop);
    }

    @Override
    public void showCompanyList(final String keyword, final List<CompanySearchBean> list) {
        Log.d("SearchCompanyActivity", "list---------:::"+(list != null ? list.size() : 0));
        // Results replace the list for this module under the given keyword.
        updateData(keyword, companySearchModule, list);
        searchFragment.setProgressFooter(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.company_back){
            finish();
        }else if(v.getId() == R.id.company_right_set){
            startActivity(new Intent(SearchCompanyActivity.this, CompanyMyListActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
