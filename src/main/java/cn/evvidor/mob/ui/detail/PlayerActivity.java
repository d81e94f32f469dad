/*
 * Bare player screen. onCreate hands this activity to a PlayerViewBuilder and builds it, and
 * onResume forwards the resume to that builder. The activity lifecycle runs onCreate first, so the
 * builder exists before onResume uses it.
 */
package cn.evvidor.mob.ui.detail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

public class PlayerActivity extends AppCompatActivity  {
    public  PlayerViewBuilder playerBuilder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerBuilder = new PlayerViewBuilder(this);
        playerBuilder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerBuilder.onResume();
    }


}
