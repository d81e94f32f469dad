/*
 * Holds the "more" row under a result group, labelling it with the group type and recording a
 * conversation type.
 */
package com.evvidor.commonlib.search.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;

public class ExpandViewHolder extends RecyclerView.ViewHolder {

    TextView expandTextView;
    public int conversationType;

    public ExpandViewHolder(View itemView) {
        super(itemView);
        expandTextView = itemView.findViewById(R.id.expandTextView);
    }

    public void onBind(String type, int position) {
        // Only this type sets conversationType to 2; other types keep the earlier value. A null
        // type throws here.
        if (type.equals("聊天记录")) {
            conversationType = 2;
        }
        expandTextView.setText("更多" + type);
    }
}
