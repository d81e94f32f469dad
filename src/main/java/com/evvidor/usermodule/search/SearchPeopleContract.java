/*
 * Holds the callback that receives people search results together with the keyword they were
 * searched for.
 */
package com.evvidor.usermodule.search;

import com.evvidor.usermodule.bean.SearchPeopleBean;

import java.util.List;

public class SearchPeopleContract {public interface SearchPeopleListInterface {
    void showSearchPeopleList(String keyword, List<SearchPeopleBean> searchPeopleBeanList);
}
}
