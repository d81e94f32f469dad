/*
 * Lets the user pick a courier company and enter a tracking number for one order, then records it
 * on the server and refreshes the order list. onCreate wires the views, registers AddExpressBinder
 * on a MultiTypeAdapter and starts getExpressCorpList, which fills oldItems for display and
 * expressBeanList for lookup by row index. Tapping temp_click shows the list, and onItemClick
 * copies the chosen name and tag and hides it again. Confirm checks both fields, then
 * updateExpress posts the create request, and only an errcode of 0 leads on to pushExpress.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.ExpressBean;
import com.evvidor.commonlib.base.bean.kaibobean.ExpressCreateBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * Describe: 订单添加快递
 */
public class AddExpressDialog extends Dialog {

    private RelativeLayout rl_confirm;
    private RelativeLayout closeTeamInfo;
    private Context context;
    /**
     * List screen that is told to reload after a successful push; pushExpress checks it for null
     * before calling it.
     */
    private IOrderListContract.View viewDetail;
    /**
     * Backing list shared with the adapter; getExpressCorpList clears and refills it in place
     * instead of replacing the reference.
     */
    protected Items oldItems = new Items();
    protected MultiTypeAdapter adapter;
    private LinearLayout temp_click;
    private RecyclerView recyclerView;
    /**
     * Holds the same data as oldItems as typed beans, so onItemClick can read a name and tag by
     * row position; it stays null until a fetch succeeds.
     */
    private List<ExpressBean> expressBeanList;
    private TextView express_name;
    private EditText express_no;
    /**
     * Trimmed tracking number captured on confirm. Both the create request and pushExpress send
     * this value.
     */
    private String express_no_str;
    /**
     * Tag of the chosen courier, sent as express_tag. Only onItemClick sets it, so it stays null
     * if no row has been tapped.
     */
    private String express_name_str_tag;
    private String express_name_str;
    private ProgressBar loading_progress;
    private String orderNo;

    /**
     * orderNo names the order the tracking number belongs to and is sent unchanged in the create
     * request.
     */
    public AddExpressDialog(Context context, IOrderListContract.View viewDetail, String orderNo) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
        this.orderNo = orderNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_express_dialog);
        closeTeamInfo = (RelativeLayout) findViewById(R.id.closeTeamInfo);
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_confirm = findViewById(R.id.rl_confirm);
        temp_click = findViewById(R.id.temp_click);
        recyclerView = findViewById(R.id.recycler_view);
        express_name = findViewById(R.id.express_name);
        express_no = findViewById(R.id.express_no);
        loading_progress = findViewById(R.id.loading_progress);
        // Checks run in order: with an empty courier label the confirm stops before the tracking
        // number is read. Because of trim and isBlank, whitespace counts as empty, so an entry of
        // "  " shows a toast and sends no request.
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                express_name_str = express_name.getText().toString().trim();

                if (StringUtils.isBlank(express_name_str)) {
                    Toast.makeText(context, "未选择物流公司", Toast.LENGTH_SHORT).show();
                    return;
                }

                express_no_str = express_no.getText().toString().trim();

                if (StringUtils.isBlank(express_no_str)) {
                    Toast.makeText(context, "未填写快递单号", Toast.LENGTH_SHORT).show();
                    return;
                }

                updateExpress();
            }
        });

        // The courier list stays hidden until this area is tapped; choosing a row in onItemClick
        // hides it again.
        temp_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // The adapter is created and registered before getExpressCorpList starts, so the fetch
        // callback has an adapter to fill.
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(ExpressBean.class, new AddExpressBinder(this));
        recyclerView.setAdapter(adapter);

        getExpressCorpList();
    }

    /**
     * Builds an ExpressCreateBean from the label text, the chosen tag, the order number, the
     * stored corp id and the trimmed tracking number, then turns it into a JSON body with Gson and
     * posts it on the io scheduler. Results arrive on the main thread: errcode 0 moves on to
     * pushExpress, any other code shows the server message, and a thrown error is only printed.
     */
    private void updateExpress() {
        ExpressCreateBean expressCreate = new ExpressCreateBean();
        expressCreate.setExpress_name(express_name.getText().toString());
        expressCreate.setExpress_tag(express_name_str_tag);
        expressCreate.setOrder_no(orderNo);
        // Concatenating with an empty string sends the corp id as text.
        expressCreate.setCorpid("" + SPUtil.getInstance().getCorpid());
        expressCreate.setExpress_code(express_no_str);

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(expressCreate));


        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .createExpress(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ExpressBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ExpressBean> dataCorpBaseResponseBean) throws Exception {
                        if (dataCorpBaseResponseBean.getErrcode() == 0) {
                            pushExpress();
                        } else {
                            ToastUtils.toast(dataCorpBaseResponseBean.getMsg());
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
     * Sends only the tracking number captured at confirm. On errcode 0 it reloads the list when a
     * view is attached, and any other code shows the message. In both cases the dialog is then
     * dismissed, while a thrown error is only printed and leaves the dialog open.
     */
    private void pushExpress() {
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .pushExpress(express_no_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ExpressBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ExpressBean> dataCorpBaseResponseBean) throws Exception {
                        if (dataCorpBaseResponseBean.getErrcode() == 0) {
                            if (viewDetail != null)
                                viewDetail.updateList();
                        } else {
                            ToastUtils.toast(dataCorpBaseResponseBean.getMsg());
                        }
                        dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * On errcode 0 the response data becomes both the adapter items and the lookup list, the
     * adapter is told the whole data set changed, and any scroll in progress stops. The spinner is
     * hidden after a response with either code; a thrown error is only printed.
     */
    private void getExpressCorpList() {
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getExpressCorpList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ExpressBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ExpressBean>> dataCorpBaseResponseBean) throws Exception {
                        if (dataCorpBaseResponseBean.getErrcode() == 0) {
                            Items items = new Items(dataCorpBaseResponseBean.getData());
                            expressBeanList = dataCorpBaseResponseBean.getData();
                            oldItems.clear();
                            oldItems.addAll(items);
                            adapter.setItems(oldItems);
                            adapter.notifyDataSetChanged();
                            recyclerView.stopScroll();
                        } else {
                            ToastUtils.toast(dataCorpBaseResponseBean.getMsg());
                        }
                        loading_progress.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }

    /**
     * Called by AddExpressBinder with the tapped row's layout position, which indexes
     * expressBeanList directly because both lists come from the same response in the same order.
     * Taps are ignored while no list has loaded.
     */
    public void onItemClick(int layoutPosition) {
        if (expressBeanList != null) {
            express_name.setText(expressBeanList.get(layoutPosition).getExpress_name());
            express_name_str_tag = expressBeanList.get(layoutPosition).getExpress_tag();
            recyclerView.setVisibility(View.GONE);
        }
    }
}
