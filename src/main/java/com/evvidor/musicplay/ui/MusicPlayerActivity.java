/*
 * Hosts the music player screen: it reads an optional song list and start index from the launching
 * intent and places a MusicPlayerFragment built from them into the toolbar-less container layout.
 */
package com.evvidor.musicplay.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.musicplay.R;
import com.evvidor.musicplay.model.Song;

import java.util.ArrayList;

@Route(path = "/MusicLib/MusicPlayActivity")
public class MusicPlayerActivity extends BaseActivity {

    private ArrayList<Song> songList;
    private int playPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);

        if (getIntent() != null) {
            songList = getIntent().getParcelableArrayListExtra("song_list");
            // A missing play_position extra falls back to index 0, and a missing song_list extra
            // leaves songList null, which is passed on to the fragment as is.
            playPosition = getIntent().getIntExtra("play_position", 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_no_toolbar_container, MusicPlayerFragment.newInstance(songList, playPosition))
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_no_toolbar_container, MusicPlayerFragment.newInstance()).commit();
        }
    }
}
