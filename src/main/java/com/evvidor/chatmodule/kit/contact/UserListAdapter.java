/*
 * Shows a contact list as header rows, then user rows, then footer rows, and lets the user pick
 * contacts by check state. A view type encodes both the row kind and its index. Header and footer
 * holders are built by reflection from the classes added by the caller, and their layout comes
 * from the class's @LayoutRes or from a fixed table. User rows bind straight to the caller's
 * UIUserInfo objects. A click on a row whose check state is 1 flips its isChecked in place; the
 * picking methods then filter the users by isChecked and check state. Headers and footers should
 * be added before the list is shown, since adding them does not notify the view.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.LayoutRes;
import com.evvidor.chatmodule.kit.contact.model.FooterValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.pick.viewholder.PickGroupViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.UserViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.ContactCountViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.FooterViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.ChannelViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.FriendRequestViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.GroupViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.HeaderViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleTextViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.SearchViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.ShowcaseViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.TeamPeopleViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.TeamViewHolder;
import com.evvidor.commonlib.viewmodel.CorpGroupListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.remote.ChatManager;

/**
 * A contact list: header rows (search, banner, teams...), the users and footer rows. Users can be
 * picked: a checked user counts as selected, a fixed one (check state 2) is always selected.
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called on every click on a user row, after any check toggle.
     */
    public interface OnUserClickListener {
        void onUserClick(UIUserInfo userInfo);
    }

    public interface OnHeaderClickListener {
        /**
         * Receives the clicked header's HeaderValue.getValue(), read at click time.
         */
        void onHeaderClick(int headerValue);
    }

    public interface OnFooterClickListener {
        /**
         * Receives the footer's index among the footers, not its adapter position.
         */
        void onFooterClick(int index);
    }

    /**
     * Users all share type 0; a header gets 1000 plus its index and a footer 2000 plus its index.
     * With 2 headers, 3 users and 1 footer, positions 0 and 1 get 1000 and 1001, positions 2 to 4
     * get 0, and position 5 gets 2000. Header types stay below 2000 only while there are fewer
     * than 1000 headers.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;
    /** The layouts of the header and footer rows, by their view holder. */
    private static final Map<Class<?>, Integer> LAYOUTS = new HashMap<>();

    static {
        // Several holders share one layout: both team holders use the team layout, and the group,
        // channel and pick-group holders use the group layout.
        LAYOUTS.put(SearchViewHolder.class, R.layout.contact_header_search);
        LAYOUTS.put(ShowcaseViewHolder.class, R.layout.contact_header_showcase);
        LAYOUTS.put(TeamViewHolder.class, R.layout.contact_header_team);
        LAYOUTS.put(TeamPeopleViewHolder.class, R.layout.contact_header_team);
        LAYOUTS.put(PeopleTextViewHolder.class, R.layout.contact_header_people_text);
        LAYOUTS.put(PeopleViewHolder.class, R.layout.contact_header_people);
        LAYOUTS.put(FriendRequestViewHolder.class, R.layout.contact_header_friend_request);
        LAYOUTS.put(GroupViewHolder.class, R.layout.contact_header_group);
        LAYOUTS.put(ChannelViewHolder.class, R.layout.contact_header_group);
        LAYOUTS.put(PickGroupViewHolder.class, R.layout.contact_header_group);
        LAYOUTS.put(ContactCountViewHolder.class, R.layout.contact_footer_count);
    }

    protected final Fragment fragment;
    /**
     * Parallel lists: index i of each class list pairs with index i of its value list, and the add
     * methods keep them aligned.
     */
    private final List<Class<? extends HeaderViewHolder>> headerClasses = new ArrayList<>();
    private final List<HeaderValue> headerValues = new ArrayList<>();
    private final List<Class<? extends FooterViewHolder>> footerClasses = new ArrayList<>();
    private final List<FooterValue> footerValues = new ArrayList<>();
    protected List<UIUserInfo> users;
    private OnUserClickListener onUserClickListener;
    private OnHeaderClickListener onHeaderClickListener;
    private OnFooterClickListener onFooterClickListener;
    /** The company's branches, for the team headers. */
    public CorpGroupListViewModel corpGroupListViewModel;

    public UserListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    // ---- rows ----

    public void addHeaderViewHolder(Class<? extends HeaderViewHolder> clazz, HeaderValue value) {
        // The order of these calls fixes the header order, and a header's index equals its adapter
        // position.
        headerClasses.add(clazz);
        headerValues.add(value);
    }

    public void addFooterViewHolder(Class<? extends FooterViewHolder> clazz, FooterValue value) {
        footerClasses.add(clazz);
        footerValues.add(value);
    }

    /** Shows another value in the header at the index. */
    public void updateHeader(int index, HeaderValue value) {
        // An index out of range is ignored. Since headers come first, the header index is also the
        // position that gets notified.
        if (index >= 0 && index < headerValues.size()) {
            headerValues.set(index, value);
            notifyItemChanged(index);
        }
    }

    public int headerCount() {
        return headerClasses.size();
    }

    public int footerCount() {
        return footerClasses.size();
    }

    public void setUsers(List<UIUserInfo> users) {
        // Keeps the caller's list itself, so check changes made here show in the caller's objects.
        this.users = users;
        notifyDataSetChanged();
    }

    public List<UIUserInfo> getUsers() {
        return users;
    }

    public int getContactCount() {
        return users == null ? 0 : users.size();
    }

    public UIUserInfo getUser(int position) {
        // Turns an adapter position into a user index. Header and footer positions, including
        // NO_POSITION (-1), give null.
        int index = position - headerCount();
        return users != null && index >= 0 && index < users.size() ? users.get(index) : null;
    }

    // ---- picking ----

    /** The selected users: the checked ones and the fixed ones. */
    public List<UIUserInfo> getUsersSlectSize() {
        // Keeps users that are checked and whose check state is not 0, that is state 1 or 2. A
        // checked user in state 0 is left out.
        List<UIUserInfo> out = new ArrayList<>();
        if (users != null) {
            for (UIUserInfo u : users) {
                if (u.isChecked && u.getIsCheckedVisible() != 0) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** The users picked for a new group: the checked ones that could be picked. */
    public List<UIUserInfo> getCreatUsers() {
        List<UIUserInfo> out = new ArrayList<>();
        for (UIUserInfo u : getUsersSlectSize()) {
            // Narrows the selection to state 1, so fixed users in state 2 are dropped.
            if (u.getIsCheckedVisible() == 1) {
                out.add(u);
            }
        }
        return out;
    }

    /** The checked users (true) or the others (false). */
    public List<UIUserInfo> getUsersSize(boolean checked) {
        List<UIUserInfo> out = new ArrayList<>();
        if (users != null) {
            for (UIUserInfo u : users) {
                // Filters by isChecked alone, whatever the check state.
                if (u.isChecked == checked) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** Whether the current user's row is checked. */
    public boolean myUIUserInfoIsChecked() {
        // With no current user id, or no row for it, the answer is false.
        String me = ChatManager.Instance().getUserId();
        if (users != null && me != null) {
            for (UIUserInfo u : users) {
                if (u.getUserInfo() != null && me.equals(u.getUserInfo().uid)) {
                    return u.isChecked;
                }
            }
        }
        return false;
    }

    /** Takes the checked users out of the list. */
    public void removeAllUser() {
        if (users != null) {
            // Swaps in a new list of the unchecked users. The caller's list is no longer held, and
            // later check changes do not reach it.
            users = getUsersSize(false);
            notifyDataSetChanged();
        }
    }

    /** Checks the users with these uids (the ones picked on the search screen). */
    public void setSearchInfos(ArrayList<String> uids) {
        if (users == null || uids == null) {
            return;
        }
        for (UIUserInfo u : users) {
            // Only users in state 1 get checked. Users missing from uids keep their current check
            // and are not unchecked.
            if (u.getUserInfo() != null && uids.contains(u.getUserInfo().uid) && u.getIsCheckedVisible() == 1) {
                u.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    // ---- listeners ----

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.onFooterClickListener = listener;
    }

    // ---- views ----

    @Override
    public int getItemCount() {
        // Users count as zero while no list has been set.
        return headerCount() + getContactCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER + position;
        }
        // Rebases past the headers. For example, with 2 headers and 3 users, position 5 becomes 3,
        // and 3 minus 3 gives footer 0.
        position -= headerCount();
        if (position < getContactCount()) {
            return TYPE_USER;
        }
        return TYPE_FOOTER + position - getContactCount();
    }

    /** The holder's own layout when its @LayoutRes names one of this app's layouts, else the table's. */
    private int layoutOf(Class<?> clazz, ViewGroup parent) {
        // getResourceTypeName throws NotFoundException for an id this build lacks. That case, or
        // an id of another resource type, falls to the table, then to contact_header_people_text.
        LayoutRes res = clazz.getAnnotation(LayoutRes.class);
        if (res != null) {
            try {
                if ("layout".equals(parent.getResources().getResourceTypeName(res.resId()))) {
                    return res.resId();
                }
            } catch (Resources.NotFoundException notHere) {
                // the number names no layout of this build
            }
        }
        Integer layout = LAYOUTS.get(clazz);
        return layout != null ? layout : R.layout.contact_header_people_text;
    }

    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        // Subclasses can override this to give user rows another layout or holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        return new UserViewHolder(fragment, this, itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER) {
            RecyclerView.ViewHolder holder = onCreateUserViewHolder(parent);
            // The position is read at click time because rows may have moved since binding.
            // NO_POSITION gives a null user, and the click is dropped.
            holder.itemView.setOnClickListener(v -> {
                UIUserInfo user = getUser(holder.getAdapterPosition());
                if (user == null) {
                    return;
                }
                // Only state 1 toggles, but the listener still hears clicks on rows in state 0 or
                // 2.
                if (user.getIsCheckedVisible() == 1) {
                    user.setChecked(!user.isChecked);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                if (onUserClickListener != null) {
                    onUserClickListener.onUserClick(user);
                }
            });
            return holder;
        }
        // Decodes the view type, so for example 1001 becomes header 1 and 2000 becomes footer 0.
        boolean header = viewType < TYPE_FOOTER;
        int index = viewType - (header ? TYPE_HEADER : TYPE_FOOTER);
        Class<?> clazz = header ? headerClasses.get(index) : footerClasses.get(index);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutOf(clazz, parent), parent, false);
        RecyclerView.ViewHolder holder;
        try {
            // Each holder class needs a public constructor taking (Fragment, UserListAdapter,
            // View), because getConstructor finds only public ones. Without it, row creation
            // throws IllegalStateException.
            holder = (RecyclerView.ViewHolder) clazz.getConstructor(Fragment.class, UserListAdapter.class, View.class)
                    .newInstance(fragment, this, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz, e);
        }
        // The index is captured when the holder is created, but the header value is read at click
        // time, so values replaced by updateHeader are reported.
        itemView.setOnClickListener(v -> {
            if (header && onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick(headerValues.get(index).getValue());
            } else if (!header && onFooterClickListener != null) {
                onFooterClickListener.onFooterClick(index);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers bind by position directly. A footer's index subtracts the headers and users, so
        // with 2 headers and 3 users, position 5 binds footer value 0.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).onBind(headerValues.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).onBind(footerValues.get(position - headerCount() - getContactCount()));
        } else if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).onBind(getUser(position));
        }
    }
}
