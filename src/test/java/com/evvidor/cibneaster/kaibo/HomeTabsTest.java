package com.evvidor.cibneaster.kaibo;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeLiveFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.backend.MainRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;

/** The home live tab: the company's rooms, newest first; a room opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void theHomeTabListsTheRoomsAndOpensOne() throws Exception {
        StandInBackend backend = StandInBackend.start();
        MainTestSupport.signIn();
        JsonObject room = new JsonObject();
        room.addProperty("mediaid", "701");
        JsonObject data = new JsonObject();
        data.addProperty("name", "周末好物直播");
        room.add("data", data);
        ((Map<String, JsonObject>) backend.state.get(MainRoutes.MEDIAS)).put("701", room);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeLiveFragment.newInstance(0)).commitNow();
        MainTestSupport.await(() -> MainTestSupport.list(host.getWindow().getDecorView()) != null
                && MainTestSupport.list(host.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        RecyclerView rooms = MainTestSupport.list(host.getWindow().getDecorView());
        TextView name = (TextView) MainTestSupport.row(rooms, 0, R.id.textName);
        assertEquals("周末好物直播", name.getText().toString());

        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = MainTestSupport.awaitStartedRoute("/MainModule/LiveDetailActivity");
        assertEquals("701", detail.getStringExtra("mediaid"));
        ((Map<String, JsonObject>) backend.state.get(MainRoutes.MEDIAS)).remove("701");
    }
}
