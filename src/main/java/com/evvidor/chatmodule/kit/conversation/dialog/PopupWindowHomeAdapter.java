/*
 * Supplies icon-and-label rows for a home menu list, one row per HomeMenuBean. Each row takes its
 * text from getName and its background from the drawable id returned by getImgId. The divider line
 * is hidden on the last row only.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.ViewIds;
import com.evvidor.chatmodule.kit.conversationlist.model.HomeMenuBean;

import java.util.List;

public class PopupWindowHomeAdapter extends BaseAdapter {
    /**
     * A null list is treated as empty by getCount.
     */
    private List<HomeMenuBean> list;

    public PopupWindowHomeAdapter(List<HomeMenuBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HomeMenuBean itself; there is no range check.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no view to recycle, and its ViewHolder is
        // stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_home_conversation, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Set on every bind because a recycled view may carry the state of another position.
        // Example with 4 items: only position 3 hides its line.
        if (position == getCount() - 1) {
            ((ViewHolder) convertView.getTag()).line.setVisibility(View.GONE);
        } else {
            ((ViewHolder) convertView.getTag()).line.setVisibility(View.VISIBLE);
        }

        ((ViewHolder) convertView.getTag()).itemTextViewH.setText(list.get(position).getName());

        ((ViewHolder) convertView.getTag()).itemImageViewH.setBackgroundResource(list.get(position).getImgId());

        return convertView;
    }

    /**
     * Caches the label, icon and divider of one row so getView skips repeated id lookups.
     */
    class ViewHolder {
        TextView itemTextViewH;
        ImageView itemImageViewH;
        View line;

        ViewHolder(View view) {
            itemTextViewH = (TextView) view.findViewById(ViewIds.itemTextViewH);
            itemImageViewH = (ImageView) view.findViewById(ViewIds.itemImageViewH);
            line = view.findViewById(ViewIds.line);
        }
    }
}
