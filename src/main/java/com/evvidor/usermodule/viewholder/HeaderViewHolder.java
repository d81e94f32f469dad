package com.evvidor.usermodule.viewholder;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fixed rows (search, add) that CompanyMyListAdapter appends after the companies.
 */
public abstract class HeaderViewHolder extends RecyclerView.ViewHolder {
    protected FragmentActivity context;

    public HeaderViewHolder(FragmentActivity context, View itemView) {
        super(itemView);
        this.context = context;
    }
}
