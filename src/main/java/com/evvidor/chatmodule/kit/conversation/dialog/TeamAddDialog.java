/*
 * Shows a dialog listing companies to join, and lets the user tick rows and join all the ticked
 * ones at once. onCreate builds a TeamAddAdapter whose click callback recounts the selection and
 * puts the count on the join button. Pressing join sends each selected company to the
 * CompanyInvitationViewModel, asks CorpManager to reload the company list, and closes the dialog.
 * updateData swaps in a new list and uses the adapter created in onCreate. show widens the window
 * to the full screen width after the base show.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.ViewIds;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.viewmodel.CompanyInvitationViewModel;

import java.util.List;

public class TeamAddDialog extends Dialog {
    
    /**
     * Close button, an underlined link to the invitation screen, and the join button whose label
     * carries the selection count.
     */
    private TextView companyClose, companyLookSome, companyadd;
    
    private Context context;
    private RecyclerView recyclerView;
    private TeamAddAdapter adapter;
    private CompanyInvitationViewModel companyInvitationViewModel;
    private List<CompanySearchBean> list;
    
    
    /**
     * The list and view model are only stored here; views and adapter are created in onCreate when
     * the dialog is first shown.
     */
    public TeamAddDialog(Context context, CompanyInvitationViewModel companyInvitationViewModel, List<CompanySearchBean> list) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.companyInvitationViewModel = companyInvitationViewModel;
        this.list = list;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_add_dialog);
        
        companyLookSome = (TextView) findViewById(ViewIds.companyLookSome);
        // Setting the flags replaces the paint's existing flags with underline alone.
        companyLookSome.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        companyLookSome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invitation screen through ARouter, then closes this dialog.
                ARouter.getInstance().build("/UserModule/activity/CompanyInvitationActivity").navigation();
                dismiss();
            }
        });
        
        companyadd = (TextView) findViewById(ViewIds.companyadd);
        companyClose = (TextView) findViewById(ViewIds.companyClose);
        companyadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // This list is filled only when getSlectListSize runs, which the row callback does
                // on every tap; before any tap it is empty and the button does nothing.
                List<CompanySearchBean> slectList = adapter.getSlectList();
                // With a null view model or no selection, the dialog stays open and nothing is
                // sent.
                if (companyInvitationViewModel != null && slectList.size() > 0) {
                    for (int i = 0; i < slectList.size(); i++) {
                        CompanySearchBean companySearchBean = slectList.get(i);
                        // Each selected bean has invitestate 1 at this point, so that value goes
                        // to the view model with the company id.
                        companyInvitationViewModel.putTargetManage(companySearchBean.getCorpid(), companySearchBean.getInvitestate());
                    }
                    // Asks CorpManager to reload the company list after the requests are queued,
                    // then the dialog closes.
                    CorpManager.getIns().getCompanyList();
                    dismiss();
                }
                
            }
        });
        companyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        adapter = new TeamAddAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.addData(list, new TeamAddViewHolder.CompanyViewClick() {
            @Override
            public void clickView(int whichClickViewId, CompanySearchBean companySearchBean) {
                // Recounts after every row tap. Example: ticking two rows sets the label's count
                // to 2.
                companyadd.setText("立即加入（" + adapter.getSlectListSize() + "）");
            }
        });
        
    }
    
    /**
     * Relies on the adapter made in onCreate, so it is only valid once the dialog has been shown
     * at least once.
     */
    public void updateData(List<CompanySearchBean> list) {
        this.list = list;
        adapter.addData(list, new TeamAddViewHolder.CompanyViewClick() {
            @Override
            public void clickView(int whichClickViewId, CompanySearchBean companySearchBean) {
                companyadd.setText("立即加入（" + adapter.getSlectListSize() + "）");
            }
        });
        
    }
    
    
    @Override
    public void show() {
        super.show();
        //设置宽度全屏，要设置在show的后面
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        
        // Clears the decor view's default padding so the window can really span the screen width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // Tapping outside the window closes the dialog; the enter and exit animation style is set
        // on each show.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
