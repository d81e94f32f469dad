/*
 * Provides company search results and handles the join button on each result row. Searching goes
 * through CompanyPresenter, and the category header text is rebuilt from the presenter's last list
 * size whenever it is requested. A row click is routed by join type: 4 shows an error on the row,
 * 3 opens the join code dialog, and other types send the join request at once with an empty code.
 * A successful request opens a success screen for type 1, or marks the row and closes the dialog
 * for type 3.
 */
package com.evvidor.usermodule.search;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.SearchCompanyAddSuccessActivity;
import com.evvidor.usermodule.api.UserAPI;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanySearchModule extends SearchableModule<CompanySearchBean, CompanyViewHolder> {
    private   final  String TAG = "CompanySearchModule";
    private String newCategory = null;
    private Activity activity;
    private CompanyPresenter companyPresenter;
    private CompanySearchDialog companySearchDialog;
    private CompanyViewHolder dialogHolder;
    private CompanySearchBean dialogBean;

    public boolean expand = true;
    /**
     * Leaves activity and presenter null, so search returns null and the category shows a count of
     * 0.
     */
    public CompanySearchModule() {

    }
    public CompanySearchModule(Activity activity, boolean expand, CompanyPresenter companyPresenter) {
      this.activity = activity;
      this.expand = expand;
      this.companyPresenter = companyPresenter;
    }

    public CompanySearchModule(boolean expand) {
        this.expand = expand;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(Fragment Fragment, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Fragment.getActivity()).inflate(R.layout.company_search_item, parent, false);
        // Each holder gets its own handler that captures it, so the clicked row is the one
        // updated.
        CompanyViewHolder companyViewHolder =  new CompanyViewHolder(Fragment.getContext(),null,view);
        companyViewHolder.addCompanyViewClick(new CompanyViewHolder.CompanyViewClick() {
            @Override
            public void clickView(int positon, CompanySearchBean bean) {
                if (bean.getJointype() == 4){//封禁
                    companyViewHolder.companyRightAddError(4);
                }else if (bean.getJointype() == 3){//弹窗添加
                    showCompanySearchDialog(companyViewHolder,bean);
                }else {
                    putTargetcorpid(companyViewHolder,bean);
                }
            }
        });
        return companyViewHolder;
    }

    @Override
    public void onBind(Fragment Fragment, CompanyViewHolder viewHolder, CompanySearchBean model) {
        viewHolder.onBind(keyword, model);
    }

    @Override
    public void onResultItemClick(Fragment Fragment, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getViewType(CompanySearchBean model) {
        // The layout id doubles as the view type, so every row shares one type.
        return R.layout.company_search_item;
    }

    @Override
    public int priority() {
        return 100;
    }
    
    /**
     * newCategory starts null, so the first call gives the recommendation text; later calls with a
     * keyword give the search text. Both append the presenter's current list size; for example, 5
     * results give (5). Without a presenter nothing changes.
     */
    private void getNewCategory(){
        if (companyPresenter != null){
            int size = companyPresenter.getListSize();
            if (newCategory == null || keyword == null ){
                newCategory = "以下为您推荐最新创建的企业" + " ("+size+")";
            }else{
                 newCategory = "搜索到包含 " + keyword + " 的企业" + " ("+size+")";
            }
        }
    }

    @Override
    public String category() {
        getNewCategory();
        // Falls back to a count of 0 when no presenter has set the text.
        return newCategory == null ? "以下为您推荐最新创建的企业" + " ("+0+")" : newCategory;
    }

    @Override
    public List<CompanySearchBean> search(String kewWord) {
        // Results arrive asynchronously through the presenter, so this returns a list from an
        // earlier search, or null.
        return companyPresenter == null ? null : companyPresenter.search(kewWord);
    }

    @Override
    public boolean expandable() {
        return expand;
    }

    /**
     * 显示弹窗
     */
    private void showCompanySearchDialog(CompanyViewHolder holder, CompanySearchBean bean){
        // Stored in fields because the one dialog and its callback are created once and reused.
        // The callback reads whichever row opened the dialog last.
        dialogHolder = holder;
        dialogBean = bean;
        if (companySearchDialog == null) {
            // Uses the activity from the three-argument constructor as the dialog's context.
            companySearchDialog = new CompanySearchDialog(activity);
            companySearchDialog.addKamiPasswordCallback(new CompanySearchDialog.KamiPasswordCallback() {
                @Override
                public void onSuccess(String password) {
                    putTargetcorpid(dialogHolder, dialogBean, password);
                }
            });
        }
        companySearchDialog.show();

    }
    private void putTargetcorpid(CompanyViewHolder holder, CompanySearchBean bean){
        // Join types other than 3 and 4 send an empty code.
        putTargetcorpid(holder, bean,"");
    }
    private void putTargetcorpid(CompanyViewHolder holder,CompanySearchBean bean,String kamiPassword) {
        String targetcorpid = bean.getCorpid();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetcorpid", targetcorpid);
        jsonObject.addProperty("joinpasswd", kamiPassword);
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String content = jsonObject.toString();
        // Sent as a UTF-8 JSON body holding the target company id, the join code and the stored
        // token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .registerCompanyApply(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean responseBean) throws Exception {
                        // errcode 0 means the application was accepted; the company list is then
                        // requested again through CorpManager.
                        if (responseBean.getErrcode() == 0) {
                            Log.d(TAG,"54007---申请成功");
                            CorpManager.getIns().getCompanyList();
                            if (bean.getJointype() == 1) {//公开加入
                                Intent intent = new Intent(activity, SearchCompanyAddSuccessActivity.class);
                                intent.putExtra("ADDSUCCESS_NAME", bean.getCorpname());
                                activity.startActivity(intent);
                            } else if (bean.getJointype() == 3){
                                // Marks the row as applied and redraws it, then closes the dialog,
                                // which also clears its boxes.
                                bean.setIsapply(1);
                                holder.setCompanyRightAddColor(true,bean.getJointype());
                                if (companySearchDialog!=null && companySearchDialog.isShowing()){
                                    companySearchDialog.dismiss();
                                }
                            }
                        } else {
                            // A non-zero errcode and a failed request are handled alike: the row
                            // shows error 0 and, for type 3, the open dialog switches to the error
                            // look.
                            holder.companyRightAddError(0);
                            kamiPasswordError(bean);

                            Log.d(TAG,"54007---申请失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ErrorAction.print(e);
                        holder.companyRightAddError(0);
                        kamiPasswordError(bean);
                        Log.d(TAG,"54007---申请接口异常");

                    }
                });
    }

    /**
     * Only acts for join type 3 while the dialog is showing. The error look lasts until the next
     * edit in the boxes or until a dismiss resets it.
     */
    private void kamiPasswordError(CompanySearchBean bean){
        if (bean.getJointype() == 3){
            if (companySearchDialog!=null && companySearchDialog.isShowing()){
                companySearchDialog.addPasswdLayout(true);
            }
        }
    }

    @Override
    public void onClick(Fragment Fragment, CompanyViewHolder viewHolder, View view, CompanySearchBean model) {

    }

}
