/*
 * Binds Music items to rows showing title and artist, reusing recycled row views. Only the row
 * whose index equals selectPosition gets the theme colour for both texts; -1, the starting value,
 * colours no row.
 */
package com.evvidor.materialmodule.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.music.bean.Music;

import java.util.List;

/** Rows of the player's song list; the row of the track playing is shown in the theme colour. */
public class MusicAdapter extends ArrayAdapter<Music> {

    private final int resource;
    private int selectPosition = -1;

    public MusicAdapter(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * Only stores the index; rows show it when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row has the same layout, so it is filled again instead of being inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Music music = getItem(position);
        TextView title = view.findViewById(R.id.music_title);
        TextView artist = view.findViewById(R.id.music_artist);
        title.setText(music.getTitle());
        artist.setText(music.getArtist());
        // Both colours are set on every bind, since a reused view still carries the colour of the
        // row it showed before.
        int color = ContextCompat.getColor(getContext(),
                position == selectPosition ? R.color.ThemeColor : R.color.text_color);
        title.setTextColor(color);
        artist.setTextColor(color);
        return view;
    }
}
