package com.evvidor.chatmodule.kit.conversation;

import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

/**
 * Butter Knife binding for BaseConversationFragment. The superclass binding runs first, then touch
 * listeners on contentLayout and msgRecyclerView forward every event to target.onTouch. unbind
 * removes both listeners before delegating to the superclass, and a second call to unbind throws.
 */
public class BaseConversationFragment_ViewBinding extends ConversationFragment_ViewBinding {
    private BaseConversationFragment target;

    private View view7f0b014a;
    private View view7f0b0340;

    public BaseConversationFragment_ViewBinding(final BaseConversationFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.contentLayout, "method 'onTouch'");
        view7f0b014a = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.msgRecyclerView, "method 'onTouch'");
        view7f0b0340 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f0b014a.setOnTouchListener(null);
        view7f0b014a = null;
        view7f0b0340.setOnTouchListener(null);
        view7f0b0340 = null;

        super.unbind();
    }
}
