/*
 * Shared base for these list rows, letting an adapter set any row's check box through setChecked
 * without knowing the row's concrete type.
 */
package com.evvidor.usermodule.activity.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnkeyBaseViewHolder extends RecyclerView.ViewHolder {
    public OnkeyBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setChecked(boolean b);
}
