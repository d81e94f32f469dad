/*
 * Holds the category heading row in search results, which can show a separator above the heading
 * and highlight the keyword inside the heading text.
 */
package com.evvidor.commonlib.search.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.util.Utils;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    TextView categoryTextView;
    View separatorView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
        separatorView = itemView.findViewById(R.id.separatorView);
    }

    /**
     * A null or empty category hides both views and stops there. Otherwise the separator is hidden
     * only at position 0, so the first heading has no divider above it.
     */
    public void onBind(Context context, String category, int position, String keyword) {
        if (TextUtils.isEmpty(category)) {
            categoryTextView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            return;
        }

        if (position == 0) {
            separatorView.setVisibility(View.GONE);
        } else {
            separatorView.setVisibility(View.VISIBLE);
        }

        categoryTextView.setVisibility(View.VISIBLE);
        // A non-null keyword sets the text from Utils.matcherSearchText, coloured with the blue
        // resource. A null keyword sets the plain category text.
        if (keyword != null) {
            categoryTextView.setText(Utils.matcherSearchText(
                    context.getResources().getColor(R.color.blue), 0, category, keyword));
        } else {
            categoryTextView.setText(category);
        }
    }
}
