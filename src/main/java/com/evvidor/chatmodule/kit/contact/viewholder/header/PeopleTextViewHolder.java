/*
 * Header row that shows a text label taken from the header value's first argument.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;

public class  PeopleTextViewHolder extends HeaderViewHolder<HeaderValue> {

    private TextView peopleTextView;

    public PeopleTextViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        peopleTextView = itemView.findViewById(R.id.peopleTextView);
    }

    @Override
    public void onBind(HeaderValue headerValue) {
        // A null arg1 leaves the text untouched. A recycled row then keeps its previous label or
        // the layout default.
        if (headerValue.getArg1() != null) {
            peopleTextView.setText(headerValue.getArg1());
        }
    }
}
