/*
 * Shows one list page with pull-to-refresh. It is created through newInstance, which stores the
 * page position in its arguments. onCreate reads that position back, so a fragment built without
 * newInstance would have no arguments to read.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvidor.usermodule.R;

public class OnkeyreleaseFragment extends Fragment {

    /**
     * Page position passed in by newInstance, restored from the arguments each time the fragment
     * is created.
     */
    private int pos;
    private boolean isOnRefresh = false;

    public static Fragment newInstance(int pos) {
        Fragment searchFragment = new OnkeyreleaseFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The "pos" key must match the one written in newInstance.
        pos = bundle.getInt("pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onkey_release_frag_layout = inflater.inflate(R.layout.onkey_release_frag_layout, container, false);
        SwipeRefreshLayout swipeRefreshLayout = onkey_release_frag_layout.findViewById(R.id.swipeRefresh);
        // On a pull, the spinner is set to refreshing only while isOnRefresh is true.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (isOnRefresh) {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        RecyclerView mRecyclerView = onkey_release_frag_layout.findViewById(R.id.recyclerView);
        return onkey_release_frag_layout;
    }
}
