/*
 * Binds Music items to rows of title, artist and a delete button, reusing recycled views. The
 * adapter removes nothing itself. A tap on a row's delete button only reports that row's index to
 * the listener set through setOnDeleteButtonListener, and any change to the list is left to that
 * listener.
 */
package com.evvidor.materialmodule.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.music.bean.Music;

import java.util.List;

/** Rows of the "now playing" list dialog, each with a button that takes the track off the list. */
public class PlayingMusicAdapter extends ArrayAdapter<Music> {

    public interface onDeleteButtonListener {
        void onClick(int position);
    }

    private final int resource;
    private onDeleteButtonListener deleteButtonListener;

    public PlayingMusicAdapter(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * The field is read at tap time, so a listener set after rows are bound still receives their
     * taps.
     */
    public void setOnDeleteButtonListener(onDeleteButtonListener listener) {
        this.deleteButtonListener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Music music = getItem(position);
        ((TextView) view.findViewById(R.id.playing_title)).setText(music.getTitle());
        ((TextView) view.findViewById(R.id.playing_artist)).setText(music.getArtist());
        // Set again on every bind so that a recycled row reports its current index, not the one it
        // was first built for.
        view.findViewById(R.id.delete_button).setOnClickListener(v -> {
            if (deleteButtonListener != null) {
                deleteButtonListener.onClick(position);
            }
        });
        return view;
    }
}
