/*
 * Binds one company into a dropdown row. The caller passes the id of the company in use and
 * whether a divider follows, and onBind derives the selected state, the check mark and the logo
 * request from them. The row's views are looked up once in the constructor and reused on every
 * bind.
 */
package com.evvidor.usermodule.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.usermodule.R;

/**
 * A company row: logo, name, a check mark on the current company and a divider below every row
 * but the last.
 */
public class SpinnerDropdownViewHolder extends RecyclerView.ViewHolder {
    private final FragmentActivity context;
    private final ImageView logo;
    private final TextView name;
    private final ImageView check;
    private final View line;

    public SpinnerDropdownViewHolder(FragmentActivity context, View itemView) {
        super(itemView);
        this.context = context;
        logo = itemView.findViewById(R.id.company_item_logo);
        name = itemView.findViewById(R.id.company_item_name);
        check = itemView.findViewById(R.id.company_item_check);
        line = itemView.findViewById(R.id.company_item_line);
    }

    /**
     * corpid is the id of the company in use; a row whose bean has the same id is drawn selected.
     * Each call sets the name, check, divider and logo again, so a recycled holder carries nothing
     * over from its last company.
     */
    public void onBind(int corpid, boolean showLine, ResponseCorpInfoBean bean) {
        name.setText(bean.getCorpname());
        boolean current = bean.getCorpid() == corpid;
        name.setSelected(current);
        check.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        Glide.with(context).load(bean.getCorpimgurl()).error(R.drawable.company_logo_header).into(logo);
    }
}
