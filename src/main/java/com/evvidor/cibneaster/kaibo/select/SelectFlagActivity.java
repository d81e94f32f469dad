/*
 * Shows a server-loaded list of packages with multiple choice, pre-checks the ones the caller
 * passed in, and returns the checked ones to the caller. onCreate runs initView, which wires the
 * confirm button, reads the caller's earlier picks and sets a vertical layout, then initData,
 * which attaches an adapter to mList and starts the fetch. The fetch runs on an IO thread and
 * delivers to the main thread, where earlier picks are turned into preselected row indexes before
 * the rows are added. On confirm, the adapter's index set is mapped back into mList and sent back
 * as the result.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

public class SelectFlagActivity extends BaseActivity{

    private RecyclerView recyclerView;
    private MutilSelectAdapter mutilSelectAdapter;
    /**
     * The same list instance the adapter holds, so rows appear only after the fetch appends to it
     * and the adapter is notified.
     */
    private List<PackageBean> mList;

    private ArrayList<PackageBean> selectPackageBeanList;
    private TextView tv_affirm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_affirm);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBar(toolbar, true, "添加标签", true,findViewById(R.id.toolbar_center_title));
        tv_affirm = findViewById(R.id.tv_affirm);
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set holds row indexes into mList in insertion order, so a set {3, 1} gives
                // the result [mList[3], mList[1]].
                LinkedHashSet<Integer> list = mutilSelectAdapter.getSelectList();
                ArrayList<PackageBean> packageBeanList = new ArrayList<>();
                // With nothing checked the click does nothing and the screen stays open; otherwise
                // the picks go back under "selectResult" with RESULT_OK and the activity closes.
                if(list.size()>0){
                    Iterator<Integer> iterator1 = list.iterator();
                    while (iterator1.hasNext()) {
                        packageBeanList.add(mList.get(iterator1.next()));
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectResult",packageBeanList);
                    setResult(RESULT_OK,intent);
                    finish();
                }


            }
        });

        // Null when the caller sent no "select" extra; the fetch callback checks for that and then
        // preselects nothing.
        selectPackageBeanList = this.getIntent().getParcelableArrayListExtra("select");
        recyclerView = (RecyclerView) findViewById(R.id.tv_live_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Must run after initView, which assigns recyclerView; it also turns off change animations on
     * the default item animator before starting the fetch that fills mList.
     */
    private void initData() {
        mList = new ArrayList<>();
        mutilSelectAdapter = new MutilSelectAdapter(mList);
        recyclerView.setAdapter(mutilSelectAdapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        getPackagesListImpl();
    }

    private void setResultSimple(PackageBean packageBean) {

    }

    /**
     * Rescales the display density on every resource lookup against a design width of 360, so
     * layout sizes stay consistent across screens.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }


    /**
     * 获取标签列表
     */
    private void getPackagesListImpl() {
        // Sends the stored token, corp id, sub id, tid and uid from SPUtil along with the fixed
        // "liveroom" value; the subscription is tied to bindAutoDispose() from the base class.
        KaiBoAPI api= RetrofitFactory.getRetrofit().create(KaiBoAPI.class);
        api.getPackageList(SPUtil.getInstance().getToken(),SPUtil.getInstance().getCorpid(),"liveroom",SPUtil.getInstance().getSubid(),SPUtil.getInstance().getTid(),SPUtil.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<PackageBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<PackageBean>> packagesBean) throws Exception {
                          // A nonzero errcode or an empty data list leaves mList empty and the
                          // screen blank; a failed request only reaches ErrorAction.print.
                          if(packagesBean.getErrcode()==0){
                                List<PackageBean> packageBeanList = packagesBean.getData();
                              if(packageBeanList.size()>0) {
                                  // Matches by packageid: for each earlier pick, every response
                                  // index with the same id is added, in the order of the earlier
                                  // picks, so picks found at response positions 2 and 0 give {2,
                                  // 0}; the set drops repeated indexes.
                                  if(selectPackageBeanList!=null){
                                      LinkedHashSet<Integer> selectSet = new LinkedHashSet<>();
                                      for(int i = 0;i<selectPackageBeanList.size();i++){
                                          for(int j = 0;j<packageBeanList.size();j++){
                                              if(packageBeanList.get(j).getPackageid().equals(selectPackageBeanList.get(i).getPackageid())){
                                                  selectSet.add(j);
                                              }
                                          }
                                      }
                                      // The preselected set is handed over before the rows are
                                      // added, so the first bind after the notify already shows
                                      // those rows checked.
                                      mutilSelectAdapter.setPositionSet(selectSet);
                                  }

                                  mList.addAll(packageBeanList);

                                  mutilSelectAdapter.notifyDataSetChanged();
                              }

                          }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

}
