/*
 * Holder for a platform header row. onBind fills a check box, a name with two item counts and an
 * optional icon from a PlatformBean, and setChecked lets the adapter change the box directly.
 */
package com.evvidor.usermodule.activity.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.PlatformBean;

public class OnkeyTitleViewHolder extends OnkeyBaseViewHolder {

    private CheckBox checkBox;
    private TextView name;
    private ImageView image;

    public OnkeyTitleViewHolder(@NonNull View view) {
        super(view);
        initView(view);
    }

    private void initView(View view) {
        checkBox = view.findViewById(R.id.checkbox);
        name = view.findViewById(R.id.name);
        image = view.findViewById(R.id.image);

    }

    /**
     * A null bean leaves every view untouched, so a recycled holder keeps whatever it showed
     * before.
     */
    public void onBind(PlatformBean platformBean) {
        if (platformBean != null) {
            checkBox.setChecked(platformBean.isSlect());
            String string = "未知";
            if (platformBean.getName() != null) {
                string = platformBean.getName();
            }
            StringBuffer stringBuffer = new StringBuffer();
            // Builds "name(dataSize/dataSlectSize)": a bean named Foo with sizes 5 and 2 shows
            // "Foo(5/2)", and a null name is replaced by a fixed placeholder.
            stringBuffer.append(string).append("").append("(")
                    .append(platformBean.getDataSize()).append("/").append(platformBean.getDataSlectSize()).append(")");
            name.setText(stringBuffer.toString());
            // getImgUrl holds a drawable resource id here; zero or a negative value means no icon,
            // and the previous background stays.
            if (platformBean.getImgUrl() > 0) {
                image.setBackgroundResource(platformBean.getImgUrl());
            }
            checkBox.setChecked(platformBean.isSlect());
        }

    }

    @Override
    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }
}
