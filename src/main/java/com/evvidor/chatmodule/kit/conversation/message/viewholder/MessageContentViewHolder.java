/*
 * Base for the per-message rows of a conversation list. It keeps the fragment, adapter, bound
 * message and position, and builds a long-press menu by reflection. The constructor binds views
 * with ButterKnife and hooks the long click only for subclasses annotated EnableContextMenu. On a
 * press, contextMenuItems collects the public annotated methods that are not filtered out for the
 * bound message and sorts them by priority. showContextMenu then lists their titles in a dialog
 * and invokes the chosen method with the item view and the message. onBind must have run before a
 * long press so that the menu sees the current message.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContextMenuItem;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.ConversationMessageAdapter;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view holder of one message in a conversation's list. A long click on a holder class marked
 * {@link EnableContextMenu} offers its {@link MessageContextMenuItem} methods.
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {
    protected ConversationFragment fragment;
    protected RecyclerView.Adapter adapter;
    protected UiMessage message;
    protected int position;
    /** The adapter's type: 100 for a live room's list. */
    protected int adapterType;

    public MessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        // adapterType stays 0 unless the adapter is a ConversationMessageAdapter.
        if (adapter instanceof ConversationMessageAdapter) {
            adapterType = ((ConversationMessageAdapter) adapter).getAdapterType();
        }
        // Binds the view fields of the runtime subclass, because this is the concrete holder.
        ButterKnife.bind(this, itemView);
        // Checked on the runtime class, so the annotation must be visible on the concrete
        // subclass.
        if (getClass().isAnnotationPresent(EnableContextMenu.class)) {
            itemView.setOnLongClickListener(v -> showContextMenu(v));
        }
    }

    public void onBind(UiMessage message, int position) {
        this.message = message;
        this.position = position;
    }

    /** Whether the context menu entry with the tag is left out for the message. */
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // By default nothing is filtered; subclasses override this to hide entries by tag for a
        // given message.
        return false;
    }

    /** The entries of the context menu, by priority. */
    public List<Method> contextMenuItems() {
        List<Method> items = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so a menu method must
        // be public to appear.
        for (Method m : getClass().getMethods()) {
            MessageContextMenuItem item = m.getAnnotation(MessageContextMenuItem.class);
            if (item != null && !contextMenuItemFilter(message, item.tag())) {
                items.add(m);
            }
        }
        // Lower priority values come first, so priorities 3, 1, 2 list as 1, 2, 3.
        // Collections.sort is stable, so ties keep their getMethods order, which the JVM does not
        // fix.
        Collections.sort(items, (a, b) -> Integer.compare(
                a.getAnnotation(MessageContextMenuItem.class).priority(),
                b.getAnnotation(MessageContextMenuItem.class).priority()));
        return items;
    }

    private boolean showContextMenu(View view) {
        List<Method> items = contextMenuItems();
        // Returning false leaves the long click unconsumed when there is nothing to offer or no
        // context for the dialog.
        if (items.isEmpty() || fragment == null || fragment.getContext() == null) {
            return false;
        }
        // Titles follow the sorted list, so the dialog's index which maps straight back to items.
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getAnnotation(MessageContextMenuItem.class).title();
        }
        new AlertDialog.Builder(fragment.getContext())
                .setItems(titles, (dialog, which) -> {
                    try {
                        // Each menu method must take (View, UiMessage) in that order to be invoked
                        // here.
                        items.get(which).invoke(this, itemView, message);
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown inside the menu method arrives as
                        // InvocationTargetException, a ReflectiveOperationException, and is only
                        // printed.
                        e.printStackTrace();
                    }
                })
                .show();
        return true;
    }
}
