package com.evvidor.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.event.ChangeCompanyOnlyRtmpEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 切换公司的弹框
 */
public class ChangeCompanyAssistBadge {

    private Context mContext;
    private int corpid;
    private String corpName;

    private PopupWindow mPopupWindow = null;
    private List<ResponseCorpInfoBean> list;
    private View dstView;
    private HashMap<String, Integer> unReadMap;

    //在取消和选择之后是否需要销毁当前界面
    private boolean dismissFinishFlag;
    private OnDrawableListener drawableListener;

    public interface OnDrawableListener {
        void OnDrawable(boolean isX);
    }

    public ChangeCompanyAssistBadge(Context mContext, View dstView, int corpid, boolean dismissFinishFlag, HashMap<String, Integer> unReadMap) {
        this.mContext = mContext;
        this.dstView = dstView;
        this.dismissFinishFlag = dismissFinishFlag;
        this.unReadMap = unReadMap;
        this.corpid = corpid;
    }

    public void getCompany() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        CommonApi api = RetrofitFactory.getRetrofit().create(CommonApi.class);
        api.getCorpList(SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseCorpInfoBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseCorpInfoBean>> listCorpBaseResponseBean) throws Exception {
                        if (listCorpBaseResponseBean.getErrcode() == 0) {
                            list = listCorpBaseResponseBean.getData();
                            showChangeCompanyPop();
                        } else {
                            Toast.makeText(mContext, listCorpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void showChangeCompanyPop() {

        //使用布局解析器，把XML文件转换成View视图对象
        View view = LayoutInflater.from(mContext).inflate(R.layout.company_list, null);

        ListView companyList = (ListView) view.findViewById(R.id.company_list);

        CompanyBadgeAdapter companyAdapter = new CompanyBadgeAdapter();
        companyList.setAdapter(companyAdapter);

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        if (!dismissFinishFlag) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            companyList.setLayoutParams(params);
        }

        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(dstView);
        if (drawableListener != null) {
            drawableListener.OnDrawable(true);
        }

        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (corpid != list.get(position).getCorpid()) {
                    corpid = list.get(position).getCorpid();
                    corpName = list.get(position).getCorpname();
                    companyAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ChangeCompanyOnlyRtmpEvent(corpid, corpName));
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (drawableListener != null) {
                    drawableListener.OnDrawable(false);
                }
                if (dismissFinishFlag) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    private void changeSP(int position) {
        SPUtil.getInstance().setCorpid(list.get(position).getCorpid());
        SPUtil.getInstance().setSubid(list.get(position).getSubid());
        SPUtil.getInstance().setCorpName(list.get(position).getCorpname());
        SPUtil.getInstance().setCorpType("company");
    }

    public void addOnDrawableListener(OnDrawableListener drawableListener) {
        this.drawableListener = drawableListener;
    }

    class CompanyBadgeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.company_item, parent, false);
                viewHolder.line = view.findViewById(R.id.line);
                viewHolder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
                viewHolder.company_name = (TextView) view.findViewById(R.id.company_name);

                viewHolder.badge = new QBadgeView(mContext)
                        .bindTarget(view.findViewById(R.id.company_name));
                viewHolder.badge.setBadgeTextSize(12, true);
                viewHolder.badge.setBadgeGravity(Gravity.TOP | Gravity.END);
                viewHolder.badge.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.red15));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.company_name.setText(list.get(i).getCorpname());
            if (list.get(i).getCorpid() == corpid) {
                viewHolder.iv_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_check.setVisibility(View.INVISIBLE);
                viewHolder.badge.setBadgeNumber(unReadMap.containsKey("" + list.get(i).getCorpid()) ? unReadMap.get("" + list.get(i).getCorpid()) : 0);
            }

            if (list.size() > 0 && i == list.size() - 1) {
                viewHolder.line.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            return view;
        }

        class ViewHolder {
            TextView company_name;
            ImageView iv_check;
            RelativeLayout parent_company;
            View line;
            Badge badge;
        }

    }
}
