/*
 * Runs a company search over the network and passes the keyword with the resulting list to the
 * view callback. The last list is kept so that getListSize can report its count.
 */
package com.evvidor.usermodule.search;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.UserAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CompanyPresenter {

    private List<CompanySearchBean> companyList;
    private CompanyContract.CompanyListInterface companyListInterface;

    public CompanyPresenter(CompanyContract.CompanyListInterface companyListInterface) {
        this.companyListInterface = companyListInterface;
    }


    public List<CompanySearchBean> search(final String keyword) {
        // The request runs on an io thread and both outcomes arrive on the Android main thread
        // after this method returns. The value returned is whatever list an earlier search left,
        // or null; the new results come only through showCompanyList.
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .getCompanySearchInfos(keyword, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<CompanySearchDataBean> bean) throws Exception {
                        companyList = bean.getData().getList();
                        companyListInterface.showCompanyList(keyword,companyList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ErrorAction.print(e);
                        // A failure clears the stored list, so getListSize then reports 0 and the
                        // view gets null.
                        companyList = null;
                        companyListInterface.showCompanyList(keyword,companyList);

                    }
                });

        return companyList;
    }

    public int getListSize() {
        if(companyList != null)
            return companyList.size();
        return 0;
    }
}
