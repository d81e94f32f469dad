/*
 * Test screen that, on creation, places a new TestFragment into the R.id.container_fragment frame
 * with a single committed transaction.
 */
package com.evvidor.materialmodule.testfilep;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.materialmodule.R;

public class FragmentTestActivity extends AppCompatActivity{

    private FrameLayout mFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_test);
        mFrameLayout  = findViewById(R.id.container_fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        // Added without a tag or back-stack entry, so the fragment is found only through its
        // container and Back closes the activity rather than removing it.
        fragmentTransaction.add(R.id.container_fragment,TestFragment.newInstance());
        fragmentTransaction.commit();

    }
}
