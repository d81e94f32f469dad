/*
 * Footer row that shows how many contacts the list holds. The count is read from the adapter at
 * bind time, not from the bound footer value.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.footer;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.LayoutRes;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.ContactCountFooterValue;

@LayoutRes(resId = 2131624095)
public class ContactCountViewHolder extends FooterViewHolder<ContactCountFooterValue> {

    private UserListAdapter adapter;

    @BindView(R.id.countTextView)
    TextView countTextView;

    public ContactCountViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        this.adapter = adapter;
        // This fills countTextView through annotation binding. It must run before onBind, which
        // writes to that field.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBind(ContactCountFooterValue contactCountFooterValue) {
        int count = adapter.getContactCount();
        // A count of zero shows a no-contacts message. Any other count is put in front of the
        // label text, so 3 gives "3位联系人".
        if(count==0){
            countTextView.setText("没有联系人");
        }else{
            countTextView.setText(count + "位联系人");
        }
    }
}
