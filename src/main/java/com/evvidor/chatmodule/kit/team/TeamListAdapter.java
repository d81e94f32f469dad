/*
 * RecyclerView adapter that shows one row per team from a list it holds by reference. It forwards
 * row taps to an optional listener along with the tapped team.
 */
package com.evvidor.chatmodule.kit.team;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import java.util.List;

public class TeamListAdapter extends RecyclerView.Adapter<TeamViewHolder> {

    private List<ResponseCorpInfoBean> followedTeams;

    /**
     * A null list with an existing list clears that list in place. Otherwise the caller's list
     * reference is stored, including null when none was held yet. Every call ends with a full
     * refresh.
     */
    public void setFollowedTeams(List<ResponseCorpInfoBean> followedTeams) {
        if (followedTeams == null && this.followedTeams != null) {
            this.followedTeams.clear();
        } else {
            this.followedTeams = followedTeams;
        }
        notifyDataSetChanged();
    }

    public void setOnTeamClickListener(OnTeamClickListener onTeamClickListener) {
        this.onTeamClickListener = onTeamClickListener;
    }

    private OnTeamClickListener onTeamClickListener;

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        holder.bind(followedTeams.get(position));
        // The tapped team is looked up by the position captured when this row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (this.onTeamClickListener != null) {
                onTeamClickListener.onTeamClick(followedTeams.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return followedTeams == null ? 0 : followedTeams.size();
    }


    /**
     * Implemented by TeamListFragment to open the team-info screen.
     */
    public interface OnTeamClickListener {
        void onTeamClick(ResponseCorpInfoBean corpInfoBean);
    }

}
