/*
 * Header row in the contact picker that always shows the same group icon. onBind never reads the
 * bound value. It only loads a fixed drawable, applies a center crop and rounded corners, and
 * draws the result into ivGroup through a circle bitmap target.
 */
package com.evvidor.chatmodule.kit.contact.pick.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.LayoutRes;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.GroupValue;
import com.evvidor.chatmodule.kit.contact.viewholder.header.HeaderViewHolder;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;

@LayoutRes(resId = 2131624091)
public class PickGroupViewHolder extends HeaderViewHolder<GroupValue> {
    private ImageView ivGroup;

    public PickGroupViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // ivGroup is looked up directly with findViewById, not through annotation binding, so this
        // class has no matching binding class.
        ivGroup = itemView.findViewById(R.id.ivGroup);
    }

    @Override
    public void onBind(GroupValue value) {

        // The load is tied to the fragment's lifecycle. The same corner radius goes to both the
        // rounded-corner transform and the target, so the two stay consistent.
        GlideApp
            .with(fragment)
            .asBitmap()
            .load(R.drawable.ic_group_cheat)
            .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
            .into(new CircleBitmapTarget(ivGroup, UIUtils.getHeaderCorner()));
    }
}
