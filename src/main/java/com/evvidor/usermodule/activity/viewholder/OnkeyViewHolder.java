/*
 * Holder for one configuration row under a platform. onBind shows the configuration name, the
 * check state from the PlatformBean, and a colored publish status built from the nested bean's
 * publish state and time. setChecked lets the adapter update the box without rebinding.
 */
package com.evvidor.usermodule.activity.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.ConfiglistBean;
import com.evvidor.usermodule.bean.PlatformBean;

public class OnkeyViewHolder extends OnkeyBaseViewHolder {

    private CheckBox checkBox;
    private TextView name;
    private TextView statTime;

    /**
     * Publish-state strings that onBind compares against in order: index 0 success, 1 fail, 2
     * running.
     */
    public static final String[] stateName={"success","fail","run"};

    public OnkeyViewHolder(@NonNull View view) {
        super(view);
        initView(view);
    }

    private void initView(View view) {
        checkBox = view.findViewById(R.id.checkbox);
        name = view.findViewById(R.id.name);
        statTime = view.findViewById(R.id.statTime);

    }

    public void onBind(PlatformBean platformBean)  {
        if (platformBean != null) {
           // The nested ConfiglistBean supplies everything except the check state, which comes
           // from the PlatformBean itself.
           ConfiglistBean configlistBean= platformBean.getConfiglistBean();
            checkBox.setChecked(platformBean.isSlect());
            if (configlistBean.getConfigname() != null) {
                name.setText(configlistBean.getConfigname() );
            }
            // The time defaults to empty, so a success status without a time shows only its label.
            String nTime="";
            if(configlistBean.getTime( )!=null){
                nTime=configlistBean.getTime( );
            }
            // Five outcomes: success is green with the time appended, fail is red, running is
            // blue, any other string is blue with a not-published label, and a null state shows
            // that same label in gray.
            if(configlistBean.getPublishstate()!=null){
                if(configlistBean.getPublishstate().equals(stateName[0])){
                    statTime.setTextColor(itemView.getContext().getColor(R.color.green_onkey));
                    statTime.setText("发布成功   "+nTime);
                }else if(configlistBean.getPublishstate().equals(stateName[1])){
                    statTime.setTextColor(itemView.getContext().getColor(R.color.red));
                    statTime.setText("发布失败" );
                }else if(configlistBean.getPublishstate().equals(stateName[2])){
                    statTime.setTextColor(itemView.getContext().getColor(R.color.blue));
                    statTime.setText("发布中.." );
                }else {
                    statTime.setTextColor(itemView.getContext().getColor(R.color.blue));
                    statTime.setText("未发布" );
                }
            }else {
                statTime.setTextColor(itemView.getContext().getColor(R.color.gray7));
                statTime.setText("未发布" );
            }

            checkBox.setChecked(platformBean.isSlect());
        }

    }

    @Override
    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }
}
