/*
 * Lists the user's other teams in a RecyclerView. It observes an activity-scoped TeamViewModel and
 * pushes each result into a TeamListAdapter. A tapped team opens TeamInfoActivity with that team's
 * ids and name.
 */
package com.evvidor.chatmodule.kit.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

public class TeamListFragment extends Fragment implements TeamListAdapter.OnTeamClickListener{

    private RecyclerView recyclerView;
    private TeamListAdapter teamListAdapter;


    public static TeamListFragment newInstance() {
        return new TeamListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_list_frament, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Must run after recyclerView is found, since init attaches the adapter and layout manager
        // to it.
        init();
        return view;
    }

    private void init() {
        // The view model is scoped to the activity, so it and its LiveData outlive this fragment's
        // view.
        TeamViewModel teamViewModel = ViewModelProviders.of(getActivity()).get(TeamViewModel.class);
        teamListAdapter = new TeamListAdapter();
        teamListAdapter.setOnTeamClickListener(this);
        recyclerView.setAdapter(teamListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // teamListLiveData starts a new fetch on every call. Each time the view is created, the
        // list is loaded again. The observer follows the view's lifecycle.
        teamViewModel.teamListLiveData().observe(getViewLifecycleOwner(), teamList -> {
            // A failed or rejected fetch posts null, which makes the adapter clear the rows it
            // already holds.
            teamListAdapter.setFollowedTeams(teamList);
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onTeamClick(ResponseCorpInfoBean corpInfoBean) {
        // The extra keys must match the ones TeamInfoActivity reads: "corpid", "subid" and
        // "corpcompany".
        Intent intent = new Intent(getActivity(), TeamInfoActivity.class);
        intent.putExtra("corpid",corpInfoBean.getCorpid());
        intent.putExtra("subid",corpInfoBean.getSubid());
        intent.putExtra("corpcompany",corpInfoBean.getCorpname());
        startActivity(intent);
    }
}
