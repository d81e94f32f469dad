package com.evvidor.usermodule.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvidor.usermodule.R;

/**
 * The "search a company" (flag 2) and "create a company" (flag 1) rows of the company list. The
 * search row also shows a count (number), hidden while it is 0.
 */
public class CompanyMyListViewHolder extends HeaderViewHolder {
    public final int flag;
    private final TextView numberText;

    public CompanyMyListViewHolder(FragmentActivity context, View itemView, int flag) {
        super(context, itemView);
        this.flag = flag;
        numberText = itemView.findViewById(R.id.company_number);
    }

    public void addNumber(int number) {
        if (numberText == null) {
            return;
        }
        numberText.setText(String.valueOf(number));
        numberText.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }
}
