package com.evvidor.chatmodule.kit.conversation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.widget.OptionItemView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Butter Knife binding for ChannelConversationInfoFragment. It looks up five views and writes them
 * into the target's fields, then attaches debounced click handlers to the clear-messages and
 * QR-code views that call clearMessage and showChannelQRCode. unbind nulls the fields, removes
 * both listeners and drops the view references.
 */
public class ChannelConversationInfoFragment_ViewBinding implements Unbinder {
    private ChannelConversationInfoFragment target;

    private View view7f0b010e;
    private View view7f0b00f3;

    public ChannelConversationInfoFragment_ViewBinding(final ChannelConversationInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or has the wrong type, and the
        // quoted field name appears in the error message.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchButton.class);
        target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchButton.class);
        target.channelNameOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelNameOptionItemView, "field 'channelNameOptionItemView'", OptionItemView.class);
        target.channelDescOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelDescOptionItemView, "field 'channelDescOptionItemView'", OptionItemView.class);
        view = Utils.findRequiredView(source, R.id.clearMessagesOptionItemView, "method 'clearMessage'");
        view7f0b010e = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run
        // clearMessage twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.channelQRCodeOptionItemView, "method 'showChannelQRCode'");
        view7f0b00f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChannelQRCode();
            }
        });
    }

    @Override
    public void unbind() {
        ChannelConversationInfoFragment target = this.target;
        // The target is cleared up front, so a second call to unbind fails here instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.stickTopSwitchButton = null;
        target.silentSwitchButton = null;
        target.channelNameOptionItemView = null;
        target.channelDescOptionItemView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the released fragment.
        view7f0b010e.setOnClickListener(null);
        view7f0b010e = null;
        view7f0b00f3.setOnClickListener(null);
        view7f0b00f3 = null;
    }
}
