/*
 * Plugs people search into the shared SearchableModule list: it ranks the section with priority
 * 100, gives it an empty title, and lets the caller choose whether results are expandable. search
 * first resolves the company and sub ids, then passes the keyword and company id to the presenter
 * and returns what the presenter returns. Each row it creates gets a callback that sends an invite
 * request for the tapped person with the cached ids and the stored token. A rejected or failed
 * request makes the row revert its button, while success asks CorpManager to reload the company
 * list.
 */
package com.evvidor.usermodule.search;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.SearchPeopleBean;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchPeopleModule  extends SearchableModule<SearchPeopleBean, SearchPeopleViewHolder> {
    private final String TAG = SearchPeopleModule.class.getSimpleName();
    /**
     * Returned by expandable(); public, so it can be changed after construction.
     */
    public boolean expand = true;//是否展开(展示更多结果)
    private Activity activity;
    private SearchPeoplePresenter searchPeoplePresenter;
    /**
     * When set, it supplies corpid and subid; otherwise they come from SPUtil.
     */
    private ResponseCorpInfoBean responseCorpInfoBean;

    /**
     * search() finds nothing without the presenter. The constructors without one leave it null.
     */
    public SearchPeopleModule(Activity activity, boolean expand, SearchPeoplePresenter searchPeoplePresenter) {
        this.activity = activity;
        this.expand = expand;
        this.searchPeoplePresenter = searchPeoplePresenter;
    }

    public SearchPeopleModule(Activity activity, boolean expand, SearchPeoplePresenter searchPeoplePresenter, ResponseCorpInfoBean responseCorpInfoBean) {
        this.activity = activity;
        this.expand = expand;
        this.searchPeoplePresenter = searchPeoplePresenter;
        this.responseCorpInfoBean = responseCorpInfoBean;
    }

    /**
     * Neither this nor the no-argument constructor sets a presenter or company info, so search
     * returns null and the ids come from SPUtil.
     */
    public SearchPeopleModule(boolean expand) {
        this.expand = expand;
    }

    public SearchPeopleModule() {
    }

    @Override
    public int priority() {
        //模块优先级排序
        return 100;
    }

    @Override
    public String category() {
        //模块标题栏
        return "";
    }

    @Override
    public List<SearchPeopleBean> search(String keyword) {
        addCorpid();
        return searchPeoplePresenter == null ? null : searchPeoplePresenter.search(keyword, corpid);
    }


    @Override
    public boolean expandable() {//是否展开
        return expand;
    }

    @Override
    public int getViewType(SearchPeopleBean data) {
        return R.layout.company_search_item;
    }

    /**
     * Zero means not yet resolved. addCorpid fills them, and putTargetUserid sends them with every
     * invite.
     */
    private int corpid, subid;


    /**
     * Each id is read from its source only while it is still zero, so the first non-zero value is
     * kept for the module's lifetime. For example, once corpid is 5, a later change in stored data
     * is not picked up; a source that returns 0 is read again on the next search.
     */
    private void addCorpid() {
        if (responseCorpInfoBean != null) {
            if (corpid == 0) {
                corpid = responseCorpInfoBean.getCorpid();
            }
            if (subid == 0) {
                subid = responseCorpInfoBean.getSubid();
            }
        } else {
            if (corpid == 0) {
                corpid = SPUtil.getInstance().getCorpid();
            }
            if (subid == 0) {
                subid = SPUtil.getInstance().getSubid();
            }
        }

    }

    @Override
    public SearchPeopleViewHolder onCreateViewHolder(final Fragment fragment, ViewGroup parent, int position) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_people_item, parent, false);
        // The adapter argument is null; the holder's click callback is set right after.
        final SearchPeopleViewHolder SearchPeopleViewHolder = new SearchPeopleViewHolder(fragment.getContext(), null, view);
        SearchPeopleViewHolder.addPeopleViewClick(new SearchPeopleViewHolder.PeopleViewClick() {
            @Override
            public void clickView(int setId, SearchPeopleBean searchPeopleBean) {
                // setId is ignored. By the time this runs, the holder has already marked the bean
                // as invited.
                putTargetUserid(SearchPeopleViewHolder, searchPeopleBean.getUid());

            }
        });
        return SearchPeopleViewHolder;
    }

    @Override
    public void onBind(final Fragment fragment, SearchPeopleViewHolder holder, SearchPeopleBean searchPeopleBean) {
        // keyword is inherited from SearchableModule, not declared here.
        holder.onBind(keyword, searchPeopleBean);
    }

    /**
     * Taps are handled by the holder's own listener set in onCreateViewHolder.
     */
    @Override
    public void onClick(Fragment fragment, SearchPeopleViewHolder viewHolder, View view, SearchPeopleBean data) {

    }

    @Override
    public void onResultItemClick(Fragment fragment, RecyclerView.ViewHolder viewHolder) {

    }

    /*
     * 成员申请接口
     * */
    private void putTargetUserid(final SearchPeopleViewHolder searchPeopleViewHolder, String uid) {
        Log.d("54007", "getCorpid::" + corpid + "--" + subid);
        // The body carries the invited user's uid, the cached corpid and subid, and the current
        // token.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetuid", uid);
        jsonObject.addProperty("corpid", corpid);
        jsonObject.addProperty("subid", subid);
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String jsonString = jsonObject.toString();
        // Sent as a JSON request body.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the holder's views and Toast are touched.
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .registerSearchPeopleApply(mRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean companyResponseDataBeanCorpBaseResponseBean) throws Exception {
                        // An errcode of 0 counts as success; any other value is treated like a
                        // network failure.
                        if (companyResponseDataBeanCorpBaseResponseBean.getErrcode() == 0) {
                            Log.d(TAG, "54007---" + "邀请成功");
                            //通知刷新联系人列表
                            CorpManager.getIns().getCompanyList();

                        } else {
                            // Reverts the button to its invite state and resets isinvite to 0, so
                            // the user can tap again.
                            searchPeopleViewHolder.companyRightAddError();
                            Log.d(TAG, "54007---" + "邀请失败");

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        // Transport errors revert the row the same way.
                        searchPeopleViewHolder.companyRightAddError();
                        Log.d(TAG, "54007---" + "邀请接口异常");

                    }
                });

    }
}
