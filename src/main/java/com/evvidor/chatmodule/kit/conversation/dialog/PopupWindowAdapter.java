/*
 * Supplies plain string rows, one per list entry, to an AdapterView such as a popup menu list.
 * Each row shows its text, and the divider line is hidden on the last row so the list does not end
 * with a separator.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.ViewIds;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0 so nothing is drawn.
     */
    private List<String> list;

    public PopupWindowAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range check; callers pass positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the view tag, so the layout is inflated and the
        // ids looked up only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_conversation, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Visibility is set both ways because a recycled view may have come from the last row.
        // Example with 3 items: rows 0 and 1 show the line, row 2 hides it.
        if (position == getCount() - 1) {
            ((ViewHolder) convertView.getTag()).line.setVisibility(View.GONE);
        } else {
            ((ViewHolder) convertView.getTag()).line.setVisibility(View.VISIBLE);
        }

        ((ViewHolder) convertView.getTag()).itemTextView.setText(list.get(position));

        return convertView;
    }

    /**
     * Caches the text view and divider of one inflated row.
     */
    class ViewHolder {
        TextView itemTextView;
        View line;

        ViewHolder(View view) {
            itemTextView = (TextView) view.findViewById(ViewIds.itemTextView);
            line = view.findViewById(ViewIds.line);
        }
    }
}
