package com.evvidor.classroommodule.ui.roomlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.CibnSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.classroommodule.R;
import com.evvidor.classroommodule.ui.room.ClassRoomActivity;
import com.evvidor.classroommodule.ui.whiteboard.WhiteBoardView;
import com.evvidor.commonlib.arouter.ARouterConstant;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.evvidor.immodule.temp_ts.RtmpPlayActivity;
import com.google.gson.JsonObject;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.LiveRoutes;
import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

/**
 * The classroom list, opened by its ARouter path as the app does: its course tab lists the live
 * rooms of the company that the backend holds (RoomListApi's https media list); an edulive room
 * opens ClassRoomActivity with that room, whose whiteboard draws what the teacher's board sends,
 * and, joining late, the history pages of that board; one without a type or play address gets the
 * "no play address" toast; a channel live plays in
 * RtmpPlayActivity; the company spinner reloads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomListActivityTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // A spinner picks its row as the platform does (none while it has no rows yet).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = StandInBackend.start();
        // Signed in, a member of one company, as the app is after login.
        UserRoutes.UserStore users = UserRoutes.store(backend);
        UserRoutes.Account account = users.byAccount("13800000000");
        // One company for the JVM: the company manager keeps the first list it reads.
        if (corp == null) {
            corp = users.createCorp(account, "Classroom corp");
            corp2 = users.createCorp(account, "Second corp");
        }
        SPUtil.getInstance().setToken(UserRoutes.issueTokens(backend, "13800000000")[0]);
        SPUtil.getInstance().setUid(String.valueOf(account.uid));
        SPUtil.getInstance().setCorpid(corp.corpid);
        SPUtil.getInstance().setSubid(corp.subid);
        SPUtil.getInstance().setLoginState(1);
        ChatManager.Instance().connect(String.valueOf(account.uid), "im-token");
        List<ResponseCorpInfoBean> infos = new ArrayList<>();
        for (UserRoutes.Corp c : new UserRoutes.Corp[]{corp, corp2}) {
            ResponseCorpInfoBean info = new ResponseCorpInfoBean();
            info.setCorpid(c.corpid);
            info.setSubid(c.subid);
            info.setCorpname(c.corpname);
            infos.add(info);
        }
        SPUtil.getInstance().setListResponseCorpInfoBean(infos);
        // The company manager reads that list on its own thread; let it settle first.
        // Company 1 is the current one (a test may have picked another).
        CorpManager.getIns().updateCorpId(String.valueOf(corp.corpid), String.valueOf(corp.subid));
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // ARouter keeps the first test's application; point it at this one.
        Class<?> router = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter");
        if (ReflectionHelpers.<Boolean>getStaticField(router, "hasInit")) {
            ReflectionHelpers.setStaticField(router, "mContext", app);
            ReflectionHelpers.setStaticField(router, "mHandler", new Handler(Looper.getMainLooper()));
        }
        LiveRoutes.medias(backend).clear();
        corpid = String.valueOf(corp.corpid);
        seed("7001", "Physics class", "edulive", null);
        seed("7002", "Broken class", null, null);
    }

    private String corpid;
    private static UserRoutes.Corp corp;
    private static UserRoutes.Corp corp2;
    private ClassRoomListActivity activity;

    private void seed(String id, String name, String mediatype, String playurl) {
        JsonObject media = new JsonObject();
        media.addProperty("mediaid", id);
        media.addProperty("corpid", corpid);
        media.addProperty("name", name);
        media.addProperty("mediatype", mediatype);
        JsonObject ext = new JsonObject();
        ext.addProperty("livestate", "live");
        JsonObject channel = new JsonObject();
        channel.addProperty("whiteboard", "500" + id);
        ext.add("channel", channel);
        if (playurl != null) {
            ext.addProperty("playurl", playurl);
        }
        media.add("extends", ext);
        LiveRoutes.medias(backend).put(id, media);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static View itemTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.liveTitle);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private RecyclerView openList(String... titles) throws InterruptedException {
        ARouter.getInstance().build(ARouterConstant.ClassRoomModule.ROOM_LIST_ACTIVITY).navigation();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassRoomListActivity.class.getName(), open.getComponent().getClassName());
        activity = Robolectric.buildActivity(ClassRoomListActivity.class, open).setup().get();

        RecyclerView list = courses();
        idleUntil(() -> java.util.Arrays.stream(titles).allMatch(t -> itemTitled(list, t) != null));
        return list;
    }

    /** The live courses tab's list (the pager makes its fragments anew when the company changes). */
    private RecyclerView courses() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("pos") == 0) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Test
    public void listShowsBackendRoomsAndOpensTheClassRoom() throws InterruptedException {
        RecyclerView list = openList("Physics class", "Broken class");
        // Through RoomListApi's own https address, not the fallback list.
        StandInBackend.Call asked = backend.callsTo("/api/v2.0/corp/media/list").get(0);
        assertEquals("media2.api.example", asked.host);
        assertEquals("edulive", asked.query.get("mediatype[]"));
        assertTrue(backend.callsTo("/livelist").isEmpty());

        WhiteBoardView board = openClassRoom(list, "Physics class", "7001");
        // The teacher's board sends a line into the room's whiteboard chat room: the board draws it.
        drawLines("5007001", 1);
        idleUntil(() -> ReflectionHelpers.<List<?>>getField(board, "layerList").size() == 1);

        itemTitled(list, "Broken class").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("播放地址不存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The board drawn before one joins comes as history pages of 100 (type 801): all 34 lines drawn. */
    @Test
    public void classRoomDrawsTheBoardHistory() throws InterruptedException {
        seed("7005", "Drawn class", "edulive", null);
        drawLines("5007005", 34);
        WhiteBoardView board = openClassRoom(openList("Drawn class"), "Drawn class", "7005");
        idleUntil(() -> ReflectionHelpers.<List<?>>getField(board, "layerList").size() == 34);
    }

    /** A live room whose details name no channel still joins the class chat room (the fixed fallback group). */
    @Test
    public void classRoomWithoutAChannelStillJoinsTheChatRoom() throws InterruptedException {
        JsonObject media = new JsonObject();
        media.addProperty("mediaid", "7006");
        media.addProperty("corpid", corpid);
        media.addProperty("name", "Plain class");
        media.addProperty("mediatype", "edulive");
        JsonObject ext = new JsonObject();
        ext.addProperty("livestate", "live");
        media.add("extends", ext);
        LiveRoutes.medias(backend).put("7006", media);
        ChatManager.Instance().p2pImClientSendChatroomOut(100000408L);

        itemTitled(openList("Plain class"), "Plain class").performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
        Robolectric.buildActivity(ClassRoomActivity.class, room).setup();
        idleUntil(() -> ChatManager.Instance().isInChatRoom("100000408"));
    }

    private WhiteBoardView openClassRoom(RecyclerView list, String title, String mediaid) throws InterruptedException {
        itemTitled(list, title).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
        room.setExtrasClassLoader(VideoBean.class.getClassLoader());
        assertEquals(mediaid, ((VideoBean) room.getParcelableExtra("live_video_data")).getMediaid());
        ClassRoomActivity classRoom = Robolectric.buildActivity(ClassRoomActivity.class, room).setup().get();
        idleUntil(() -> ChatManager.Instance().isInChatRoom("500" + mediaid));
        return classRoom.findViewById(R.id.whiteboard_view);
    }

    /** The teacher's board sends lines (start, segment, end each) into the whiteboard chat room. */
    private static void drawLines(String room, int lines) {
        for (int i = 0; i < lines * 3; i++) {
            Message m = new Message();
            m.sender = "teacher";
            m.conversation = new Conversation(Conversation.ConversationType.ChatRoom, room, 0);
            m.content = new TextMessageContent("{\"type\":" + i % 3 + ",\"x1\":1,\"y1\":1,\"x2\":9,\"y2\":9}");
            ChatManager.Instance().receiveMessage(m);
        }
    }

    /** A channel live in the list plays in RtmpPlayActivity at the address the backend gives; one without an address plays nothing. */
    @Test
    public void channelLiveOpensThePlayerWithItsAddress() throws InterruptedException {
        seed("7003", "News channel", "channellive", "rtmp://play.standin/live/7003");
        seed("7004", "Silent channel", "channellive", null);
        RecyclerView list = openList("News channel", "Silent channel");
        for (String title : new String[]{"News channel", "Silent channel"}) {
            itemTitled(list, title).performClick();
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(RtmpPlayActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(false, play.getBooleanExtra("isPort", true));
            RtmpPlayActivity player = Robolectric.buildActivity(RtmpPlayActivity.class, play).setup().get();
            IjkVideoView video = player.findViewById(com.evvidor.immodule.R.id.rtpm_ijkVideoView);
            if (title.startsWith("News")) {
                idleUntil(video::isPlaying);
                assertEquals("rtmp://play.standin/live/7003", String.valueOf(video.getVideoUri()));
            } else {
                idleUntil(() -> backend.callsTo("/api/v2.0/corp/media/video").size() == 2);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(null, video.getVideoUri());
            }
        }
    }

    /** The company picked in the list screen's spinner gets its own rooms (none: the empty view). */
    @Test
    public void pickingAnotherCompanyReloadsTheList() throws InterruptedException {
        openList("Physics class");
        ((CibnSpinner) activity.findViewById(R.id.spinner)).setSelection(1);
        idleUntil(() -> courses().getAdapter().getItemCount() == 1 && itemTitled(courses(), "Physics class") == null);
        // The courses tab's own calls (livestate=live): the replays tab's first-company list may still be answering
        List<StandInBackend.Call> asked = backend.callsTo("/api/v2.0/corp/media/list").stream()
                .filter(c -> "live".equals(c.query.get("livestate"))).collect(java.util.stream.Collectors.toList());
        assertEquals(String.valueOf(corp2.corpid), asked.get(asked.size() - 1).query.get("corpid"));
    }
}
