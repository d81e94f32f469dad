/*
 * Base for list rows that show one centred text. onCreateViewHolder builds a padded, full-width
 * TextView in code, and onBindViewHolder fills it from textOf, which each subclass implements for
 * its own item type.
 */
package com.evvidor.commonlib.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A list item that shows one centred text: the empty and end items of the lists.
 */
public abstract class TextItemViewBinder<T> extends ItemViewBinder<T, TextItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels, truncating toward zero; at density 2.0 this gives 48 px of
        // padding on every side.
        int pad = (int) (24 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return new ViewHolder(text);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item) {
        holder.text.setText(textOf(item));
    }

    /**
     * Called on every bind, so the text may differ per item; the result goes straight to setText.
     */
    protected abstract String textOf(T item);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same object as itemView, kept with its TextView type so that binding needs no cast.
         */
        public final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
