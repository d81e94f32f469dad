/*
 * View callback receiving a search keyword and its results, or null after a failed request.
 */
package com.evvidor.usermodule.search;

import com.evvidor.commonlib.bean.CompanySearchBean;

import java.util.List;

public class CompanyContract {

    public interface CompanyListInterface {
        void showCompanyList(String Category, List<CompanySearchBean> companyBeanList);
    }
}
