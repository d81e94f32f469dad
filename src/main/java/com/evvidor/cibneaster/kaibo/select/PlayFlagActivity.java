/*
 * Lists the pay rules of one media item and lets the user add, edit, delete or mark rules as
 * default, all against a remote price API. Rows come from getPricesListImpl, which refills mList
 * in place and refreshes the adapter. Each create, update, default change and delete builds a JSON
 * body with the stored token, corp, sub and user ids plus mediaid, and posts it. On errcode 0 it
 * calls getPricesListImpl again, so after each successful change the screen shows the server's
 * copy rather than a locally patched row. The adapter reports row events through PayListener, and
 * the rule dialog reports its result through ruleBack. The initial load, edits and default changes
 * only run when isUpdate is true, while deletes and creates do not check it.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.PriceIDBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.dialog.PayRuleDialog;
import com.evvidor.commonlib.dialog.PayRuleListener;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PlayFlagActivity extends BaseActivity implements PayListener, PayRuleListener {

    private static final String TAG = "PlayFlagActivity";

    private RecyclerView recyclerView;

    //付费规则列表
    private List<PricesArraysBean.Prices> mList;

    private TextView tv_manage;
    private LinearLayout ll_add_pay_layout;

    private MutilSelectPayAdapter mutilSelectPayAdapter;

    /**
     * Tracks whether the list is in manage mode; the manage button flips it after switching the
     * title, adapter mode and button label, so inside the click handler it still holds the state
     * from before the tap.
     */
    private boolean isManageFlag = false;
    /**
     * Sent as the media id with every list, create, update and delete request; onCreate overwrites
     * the 0 from the intent extra, using a fixed fallback when the extra is missing.
     */
    private int mediaid = 0;
    /**
     * When true the list is loaded on start and row selection and edit taps are acted on; when
     * false those two row callbacks are ignored and nothing is fetched until a create succeeds.
     */
    private boolean isUpdate = false;

    private ArrayList<PackageBean> selectPackageBeanList;

    /**
     * Intent extras must be read before initData, since initData decides from isUpdate whether to
     * load the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        if (getIntent() != null) {
            mediaid = getIntent().getIntExtra("mediaid", 1008069);
            isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        }

        initView();
        initData();
    }

    /**
     * Wires the toolbar, the add entry, the manage toggle and the list's layout manager; the
     * adapter is attached later in initData, so the manage click handler relies on initData having
     * run before any tap.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_tool_text = (TextView) findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "付费规则", true, tv_tool_text);

        tv_manage = (TextView) findViewById(R.id.tv_manage);
        ll_add_pay_layout = (LinearLayout) findViewById(R.id.ll_add_pay_layout);

        ll_add_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true with no record opens the dialog for a new rule; the entered rule comes back
                // through ruleBack.
                PayRuleDialog payRuleDialog = new PayRuleDialog(PlayFlagActivity.this, true,null,PlayFlagActivity.this);
                payRuleDialog.show();
            }
        });

        tv_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving manage mode restores the plain title, hides the adapter's change
                // controls and relabels the button as manage; entering it does the opposite and
                // relabels the button as cancel.
                if (isManageFlag) {
                    tv_tool_text.setText("付费规则");
                    mutilSelectPayAdapter.setShowChange(false);
                    tv_manage.setText("管理");
                } else {
                    tv_tool_text.setText("付费规则管理");
                    mutilSelectPayAdapter.setShowChange(true);
                    tv_manage.setText("取消");
                }
                isManageFlag = !isManageFlag;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Creates the adapter over the empty list and registers this activity for row events before
     * any data arrives, so a later response only needs to refill the list and notify.
     */
    private void initData() {
        mList = new ArrayList<>();
        mutilSelectPayAdapter = new MutilSelectPayAdapter(mList, false);
        mutilSelectPayAdapter.setPayListener(this);
        recyclerView.setAdapter(mutilSelectPayAdapter);
        // The cast assumes the RecyclerView still uses its default animator; disabling change
        // animations stops rows from cross-fading each time a reload rebinds them.
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Without isUpdate nothing is fetched here, so the list starts empty until a create
        // succeeds and triggers a reload.
        if(isUpdate){
            getPricesListImpl();
        }
    }

    @Override
    public void onItemSelected(int position, boolean isChecked) {
        Log.i(TAG, "PlayFlagActivity onItemSelected:  position " + position);
        if(isUpdate)
            pricesUpdateDefault(position,isChecked);
    }

    @Override
    public void onItemUpdate(int position) {
        Log.i(TAG, "PlayFlagActivity onItemChange:  position " + position);
        PricesArraysBean.Prices prices = mList.get(position);
        if(isUpdate)
            new PayRuleDialog(this, false,prices,this).show();

    }

    @Override
    public void onItemDelete(int position) {
        Log.i(TAG, "PlayFlagActivity onItemDelete:  position " + position);
        pricesDelete(position);
    }

    /**
     * Fetches all rules for mediaid with the stored credentials, running the request on the io
     * scheduler and the handlers on the main thread because they touch views. A nonzero errcode
     * leaves the list and both visibilities as they were, and a thrown error is only printed.
     */
    private void getPricesListImpl() {
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getPricesList(SPUtil.getInstance().getToken(),
                        SPUtil.getInstance().getCorpid(),
                        mediaid,
                        SPUtil.getInstance().getSubid(),
                        SPUtil.getInstance().getUid()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PricesArraysBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PricesArraysBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            List<PricesArraysBean.Prices> total = bean.getData().getPrices();
                            int totalNum = total.size();

                            // 最多 5 条规则，达到上限时隐藏添加入口
                            if (totalNum >= 5) {
                                // Example: a reply with 5 rules hides the add entry, and after
                                // deleting one the reload returns 4 and shows it again.
                                ll_add_pay_layout.setVisibility(View.GONE);
                            } else {
                                ll_add_pay_layout.setVisibility(View.VISIBLE);
                            }

                            // An empty reply hides the list entirely, leaving the add entry
                            // visible since 0 is below the limit.
                            if (totalNum <= 0) {
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Refilled in place rather than replaced, since the adapter was built
                            // over this same list; the full notify then rebinds every row.
                            mList.clear();
                            mList.addAll(total);
                            mutilSelectPayAdapter.notifyDataSetChanged();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });

    }

    private void setResultSimple(PackageBean packageBean) {

    }

    /**
     * Every resource lookup goes through this override, so AutoSize rescales the density to a
     * 360-unit width-based design before layouts and dimensions are read.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }

    /**
     * Builds the create body from the dialog's record: oprice and intro are sent only when
     * non-null, only the first tag is sent, ifcontinuous is always 0, and no priceid is included.
     * A successful reply reloads the list.
     */
    private void pricesCreateItem(PricesArraysBean.Prices prices) {


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accesstoken", SPUtil.getInstance().getToken());
        jsonObject.addProperty("corpid", SPUtil.getInstance().getCorpid());
        jsonObject.addProperty("subid", SPUtil.getInstance().getSubid());
        jsonObject.addProperty("uid", SPUtil.getInstance().getUid());
        if (prices.getTags() != null) {
            JsonArray tags = new JsonArray();
            tags.add(prices.getTags().get(0));
            jsonObject.add("tags", tags);
        }
        jsonObject.addProperty("mediaid", mediaid);
        if (prices.getOprice() != null)
            jsonObject.addProperty("oprice", prices.getOprice());
        jsonObject.addProperty("pprice", prices.getPprice());
        if (prices.getIntro() != null)
            jsonObject.addProperty("intro", prices.getIntro());
        jsonObject.addProperty("days", prices.getDays());
        jsonObject.addProperty("ifdefault", prices.getIfdefault());
        jsonObject.addProperty("ifcontinuous", 0);
        jsonObject.addProperty("name", prices.getName());

        String info = jsonObject.toString();
        // The body is the JSON text itself, labelled as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .priceCreate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PriceIDBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PriceIDBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            //创建成功
                            getPricesListImpl();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }


    /**
     * Resends the row's whole record with only ifdefault replaced, true as 1 and false as 0;
     * unlike the create body, oprice and intro are added even when null and ifcontinuous keeps the
     * stored value. Example: checking row 2 sends row 2's priceid with ifdefault 1, then reloads
     * the list.
     */
    private void pricesUpdateDefault(int position,boolean isDefaultPrice) {

        PricesArraysBean.Prices prices = mList.get(position);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accesstoken", SPUtil.getInstance().getToken());
        jsonObject.addProperty("corpid", SPUtil.getInstance().getCorpid());
        jsonObject.addProperty("subid", SPUtil.getInstance().getSubid());
        jsonObject.addProperty("uid", SPUtil.getInstance().getUid());
        // Tags are only added when at least one exists, and then only the first is sent.
        if (prices.getTags() != null && !prices.getTags().isEmpty()) {
            JsonArray tags = new JsonArray();
            tags.add(prices.getTags().get(0));
            jsonObject.add("tags", tags);
        }
        jsonObject.addProperty("mediaid", mediaid);
        jsonObject.addProperty("priceid", prices.getPriceid());
        jsonObject.addProperty("oprice", prices.getOprice());
        jsonObject.addProperty("pprice", prices.getPprice());
        jsonObject.addProperty("intro", prices.getIntro());
        jsonObject.addProperty("days", prices.getDays());
        jsonObject.addProperty("ifdefault", isDefaultPrice?1:0);
        jsonObject.addProperty("ifcontinuous", prices.getIfcontinuous());
        jsonObject.addProperty("name", prices.getName());

        String info = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .priceUpdate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PriceIDBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PriceIDBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            //更新成功
                            getPricesListImpl();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * Same body as pricesUpdateDefault, but every field, ifdefault included, comes from the record
     * edited in the dialog; priceid picks which stored rule is overwritten.
     */
    private void pricesUpdateItem(PricesArraysBean.Prices prices) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accesstoken", SPUtil.getInstance().getToken());
        jsonObject.addProperty("corpid", SPUtil.getInstance().getCorpid());
        jsonObject.addProperty("subid", SPUtil.getInstance().getSubid());
        jsonObject.addProperty("uid", SPUtil.getInstance().getUid());
        if (prices.getTags() != null && !prices.getTags().isEmpty()) {
            JsonArray tags = new JsonArray();
            tags.add(prices.getTags().get(0));
            jsonObject.add("tags", tags);
        }
        jsonObject.addProperty("mediaid", mediaid);
        jsonObject.addProperty("priceid", prices.getPriceid());
        jsonObject.addProperty("oprice", prices.getOprice());
        jsonObject.addProperty("pprice", prices.getPprice());
        jsonObject.addProperty("intro", prices.getIntro());
        jsonObject.addProperty("days", prices.getDays());
        jsonObject.addProperty("ifdefault", prices.getIfdefault());
        jsonObject.addProperty("ifcontinuous", prices.getIfcontinuous());
        jsonObject.addProperty("name", prices.getName());

        String info = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .priceUpdate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PriceIDBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PriceIDBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            //更新成功
                            getPricesListImpl();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * Only the credentials, mediaid and the row's priceid are sent; the row stays on screen until
     * a successful reply triggers a reload, and stays put if errcode is nonzero.
     */
    private void pricesDelete(int position) {
        PricesArraysBean.Prices prices = mList.get(position);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accesstoken", SPUtil.getInstance().getToken());
        jsonObject.addProperty("corpid", SPUtil.getInstance().getCorpid());
        jsonObject.addProperty("subid", SPUtil.getInstance().getSubid());
        jsonObject.addProperty("uid", SPUtil.getInstance().getUid());
        jsonObject.addProperty("mediaid", mediaid);
        jsonObject.addProperty("priceid", prices.getPriceid());

        String info = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .priceDelete(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<PriceIDBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<PriceIDBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            //删除成功
                            getPricesListImpl();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * PayRuleListener callback carrying the dialog's record; the add entry opens the dialog with
     * true and no record and the edit path with false and the row, so isCreate picks a create or
     * an update keyed by the record's priceid.
     */
    @Override
    public void ruleBack(boolean isCreate, PricesArraysBean.Prices prices) {
        if(isCreate)
            pricesCreateItem(prices);
        else
            pricesUpdateItem(prices);
    }

}
