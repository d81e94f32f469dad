/*
 * Header row for friend requests that shows a badge with the unread request count and a fixed
 * new-friend icon. The count is queried from the chat client at bind time. The bound value is only
 * stored and never read.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.FriendRequestValue;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;

public class FriendRequestViewHolder extends HeaderViewHolder<FriendRequestValue> {

    private FriendRequestValue value;
    TextView unreadRequestCountTextView;

    private ImageView ivNewFriend;

    public FriendRequestViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Both views are found by id here, not through annotation binding.
        unreadRequestCountTextView = itemView.findViewById(R.id.unreadFriendRequestCountTextView);
        ivNewFriend = itemView.findViewById(R.id.ivNewFriend);
    }

    @Override
    public void onBind(FriendRequestValue value) {
        this.value = value;


        // The count is fetched fresh on every bind, so rebinding the row after new requests arrive
        // updates the badge.
        int unreadCount = ChatManager.Instance().getUnreadFriendRequestStatus();
        // The badge appears only for a positive count; 3 shows the text "3". Zero or less uses
        // GONE, so the badge takes no space.
        if (unreadCount > 0) {
            unreadRequestCountTextView.setVisibility(View.VISIBLE);
            unreadRequestCountTextView.setText(unreadCount + "");
        } else {
            unreadRequestCountTextView.setVisibility(View.GONE);
        }
        // The icon gets a center crop and rounded corners, then a target draws it into ivNewFriend
        // using the same corner radius.
        GlideApp
            .with(fragment)
            .asBitmap()
            .load(R.drawable.ic_new_friend)
            .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner())).into(new CircleBitmapTarget(ivNewFriend, UIUtils.getHeaderCorner()));
    }
}
