package com.evvidor.cibneaster.kaibo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.createlive.CreateLiveActivity;
import com.evvidor.cibneaster.kaibo.select.SelectCategoryActivity;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import standin.backend.MainRoutes;
import standin.backend.StandInBackend;

import static com.evvidor.cibneaster.MainTestSupport.await;
import static com.evvidor.cibneaster.MainTestSupport.nextStarted;
import static com.evvidor.cibneaster.MainTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a live room: name, a cover from the material library, a category, then create. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {
    private StandInBackend backend;
    private CreateLiveActivity activity;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.calls.clear();
        signIn();
        activity = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_live_room_name)).setText("周末好物直播");
    }

    @Test
    public void aRoomWithCoverAndCategoryIsCreated() throws Exception {
        // The cover: a picture picked in the material library (request 210) is made an image.
        ArrayList<FileBean> files = new ArrayList<>();
        files.add(new FileBean("55", "cover.png", "2048", "0", "0", "png", "", ""));
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.activity_no_toolbar_container);
        form.onActivityResult(210, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("send_files", files));
        await(() -> !backend.callsTo("/api/term/images").isEmpty());

        activity.findViewById(R.id.oiv_choose_b).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectCategoryActivity.class.getName(), pick.getComponent().getClassName());
        CategoryBean category = new Gson().fromJson("{\"catid\":\"2\",\"name\":\"教育培训\"}", CategoryBean.class);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectResult", category));

        int before = medias().size();
        activity.findViewById(R.id.tv_create).performClick();
        await(() -> medias().size() == before + 1 && activity.isFinishing());
        JsonObject data = new ArrayList<>(medias().values()).get(before).getAsJsonObject("data");
        assertEquals("周末好物直播", data.get("name").getAsString());
        assertEquals("2", data.get("catid").getAsString());
    }

    @Test
    public void aRoomWithoutCoverIsNotSent() {
        activity.findViewById(R.id.tv_create).performClick();
        assertEquals("请添加海报", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/term/media").isEmpty());
    }

    private Map<String, JsonObject> medias() {
        Map<String, JsonObject> m = (Map<String, JsonObject>) backend.state.get(MainRoutes.MEDIAS);
        return m;
    }
}
