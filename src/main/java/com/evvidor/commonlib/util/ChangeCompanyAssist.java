/*
 * Shows a drop-down list of companies under an anchor view and lets the user switch the current
 * company. getCompany toggles the popup. It shows the list cached in SPUtil at once, then
 * updateData asks CompanyViewModel for fresh data. The ViewModel's observer stores the new list
 * and either refreshes the open adapter or shows the popup. Choosing a different company stores
 * it, configures the SDK and posts a ChangeCompanyEvent. The list field is shared by the popup,
 * its click handler and CompanyAdapter.
 */
package com.evvidor.commonlib.util;

import android.graphics.drawable.PaintDrawable;
import android.util.Log;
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.evvidor.mob.Sdk;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.viewmodel.CompanyViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换选择公司辅助类
 */
public class ChangeCompanyAssist {

  private PopupWindow mPopupWindow = null;
  private List<ResponseCorpInfoBean> list;
  private CompanyAdapter companyAdapter = null;
  /**
   * The current company's id. It starts from SPUtil, decides which row shows the check mark, and
   * is compared on each click so that picking the current company again changes nothing.
   */
  private int corpid;
  private String corpName;
  private OnDrawableListener drawableListener;
  private FragmentActivity mContext;
  private View dstView;
  private boolean dismissFinishFlag; /*关闭选择时关闭Activity*/
  /**
   * When 1, the popup is neither focusable nor outside-touchable. Any other value makes it
   * focusable.
   */
  private int flag=0;
  private CompanyViewModel companyViewModel;

  public ChangeCompanyAssist(FragmentActivity context, View dstView, boolean dismissFinishFlag) {
    mContext = context;
    this.dstView = dstView;
    this.dismissFinishFlag = dismissFinishFlag;
    corpid = SPUtil.getInstance().getCorpid();
  }

  /**
   * 显示切换公司弹框
   */
  public void getCompany() {
    // A tap while the popup is open only closes it. Otherwise a non-empty cached list is shown at
    // once and a refresh is requested either way.
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    } else {
      list = SPUtil.getInstance().getListResponseCorpInfoBean();
      if (list != null && list.size() > 0) {
        showChangeCompanyPop();
      }
      // 请求公司列表数据
      updateData();
    }
  }

  /**
   * 更新公司列表数据
   */
  public void updateData() {
    // The first call creates the ViewModel and registers an observer tied to the activity's
    // lifecycle, but does not call companyViewModel.updateData. Later calls only call updateData,
    // so the observer is registered once.
    if (companyViewModel == null) {
      companyViewModel = new ViewModelProvider(mContext).get(CompanyViewModel.class);
      companyViewModel.getCompanyLiveData().observe(mContext,
          list -> {
            // The lambda parameter shadows the field; this.list is the field that the adapter and
            // click handler read.
            Log.d("transform", "54007---" + (list == null ? null : list.size()));
            if (list != null && list.size() > 0) {
              this.list = list;
              SPUtil.getInstance().setListResponseCorpInfoBean(this.list);
              // The adapter reads the field on every call, so notifying it is enough while the
              // popup is open. Data that arrives after the popup was closed opens a new popup.
              if (mPopupWindow != null && mPopupWindow.isShowing()) {
                if (companyAdapter != null) {
                  companyAdapter.notifyDataSetChanged();
                  Log.d("companyList", "getCompany notifyDataSetChanged");
                }
              } else {
                showChangeCompanyPop();
              }
            } else {
              // A null or empty result leaves both the field and the stored list unchanged.
              Toast.makeText(mContext, "companyList null", Toast.LENGTH_SHORT).show();
            }
          });
    } else {
      companyViewModel.updateData();
    }
  }

  /**
   * Builds a new popup and adapter each time. Any exception is logged, and no popup is shown.
   */
  private void showChangeCompanyPop() {
    try {
      View json = LayoutInflater.from(mContext).inflate(R.layout.company_list, null);
      ListView companyName = json.findViewById(R.id.company_list);
      companyAdapter = new CompanyAdapter();
      companyName.setAdapter(companyAdapter);
      // Dismissing the old popup runs its dismiss listener before the new popup replaces it.
      if (mPopupWindow != null && mPopupWindow.isShowing()) {
        mPopupWindow.dismiss();
      }
      mPopupWindow = new PopupWindow(mContext);
      mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      // The 10-pixel margins apply only to popups that do not finish the activity when closed.
      if (!dismissFinishFlag) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        companyName.setLayoutParams(params);
      }
      mPopupWindow.setContentView(json);
      mPopupWindow.setBackgroundDrawable(new PaintDrawable());
      // flag is read here, so setFlag affects only popups built after it is called.
      if (flag == 1) {
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
      } else {
        mPopupWindow.setFocusable(true);
      }
      mPopupWindow.showAsDropDown(dstView);
      if (drawableListener != null) {
        drawableListener.OnDrawable(true);
      }
      /* 点击切换公司监听 */
      companyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Picking the company that is already current only logs, and the popup stays open.
          if (corpid != list.get(position).getCorpid()) {
            corpid = list.get(position).getCorpid();
            corpName = list.get(position).getCorpname();
            // The check mark is refreshed and the choice is saved, passed to the SDK and broadcast
            // before the popup closes.
            companyAdapter.notifyDataSetChanged();
            SPUtil.getInstance().changeSP(list.get(position));
            Sdk.configCorpId(String.valueOf(corpid));
            EventBus.getDefault().post(new ChangeCompanyEvent(corpid, corpName));
            mPopupWindow.dismiss();
          } else {
            Log.d("ChangeCompanyAssist", "PopupWindow is show");
          }
        }
      });
      mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          // The listener is told the popup is hidden. When dismissFinishFlag is set, closing the
          // popup also finishes the host activity.
          if (drawableListener != null) {
            drawableListener.OnDrawable(false);
          }
          if (dismissFinishFlag) {
            mContext.finish();
          }

        }
      });
    } catch (Throwable e) {
      Log.e("ChangeCompanyAssist", "showChangeCompanyPop failed", e);
    }
  }

  public void addOnDrawableListener(OnDrawableListener drawableListener) {
    this.drawableListener = drawableListener;
  }

  public interface OnDrawableListener {

    void OnDrawable(boolean isShow);
  }

  public void setFlag(int i) {
    this.flag = i;
  }

  /**
   * Rows read the outer list and corpid at each call, so replacing the list field and notifying
   * the adapter is enough to show new data.
   */
  class CompanyAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public Object getItem(int position) {
      return list.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // A new row is inflated only when there is no recycled view; a recycled row reuses the
      // ViewHolder stored in its tag.
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item, parent, false);
        viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      viewHolder.company_name.setText(list.get(position).getCorpname());

      if (list.get(position).getCorpid() == corpid) {
        viewHolder.iv_check.setVisibility(View.VISIBLE);
      } else {
        viewHolder.iv_check.setVisibility(View.INVISIBLE);
      }
      // The divider is hidden only on the last row. For example, with 3 companies, position 2
      // hides it and positions 0 and 1 show it.
      if (list.size() > 0 && position == list.size() - 1) {
        viewHolder.line.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.line.setVisibility(View.VISIBLE);
      }
      return convertView;
    }

    /**
     * Caches the row's child views, looked up once by id when the row is inflated.
     */
    class ViewHolder {

      private TextView company_name;
      private RelativeLayout parent_company;
      private ImageView iv_check;
      private View line;

      ViewHolder(View view) {
        company_name = (TextView) view.findViewById(R.id.company_name);
        parent_company = (RelativeLayout) view.findViewById(R.id.parent_company);
        iv_check = (ImageView) view.findViewById(R.id.iv_check);
        line = (View) view.findViewById(R.id.line);
      }
    }
  }
}
