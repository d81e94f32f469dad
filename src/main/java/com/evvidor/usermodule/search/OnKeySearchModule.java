/*
 * Plugs OnKeyPresenter into the shared SearchableModule contract for MediaplatformBean items.
 * Searches go to the presenter for the position set through setPos, so setPos has to run before
 * search. Each row is an OnKeyViewHolder bound with the module keyword. A tap on buttonYes opens
 * OnkeySlectActivity with the tapped bean under "SLECT_ONKEY".
 */
package com.evvidor.usermodule.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.OnkeySlectActivity;
import com.evvidor.usermodule.bean.MediaplatformBean;

import java.util.List;

public class OnKeySearchModule extends SearchableModule<MediaplatformBean, OnKeyViewHolder> {

    private final String TAG = "OnKeySearchModule";
    private OnKeyPresenter companyPresenter;
    private Activity activity;

    /**
     * The tab position passed to the presenter. It is 0 until setPos is called.
     */
    private int pos;

    /**
     * Returned as is by expandable().
     */
    public boolean expand = true;

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    /**
     * This constructor and the no-argument one leave activity and companyPresenter null. search
     * then finds nothing, and the confirm click needs the three-argument constructor.
     */
    public OnKeySearchModule(boolean expand) {
        this.expand = expand;
    }

    public OnKeySearchModule() {
    }

    /**
     * The only constructor that sets activity and companyPresenter, which onCreateViewHolder's
     * click handler and search rely on.
     */
    public OnKeySearchModule(Activity activity, boolean expand, OnKeyPresenter companyPresenter) {
        this.activity = activity;
        this.expand = expand;
        this.companyPresenter = companyPresenter;
    }

    @Override
    public OnKeyViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.onkey_search_item, parent, false);

        // The holder is given a null adapter.
        OnKeyViewHolder onKeyViewHolder = new OnKeyViewHolder(fragment.getContext(), null, view);

        onKeyViewHolder.addCompanyViewClick(new OnKeyViewHolder.OnkeyViewClick() {
            @Override
            public void clickView(int resId, MediaplatformBean mediaplatformBean) {
                // Only buttonYes is handled, and every other view id is ignored.
                if (R.id.buttonYes == resId) {
                    Intent intent = new Intent(activity, OnkeySlectActivity.class);
                    intent.putExtra("SLECT_ONKEY", mediaplatformBean);
                    activity.startActivity(intent);
                }
            }
        });
        return onKeyViewHolder;
    }

    @Override
    public void onBind(Fragment fragment, OnKeyViewHolder holder, MediaplatformBean item) {
        // All binding is handed to the holder, along with the module's current keyword.
        holder.onBind(keyword, item);
    }

    @Override
    public void onClick(Fragment fragment, OnKeyViewHolder holder, View view, MediaplatformBean item) {
    }

    @Override
    public void onResultItemClick(Fragment fragment, RecyclerView.ViewHolder holder) {

    }

    @Override
    public int getViewType(MediaplatformBean mediaplatformBean) {
        // A single row type, with the layout id used as the view type.
        return R.layout.onkey_search_item;
    }

    @Override
    public List<MediaplatformBean> search(String key) {
        // Without a presenter this returns null, not an empty list.
        return companyPresenter == null ? null : companyPresenter.search(key, pos);
    }

    @Override
    public int priority() {
        // A fixed priority of 100, reported the same way for every search.
        return 100;
    }

    @Override
    public boolean expandable() {
        return expand;
    }

    @Override
    public String category() {
        // The category is always the empty string.
        return "";
    }
}
