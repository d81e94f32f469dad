package com.evvidor.materialmodule.temp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidor.materialmodule.R;

/**
 * Placeholder fragment that shows the string passed to newInstance in its text view.
 */
public class TempFragment extends Fragment {



    private TextView tempTextView;


    private String tempString = "";


    public TempFragment() {
    }

    private TempFragment(String name) {
        super();
        tempString = name;
        Bundle args = new Bundle();
        args.putString("name", name);
        setArguments(args);
    }

    public static TempFragment newInstance(String name) {
        return new TempFragment(name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_temp_a, container,false);
        tempTextView = (TextView)root.findViewById(R.id.temp_Text);
        // The text is set each time the view is created, so a rebuilt view shows the same name
        // again. A fragment that the system recreates has its name only in the arguments.
        if (getArguments() != null) {
            tempString = getArguments().getString("name", "");
        }
        tempTextView.setText(tempString);
        return root;
    }

}
