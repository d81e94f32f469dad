/*
 * Shows a centered, full-width card with one company's name, id, people scale and logo. The
 * constructor only stores a company record and a conversation. onCreate inflates the layout, binds
 * the views, wires the close control to dismiss, and then fills the views through addUpdateData.
 * addUpdateData can be called again later to refresh the same views. A company record takes
 * priority; the conversation's own fields are used only when no record is given.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wildfirechat.model.Conversation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.CircleBitmapTarget;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;

public class TeamInfoDialog extends Dialog {

    private Context context;
    public TeamInfoDialog(Context context, Conversation conversation, ResponseCorpInfoBean corpInfo){
        super(context, R.style.InfoDialog);
        this.context = context;
        this.conversation = conversation;
        this.corpInfo = corpInfo;
    }
    private TextView teamName,teamID,teamPeople,teamIDName,teamPeopleName;
    private RelativeLayout closeTeamInfo;
    private ImageView teamLogo;
    private Conversation conversation;
    private ResponseCorpInfoBean corpInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_info_dialog);
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        teamName = findViewById(R.id.teamName);
        teamID = findViewById(R.id.teamID);
        teamPeople = findViewById(R.id.teamPeople);
        teamIDName = findViewById(R.id.teamIDName);
        teamPeopleName = findViewById(R.id.teamPeopleName);
        teamLogo = findViewById(R.id.teamLogo);
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Uses the values captured by the constructor; the views are only looked up just above, so
        // this is the earliest point the fill can run.
        addUpdateData(conversation,corpInfo);
    }

    /**
     * Stores both arguments and repaints the views, so onCreate must have run first, or the view
     * fields are still null. With both arguments null the fields are stored but nothing on screen
     * changes.
     */
    public void addUpdateData(Conversation conversation, ResponseCorpInfoBean corpInfo){
        this.conversation = conversation;
        this.corpInfo = corpInfo;
        if(corpInfo != null){
            teamName.setText(corpInfo.getCorpname());
            teamIDName.setText(String.valueOf(corpInfo.getCorpid()));
            int index ;
            // A scale past the end of companyPeopleList is clamped to its last entry. With 5
            // entries, a scale of 2 shows entry 2 and a scale of 9 shows entry 4.
            if(corpInfo.getCorpscale() < SPUtil.getInstance().companyPeopleList.length){
                index = corpInfo.getCorpscale();
            }else {
                index = SPUtil.getInstance().companyPeopleList.length -1;
            }
            teamPeopleName.setText(SPUtil.getInstance().companyPeopleList[index]);
            // Loads the logo as a bitmap, with default_company shown while loading and on failure,
            // cropped to fill and given the shared header corner radius.
            GlideApp.with(context)
                    .asBitmap()
                    .load(corpInfo.getCorpimgurl())
                    .error(R.drawable.default_company)
                    .placeholder(R.drawable.default_company)
                    .transform(new CenterCrop(),
                            new RoundedCorners(UIUtils.getHeaderCorner()))
                    .into(new CircleBitmapTarget(teamLogo,UIUtils.getHeaderCorner()));
        }else if(conversation!= null){
            teamName.setText(conversation.target);
            teamIDName.setText(conversation.corpid);
            teamPeopleName.setText(conversation.line + "人");
        }
    }

    @Override
    public void show() {
        // After super.show() the window is centered and given MATCH_PARENT width; with zero decor
        // padding the card spans the screen edge to edge.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);//设置大小
        setCanceledOnTouchOutside(true);//设置点击外部是否让dialog消失
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
