/*
 * Builds a full-height side panel with one TextView row for each episode, inside a dark scrolling
 * background. The playing episode is held as a 1-based number in playNum, and markPlaying
 * recolours every row from it, both at construction and on each setPlayNum. A tap on a row marks
 * that row, passes the episode and its 0-based index to the listener, then dismisses the panel.
 */
package com.evvidor.materialmodule.activity.jiaozi.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvidor.materialmodule.activity.jiaozi.AGEpsodeEntity;

import java.util.List;

/**
 * The side panel of episodes: one row an episode, numbered from 1, the one playing marked. A tap
 * hands the episode and its index to the screen and closes the panel.
 */
public class VideoEpisodePopup extends PopupWindow {

    public interface EpisodeClickListener {
        void onEpisodeClickListener(AGEpsodeEntity episodeEntity, int position);
    }

    private static final int COLOR_PLAYING = 0xFFFF6A00;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    protected final List<AGEpsodeEntity> episodes;
    protected final LinearLayout list;
    private EpisodeClickListener episodeClickListener;
    /**
     * 1-based, so the first row is marked until setPlayNum changes it; a value outside
     * 1..episodes.size() marks no row.
     */
    private int playNum = 1;

    public VideoEpisodePopup(Context context, List<AGEpsodeEntity> episodes) {
        super(context);
        this.episodes = episodes;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels: at density 2.0 this is 24, so rows get 48 px left and right and 24 px
        // top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < episodes.size(); i++) {
            // Copied to a final local so that each row's click handler keeps its own index.
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(rowText(i, episodes.get(i)));
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(v -> {
                // Marking before the callback keeps the panel's mark right even when no listener
                // is set; index 2 becomes play number 3.
                setPlayNum(position + 1);
                if (episodeClickListener != null) {
                    episodeClickListener.onEpisodeClickListener(episodes.get(position), position);
                }
                dismiss();
            });
            list.addView(tv);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(0xCC000000);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so the only visible background is the ScrollView's dark colour.
        setBackgroundDrawable(new ColorDrawable(0));
        markPlaying();
    }

    /**
     * Numbers rows from 1 with two spaces before the name: index 0 named "Intro" gives "1  Intro",
     * and a null name leaves "1  ".
     */
    protected String rowText(int index, AGEpsodeEntity episode) {
        return (index + 1) + "  " + (episode.getVideoName() == null ? "" : episode.getVideoName());
    }

    public void setEpisondeClickListener(EpisodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    /** Marks the episode playing, numbered from 1. */
    public void setPlayNum(int playNum) {
        this.playNum = playNum;
        markPlaying();
    }

    public int getPlayNum() {
        return playNum;
    }

    private void markPlaying() {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i);
            // Rows are matched by child index, which relies on the layout holding only the rows,
            // added in list order.
            tv.setTextColor(i == playNum - 1 ? COLOR_PLAYING : COLOR_NORMAL);
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public LinearLayout getEpisodeList() {
        return list;
    }
}
