/*
 * Lets the user pick one category from a list fetched from the server and hands the pick back to
 * the calling screen. initView reads any earlier choice from the "select" extra and sets up the
 * list view. initData attaches an adapter to the still-empty mList and registers a tap listener,
 * then starts the request. When the response arrives, the row whose catid matches the earlier
 * choice is marked and the data is appended. A tap returns the tapped bean under "selectResult"
 * with RESULT_OK and closes the screen.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

public class SelectCategoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SingleSelectAdapter singleSelectAdapter;
    /**
     * The adapter holds this same list instance, so rows only appear once the response handler
     * appends to it and calls notifyDataSetChanged.
     */
    private List<CategoryBean> mList;
    /**
     * Starts as the caller's earlier choice, or null when the "select" extra is absent. It is
     * replaced by the tapped item just before the result is returned.
     */
    private CategoryBean categoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_type);

        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBar(toolbar, true, "一级分类", true, (TextView) findViewById(R.id.toolbar_center_title));

        // When no earlier choice is passed, this stays null and the response handler marks no row.
        categoryBean = (CategoryBean) getIntent().getSerializableExtra("select");

        recyclerView = findViewById(R.id.tv_live_type);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {

        mList = new ArrayList<>();

        // The adapter gets the same list object, not a copy, which is why the later addAll on
        // mList is enough to show the data.
        singleSelectAdapter = new SingleSelectAdapter(mList);
        recyclerView.setAdapter(singleSelectAdapter);
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        singleSelectAdapter.setOnItemSelectedListener(new SingleSelectAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Adapter positions index straight into mList because both hold the same items in
                // the same order.
                categoryBean = mList.get(position);
                setResultSimple(categoryBean);
            }
        });

        // Runs last so the adapter and listener already exist when the response handler calls
        // setPosition and notifyDataSetChanged.
        getCategoryListImpl();
    }

    /**
     * Puts the chosen bean under "selectResult", marks the result RESULT_OK and finishes, so the
     * caller receives it in its onActivityResult.
     */
    private void setResultSimple(CategoryBean categoryBean) {
        Intent intent = new Intent();
        intent.putExtra("selectResult", categoryBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // AutoSize recomputes the density on every lookup so that layouts scale as if the screen
        // were 360 dp wide.
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }


    /**
     * 获取列表
     */
    private void getCategoryListImpl() {
        // Session values come from SPUtil and are passed positionally to getCategoryList, together
        // with the fixed source "liveroom".
        String accessToken = SPUtil.getInstance().getToken();
        int corpid = SPUtil.getInstance().getCorpid();
        String from = "liveroom";
        int subid = SPUtil.getInstance().getSubid();
        String tid = SPUtil.getInstance().getTid();
        String useridStr = SPUtil.getInstance().getUid();

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getCategoryList(accessToken, corpid, from, subid, tid, useridStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(response -> {
                    // Only errcode 0 is handled; any other code leaves the list empty without a
                    // message, and request errors go to ErrorAction::print.
                    if (response.getErrcode() == 0) {
                        List<CategoryBean> data = response.getData();
                        if (data.size() > 0) {
                            if (categoryBean != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    // Matching is by catid. For example, if the earlier choice's
                                    // catid equals that of the third entry, setPosition(2) is
                                    // called; the loop does not stop, so a later match would
                                    // overwrite it.
                                    if (data.get(i).getCatid().equals(categoryBean.getCatid())) {
                                        singleSelectAdapter.setPosition(i);
                                    }
                                }
                            }
                            // The position is set before the items are added, so the single
                            // notifyDataSetChanged that follows draws the list with the mark
                            // already in place.
                            mList.addAll(data);
                            singleSelectAdapter.notifyDataSetChanged();
                        }

                    }
                }, ErrorAction::print);
    }
}
