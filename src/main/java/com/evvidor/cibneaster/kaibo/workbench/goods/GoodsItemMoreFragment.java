/*
 * Shows a menu of actions for one list item and reports the chosen action over the default
 * EventBus. The item position comes from the arguments set by newInstance. Each option posts a
 * GoodsMoreEvent that carries that position and one of the action constants. Every click, cancel
 * included, then finishes the host activity.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.temp_ts.GoodsMoreEvent;

import org.greenrobot.eventbus.EventBus;

public class GoodsItemMoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Action codes carried by GoodsMoreEvent, which subscribers can match against these strings.
     */
    public static final String MORE_TYPE_MODI_NO = "more_type_modi_no";
    public static final String MORE_TYPE_MODI_NAME = "more_type_modi_name";
    public static final String MORE_TYPE_DELETE_GOODS = "more_type_delete_goods";

    String mediaid = "";
    /**
     * Position of the item in its list. It stays 0 when no argument is supplied.
     */
    int position = 0;
    private LinearLayout more_modi_no;
    private LinearLayout more_modi_name;
    private LinearLayout more_delete_goods;
    private TextView tv_cancle;
    private Context mContext;

    public static GoodsItemMoreFragment newInstance(int position) {
        GoodsItemMoreFragment fragment = new GoodsItemMoreFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_more, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
        mContext = getActivity();

        tv_cancle = view.findViewById(R.id.tv_cancle);
        more_modi_no = view.findViewById(R.id.more_modi_no);
        more_modi_name = view.findViewById(R.id.more_modi_name);
        more_delete_goods = view.findViewById(R.id.more_delete_goods);

        tv_cancle.setOnClickListener(this);
        more_modi_no.setOnClickListener(this);
        more_modi_name.setOnClickListener(this);
        more_delete_goods.setOnClickListener(this);
    }

    /**
     * 绑定数据
     */
    protected void initData() throws NullPointerException {
        // The key "position" must match the one written in newInstance.
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Cancel posts nothing and only reaches the finish call below.
                break;
            case R.id.more_modi_no:
                EventBus.getDefault().post(new GoodsMoreEvent(position, MORE_TYPE_MODI_NO));
                break;
            case R.id.more_modi_name:
                EventBus.getDefault().post(new GoodsMoreEvent(position, MORE_TYPE_MODI_NAME));
                break;
            case R.id.more_delete_goods:
                EventBus.getDefault().post(new GoodsMoreEvent(position, MORE_TYPE_DELETE_GOODS));
                break;
        }
        // Runs after every handled click, so the menu closes whether an action was posted or not.
        getActivity().finish();
    }
}
