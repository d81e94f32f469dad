/*
 * Binds a UIUserInfo into a contact row: the category header, the display name from ChatManager,
 * the portrait loaded by Glide, and one of two check indicators. ButterKnife fills the view fields
 * in the constructor. onBind keeps the bound user so callers can read it back through
 * getBindContact.
 */
package com.evvidor.chatmodule.kit.contact.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import cn.wildfirechat.remote.ChatManager;

/**
 * A user row: portrait, name, the letter header of its category and, when the list picks users,
 * its check state (1 checkable, 2 fixed as picked).
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected UserListAdapter adapter;
    ImageView portraitImageView;
    TextView nameTextView;
    TextView categoryTextView;
    CheckBox checkbox;
    ImageView checkboxImagview;
    protected UIUserInfo userInfo;

    public UserViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        // Fills the view fields from itemView; onBind relies on this having run.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(UIUserInfo userInfo) {
        this.userInfo = userInfo;
        // Only rows that start a category show the letter header; on other rows it is GONE and
        // takes no space.
        categoryTextView.setVisibility(userInfo.isShowCategory() ? View.VISIBLE : View.GONE);
        categoryTextView.setText(userInfo.getCategory());
        nameTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo.getUserInfo()));
        Glide.with(itemView).load(userInfo.getUserInfo().portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        // A value of 1 shows the live check box, 2 shows the fixed picked image, and any other
        // value, such as an unset 0, hides both.
        int visible = userInfo.getIsCheckedVisible();
        checkbox.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
        // Set even while the box is hidden, so a recycled row never keeps an earlier user's check
        // state.
        checkbox.setChecked(userInfo.isChecked);
        checkboxImagview.setVisibility(visible == 2 ? View.VISIBLE : View.GONE);
    }

    public UIUserInfo getBindContact() {
        return userInfo;
    }
}
