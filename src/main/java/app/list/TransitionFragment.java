/*
 * Fragment that only inflates a fixed layout, with no state or behavior of its own.
 */
package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.evvidor.mob.R;

public class TransitionFragment extends Fragment
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {
        // Passing null leaves attaching the view to the fragment host.
        return inflater.inflate(R.layout.cloud_epg_trans_frg, null);
    }
}
