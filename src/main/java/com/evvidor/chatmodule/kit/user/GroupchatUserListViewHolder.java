/*
 * Shows one user row by setting the name from UserViewModel and loading the portrait with Glide,
 * center-cropped with rounded corners and falling back to default_header on error. The constructor
 * binds the two views through ButterKnife, so onBind can use them. onBind also keeps the user, so
 * getBindContact returns the entry last shown by this row.
 */
package com.evvidor.chatmodule.kit.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.util.GlideApp;

/**
 * @Package com.evvidor.chatmodule.kit.user
 * @Description: 群聊viewholder
 */
public class GroupchatUserListViewHolder extends RecyclerView.ViewHolder {

    protected Fragment fragment;
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    protected UIUserInfo userInfo;

    public GroupchatUserListViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        ButterKnife.bind(this, itemView);

    }

    public void onBind(UIUserInfo userInfo) {
        this.userInfo = userInfo;
        // ViewModelProviders scopes the model to the fragment, so every row gets the same
        // UserViewModel instance and not a new one.
        UserViewModel userViewModel = ViewModelProviders.of(fragment).get(UserViewModel.class);
        this.nameTextView.setText(userViewModel.getUserDisplayName(userInfo.getUserInfo()));
        // Tying the request to the fragment makes Glide pause or clear it along with the
        // fragment's lifecycle.
        GlideApp.with(fragment)
                .load(userInfo.getUserInfo().portrait)
                .error(R.drawable.default_header)
                .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
                .into(portraitImageView);
    }


    /**
     * Null until the first onBind; after recycling, it returns the newest user bound.
     */
    public UIUserInfo getBindContact() {
        return this.userInfo;
    }
}
