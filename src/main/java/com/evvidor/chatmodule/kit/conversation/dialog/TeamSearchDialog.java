/*
 * Presents a company picker: a title, shortcuts to search for or create a company, and, for type
 * 1, a short list of the user's other companies to switch to. onCreate reads type and title and
 * runs only once per dialog instance, so callers set them through show(int, String) before the
 * first display. Picking a different company updates CorpManager, SPUtil and the Sdk with the new
 * id, posts a ChangeCompanyEvent on EventBus and closes the dialog.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.Sdk;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamSearchDialog extends Dialog{
    /**
     * Starts true, so a plain show() lets outside touches close the dialog; show(int, String) sets
     * it false, and it stays false for this instance.
     */
    private boolean canceledOnTouchOutside = true;
    private Context context;
    public TeamSearchDialog(Context context){
        super(context, R.style.InfoDialog);
        this.context = context;
    }
    private TextView slectTeamTitle,companySearchClose;
    private RelativeLayout companySearchRL,companySearchRL2;
    private RecyclerView recyclerView;
    private LinearLayout noTeamLL;
    private TeamSlectAdapter adapter;
    /**
     * corpid holds the company active when the list was built, so picking it again is ignored;
     * type decides whether the list is built at all.
     */
    private int corpid,type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_search_dialog);
        slectTeamTitle = findViewById(R.id.slectTeamTitle);
        companySearchClose = findViewById(R.id.companySearchClose);
        companySearchRL2 = findViewById(R.id.companySearchRL2);
        companySearchRL = findViewById(R.id.companySearchRL);
        noTeamLL = findViewById(R.id.noTeamLL);
        companySearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        companySearchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each shortcut opens a screen by its ARouter path and then closes this dialog.
                ARouter.getInstance().build("/UserModule/activity/SearchCompanyActivity").navigation();
                dismiss();
            }
        });
        companySearchRL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/UserModule/activity/CompanyCreateActivity").navigation();
                dismiss();
            }
        });
        if(title != null){
            slectTeamTitle.setText(title);
        }
        // Only type 1 builds the list. For any other type, or for a null or empty list, the list
        // area and the no-company notice keep their layout state.
        if(type == 1){
            List<ResponseCorpInfoBean> list = CorpManager.getIns().getSurplusCompanyList(0);

            if(list != null && list.size()> 0){
                corpid = SPUtil.getInstance().getCorpid();
                noTeamLL.setVisibility(View.GONE);
                recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new TeamSlectAdapter(context);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter keeps at most the first three companies of this list.
                adapter.addData(list);
                adapter.addOnViewClick(new TeamSlectAdapter.CompanyOnViewClick() {
                    @Override
                    public void clickView(int position, ResponseCorpInfoBean bean) {
                        // Tapping the active company does nothing and leaves the dialog open;
                        // otherwise the field is updated first, so a later tap compares against
                        // the new company.
                        if(corpid != bean.getCorpid()){
                            //处理数据
                            corpid = bean.getCorpid();
                            String company = bean.getCorpname();
                            //更新当前企业id
                            CorpManager.getIns().updateCorpId(String.valueOf(bean.getCorpid()),String.valueOf(bean.getSubid()));
                            // The new id reaches CorpManager, the saved preferences and the Sdk
                            // before the ChangeCompanyEvent is posted and the dialog closes.
                            SPUtil.getInstance().changeSP(bean);
                            Sdk.configCorpId(String.valueOf(corpid));
                            EventBus.getDefault().post(new ChangeCompanyEvent(corpid,company));
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    public void addUpdateData(){

    }
    /**
     * Type and title are read only in onCreate, so on a dialog that has already been created this
     * call changes only the outside-touch setting.
     */
    public void show(int type,String title) {
        this.type = type;
        this.title = title;
        canceledOnTouchOutside = false;
        show();

    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);//设置大小
        setCanceledOnTouchOutside(canceledOnTouchOutside);//设置点击外部是否让dialog消失
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
