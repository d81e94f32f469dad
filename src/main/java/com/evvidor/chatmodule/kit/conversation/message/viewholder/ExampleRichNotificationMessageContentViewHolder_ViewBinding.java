/*
 * Connects the sticker holder to its layout. The constructor finds the view with id
 * stickerImageView, checks that it is an ImageView, stores it in the holder's imageView field and
 * routes its clicks through a debouncing listener to the holder's onClick. unbind reverses this
 * once, clearing the field and the listener, and a second call throws.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class ExampleRichNotificationMessageContentViewHolder_ViewBinding implements Unbinder {
    private ExampleRichNotificationMessageContentViewHolder target;

    private View viewStickerImageView;

    public ExampleRichNotificationMessageContentViewHolder_ViewBinding(final ExampleRichNotificationMessageContentViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent, so a layout without
        // stickerImageView breaks when the holder is built rather than at first bind.
        view = Utils.findRequiredView(source, R.id.stickerImageView, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.stickerImageView, "field 'imageView'", ImageView.class);
        // Kept so unbind can detach the click listener from the same view.
        viewStickerImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ExampleRichNotificationMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest, so any repeated call hits the exception above.
        this.target = null;

        target.imageView = null;

        viewStickerImageView.setOnClickListener(null);
        viewStickerImageView = null;
    }
}
