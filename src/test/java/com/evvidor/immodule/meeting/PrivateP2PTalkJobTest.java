package com.evvidor.immodule.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.immodule.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInBackend;

/**
 * A private call: the caller's screen shows the callee, asks the relay parameters of both sides
 * (/p2plive) and hanging up tells the other side (message 902); an invitation older than 30
 * seconds ends at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateP2PTalkJobTest {

    private StandInBackend backend;
    private final List<MsgTypePeopleCallBean> sent = new ArrayList<>();

    @Subscribe
    public void onCallMessage(MsgTypePeopleCallBean message) {
        sent.add(message);
    }

    @Before
    public void setUp() {
        backend = CommonTests.backend();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SPUtil.getInstance().setUid("1001");
        EventBus.getDefault().register(this);
    }

    private Intent call(long sendtime) {
        UserInfo callee = new UserInfo();
        callee.uid = "1002";
        callee.displayName = "李四";
        callee.portrait = "";
        return CommonTests.intent(PrivateP2PTalkActivity.class).putExtra("from_type", true)
                .putExtra("chattype", 0).putExtra("private_user_info", callee).putExtra("sendtime", sendtime);
    }

    @Test
    public void callingAsksBothSidesAndHangingUpTellsTheOther() {
        PrivateP2PTalkActivity activity = CommonTests.open(PrivateP2PTalkActivity.class, call(System.currentTimeMillis()));
        assertEquals("李四", ((TextView) activity.findViewById(R.id.outgoing_nameTextView)).getText().toString());
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);
        assertEquals("1001", backend.callsTo("/p2plive").get(0).query.get("uid"));
        assertEquals("1002", backend.callsTo("/p2plive").get(1).query.get("uid"));

        activity.findViewById(R.id.outgoingHangupImageView).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("1002", sent.get(sent.size() - 1).getUid());
    }

    @Test
    public void anInvitationOlderThanThirtySecondsEnds() {
        // Finishing in onCreate, the screen is not started (as Android skips onStart then).
        PrivateP2PTalkActivity activity = Robolectric.buildActivity(PrivateP2PTalkActivity.class,
                call(System.currentTimeMillis() - 60_000)).create().get();
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(backend.callsTo("/p2plive").isEmpty());
    }
}
