/*
 * Robolectric tests that drive the live-room screens end to end against a backend started in each
 * setUp, then check the requests it recorded through callsTo and the rooms it holds in its state
 * map. Each test clicks a button, takes the intent the click started, builds that screen with
 * Robolectric, and hands results back with shadowOf(...).receiveResult. Because many steps answer
 * asynchronously, await polls a condition before each assertion. The helpers cover, started, back,
 * chooseAllGoods, liveTabs and tab chain these steps, and they share the backend and the create
 * screen built in setUp, whose room-name field is already filled in.
 */
package com.evvidor.cibneaster.kaibo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.createlive.CreateLiveActivity;
import com.evvidor.cibneaster.kaibo.createlivemsg.CreateLiveMsgActivity;
import com.evvidor.cibneaster.kaibo.createlivemsg.TabLiveTypeBFragment;
import com.evvidor.cibneaster.kaibo.createlivemsg.TabLiveTypeCFragment;
import com.evvidor.cibneaster.kaibo.homedetail.LiveDetailActivity;
import com.evvidor.cibneaster.kaibo.homedetail.MyLiveDetailActivity;
import com.evvidor.commonlib.kaibo.PeopleFaceActivity;
import com.evvidor.usermodule.activity.mine.MineActivity;
import android.view.View;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.cibneaster.kaibo.select.PlayFlagActivity;
import com.evvidor.cibneaster.kaibo.select.SelectAbsContentActivity;
import com.evvidor.cibneaster.kaibo.select.SelectAddCommodityActivity;
import com.evvidor.cibneaster.kaibo.select.SelectCategoryActivity;
import com.evvidor.cibneaster.kaibo.select.SelectCommodityActivity;
import com.evvidor.cibneaster.kaibo.select.SelectFlagActivity;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;
import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.Manifest;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import standin.backend.MainRoutes;
import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static com.evvidor.cibneaster.MainTestSupport.await;
import static com.evvidor.cibneaster.MainTestSupport.nextStarted;
import static com.evvidor.cibneaster.MainTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a live room (name, cover from the material library, category), then starting a live in it. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {
    /**
     * Started in each setUp. Its calls list records every request, and its state map holds the
     * rooms that medias() reads.
     */
    private StandInBackend backend;
    /**
     * The create-room screen, built after sign-in and already carrying a room name, so each test
     * only adds the cover, category or other parts it checks.
     */
    private CreateLiveActivity activity;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        // The recorded calls are cleared, so callsTo and the index lookups such as get(0) see only
        // the requests made by this test.
        backend.calls.clear();
        // Sign-in comes before any screen is built, so every screen below is created in the
        // signed-in state.
        signIn();
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked right away.
        activity = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_live_room_name)).setText("周末好物直播");
    }

    @Test
    public void aRoomWithCoverAndCategoryIsCreated() throws Exception {
        // The cover comes first because creating a room without one is refused with a toast, as
        // aRoomWithoutCoverIsNotSent shows.
        cover(activity, "55");
        activity.findViewById(R.id.oiv_choose_b).performClick();
        // Takes the intent that the category button started, found by class name, so the chosen
        // category can be delivered back to that request.
        Intent pick = nextStarted(SelectCategoryActivity.class.getName());
        // The category arrives as a CategoryBean parsed from JSON with catid "2", and the request
        // body must later carry that same catid.
        CategoryBean category = new Gson().fromJson("{\"catid\":\"2\",\"name\":\"教育培训\"}", CategoryBean.class);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectResult", category));

        // The room count is taken before the click. The new room is then looked up at index
        // before, which assumes the backend's map keeps insertion order.
        int before = medias().size();
        activity.findViewById(R.id.tv_create).performClick();
        // Waits for two things: the room is stored, and the screen finishes, which happens only
        // after the create reply is handled.
        await(() -> medias().size() == before + 1 && activity.isFinishing());
        JsonObject data = new ArrayList<>(medias().values()).get(before).getAsJsonObject("data");
        assertEquals("周末好物直播", data.get("name").getAsString());
        assertEquals("2", data.get("catid").getAsString());
    }

    @Test
    public void aCreatedRoomsCoverIsShownInMyRooms() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8×6 RGB PNG is written with ImageIO, so the cover has real image bytes that the
        // picture load can decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // MaterialRoutes.put stores the PNG as cover.png under the library's seed root, and its
        // returned fid becomes the cover's file id.
        cover(activity, MaterialRoutes.put(backend, 1, "/" + MaterialRoutes.SEED_ROOT, "cover.png", png.toByteArray()).fid);
        activity.findViewById(R.id.oiv_choose_b).performClick();
        shadowOf(activity).receiveResult(nextStarted(SelectCategoryActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putExtra("selectResult", new Gson().fromJson("{catid:1}", CategoryBean.class)));
        activity.findViewById(R.id.tv_create).performClick();
        await(activity::isFinishing);

        // Built with no intent, this lists the signed-in user's rooms, and the room just created
        // is expected in row 0.
        MyLiveDetailActivity mine = Robolectric.buildActivity(MyLiveDetailActivity.class).setup().get();
        // the row's picture load (Glide's request on the cover view) has ended with the picture
        await(() -> {
            androidx.recyclerview.widget.RecyclerView list = MainTestSupport.list(mine.getWindow().getDecorView());
            // The view holder stays null until the list lays out its first row. Returning null
            // keeps the lambda polling instead of throwing.
            Object request = list.findViewHolderForAdapterPosition(0) == null ? null
                    : MainTestSupport.row(list, 0, R.id.image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            // Glide keeps its Request in the view's tag under glide_custom_view_target_tag, and
            // isComplete turns true only after a successful load.
            return request instanceof Request && ((Request) request).isComplete();
        });
    }

    @Test
    public void twoPayRulesSavedInTheCreateFormAreListed() throws Exception {
        // The pay switch is turned on before the rules button is clicked.
        activity.findViewById(R.id.pay_switch_button).performClick();
        activity.findViewById(R.id.oiv_choose_f).performClick();
        // Builds the rules screen from the intent the form started and leaves that intent queued.
        PlayFlagActivity rules = started(activity, PlayFlagActivity.class);
        // Each entry holds a rule's name, price and days, in that order, and the two rules are
        // saved one after the other.
        for (String[] r : new String[][]{{"周卡", "9.9", "7"}, {"月卡", "29.9", "30"}}) {
            rules.findViewById(R.id.ll_add_pay_layout).performClick();
            // The latest dialog is the add-rule dialog that the click just opened.
            android.app.Dialog rule = ShadowDialog.getLatestDialog();
            ((EditText) rule.findViewById(R.id.et_pay_name)).setText(r[0]);
            ((EditText) rule.findViewById(R.id.et_pay_pprice)).setText(r[1]);
            ((EditText) rule.findViewById(R.id.et_pay_days)).setText(r[2]);
            rule.findViewById(R.id.pay_save).performClick();
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) rules.findViewById(R.id.recycler_view);
        // Both rules must be listed. The second row holding 月卡 shows that rows keep the order in
        // which they were saved.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("月卡", ((android.widget.TextView) MainTestSupport.row(MainTestSupport.list(list), 1, R.id.pay_name))
                .getText().toString());
    }

    /** The cover: a picture picked in the material library (request 210) is made an image. */
    private void cover(Activity screen, String fileId) throws InterruptedException {
        // Uses the screen's own cl_add_cover. Tab fragments call the three-argument form with
        // their own cover button instead.
        cover(screen, screen.findViewById(R.id.cl_add_cover), fileId);
    }

    /**
     * Precondition: button contains an iv_post view. The method clicks it, picks jump_material in
     * the dialog, returns one FileBean as send_files from the library, and then waits for the
     * image request and for the picture load to begin.
     */
    private void cover(Activity screen, View button, String fileId) throws InterruptedException {
        // The image calls are counted first, so an earlier cover on the same backend is not
        // mistaken for this one.
        int before = backend.callsTo("/api/term/images").size();
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jump_material).performClick();
        Intent library = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<FileBean> files = new ArrayList<>();
        // Only the id and the name vary between callers. The other FileBean fields are passed as
        // shown.
        files.add(new FileBean(fileId, "cover.png", "2048", "0", "0", "2", "", ""));
        shadowOf(screen).receiveResult(library, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("send_files", files));
        // Waits until at least one new /api/term/images request has been recorded since the count.
        await(() -> backend.callsTo("/api/term/images").size() > before);
        // the reply is handled on the main thread later: showImg keeps the cover and loads it into iv_post
        await(() -> button.findViewById(R.id.iv_post).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
    }

    /** Runs the screen that `from` started for a result; `back` hands its result to `from`. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // peekNextStartedActivityForResult leaves the intent queued. back later takes it with
        // getNext... and delivers the result to the same request, so started and back must pair up
        // in the same order.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Opens the room's goods, adds all three on the add screen and stays on the chosen goods. */
    private static SelectCommodityActivity chooseAllGoods(Activity activity) throws Exception {
        // oiv_choose_a opens the room's goods, and the chosen-goods screen is built from the
        // queued intent.
        activity.findViewById(R.id.oiv_choose_a).performClick();
        SelectCommodityActivity chosen = started(activity, SelectCommodityActivity.class);
        chosen.findViewById(R.id.add_commodity).performClick();
        SelectAddCommodityActivity add = started(chosen, SelectAddCommodityActivity.class);
        // Waits until all three goods are listed before the select-all box is clicked.
        await(() -> MainTestSupport.list(add.findViewById(R.id.tv_live_type)).getAdapter().getItemCount() == 3);
        add.findViewById(R.id.cb_all_goods_check_parent).performClick();
        add.findViewById(R.id.tv_confirm_add).performClick();
        // Delivers the add screen's result to the chosen-goods screen. That screen's own intent
        // stays queued in activity, so the caller must still call back(activity, chosen).
        back(chosen, add);
        return chosen;
    }

    /**
     * Takes from's next queued for-result intent and answers it with whatever result code and
     * intent the screen set. Robolectric reports RESULT_CANCELED when the screen set none.
     */
    private static void back(Activity from, Activity screen) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theRoomsSummaryTagsAndGoodsChosenOnTheirScreensAreSent() throws Exception {
        // Adds a cover first, since creating a room needs one.
        cover(activity, "57");
        activity.findViewById(R.id.et_live_room_content).performClick();
        SelectAbsContentActivity abs = started(activity, SelectAbsContentActivity.class);
        ((EditText) abs.findViewById(R.id.et_abs)).setText("每周六晚八点");
        ((EditText) abs.findViewById(R.id.et_content)).setText("好物推荐");
        // tv_add saves the summary and the content into the screen's result, which back then hands
        // to the create form.
        abs.findViewById(R.id.tv_add).performClick();
        back(activity, abs);

        activity.findViewById(R.id.oiv_choose_c).performClick();
        SelectFlagActivity tags = started(activity, SelectFlagActivity.class);
        // Waits until the three tags are listed. The one at position 1 is expected to be sent as
        // packageids [2].
        await(() -> MainTestSupport.list(tags.findViewById(R.id.tv_live_type)).getAdapter().getItemCount() == 3);
        MainTestSupport.list(tags.findViewById(R.id.tv_live_type)).findViewHolderForAdapterPosition(1).itemView.performClick();
        tags.findViewById(R.id.tv_affirm).performClick();
        back(activity, tags);

        SelectCommodityActivity chosen = chooseAllGoods(activity);
        // The home menu item closes the chosen-goods screen with its result, which back then
        // passes to the form.
        shadowOf(chosen).clickMenuItem(android.R.id.home);
        back(activity, chosen);

        activity.findViewById(R.id.oiv_choose_b).performClick();
        // Here the category request is taken directly as the next queued intent, and catid 2 is
        // returned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectResult", new Gson().fromJson("{catid:2}", CategoryBean.class)));
        int before = medias().size();
        activity.findViewById(R.id.tv_create).performClick();
        await(() -> medias().size() == before + 1);
        JsonObject data = new ArrayList<>(medias().values()).get(before).getAsJsonObject("data");
        assertEquals("每周六晚八点", data.get("abs").getAsString());
        assertEquals("好物推荐", data.get("content").getAsString());
        // All three goods chosen on the add screen reach the request as goodsids 1 to 3.
        assertEquals("[1,2,3]", data.get("goodsids").toString());
        assertEquals("[2]", data.get("packageids").toString());
        // the room's detail lists those goods
        HomeTabsTest.detail(new ArrayList<>(medias().keySet()).get(before), 1, 3);
    }

    @Test
    public void aRoomWithoutCoverIsNotSent() {
        // No cover was added, so this click must stop at validation.
        activity.findViewById(R.id.tv_create).performClick();
        assertEquals("请添加海报", ShadowToast.getTextOfLatestToast());
        // The check is made without await: the refusal happens before any request, so
        // /api/term/media must have no calls at all.
        assertTrue(backend.callsTo("/api/term/media").isEmpty());
    }

    /** The live tabs as the room's detail opens them, with a name and a cover from the library. */
    private CreateLiveMsgActivity liveTabs(Intent open) throws InterruptedException {
        // The intent decides the room. Without a mediaid extra the start button refuses, as
        // aLiveOutsideARoomIsNotStarted shows.
        CreateLiveMsgActivity tabs = Robolectric.buildActivity(CreateLiveMsgActivity.class, open).setup().get();
        ((EditText) tabs.findViewById(R.id.et_live_name)).setText("新品首发");
        cover(tabs, "56");
        return tabs;
    }

    @Test
    public void aLiveStartedInTheRoomOpensThePusher() throws Exception {
        JsonObject room = new JsonObject();
        // The room is put straight into the backend's map with mediaid 601, the same id the intent
        // carries.
        room.addProperty("mediaid", "601");
        medias().put("601", room);
        // Camera and record-audio permissions are granted before start, so the screen finds them
        // already granted.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CreateLiveMsgActivity tabs = liveTabs(new Intent(ApplicationProvider.getApplicationContext(),
                CreateLiveMsgActivity.class).putExtra("mediaid", 601));

        // Start: the anchor's face check runs first and reports back by event.
        tabs.findViewById(R.id.live_start).performClick();
        // Waits for the face-check route to be started and takes its intent.
        Intent face = MainTestSupport.awaitStartedRoute("/CommonLib/kaibo/PeopleFaceActivity");
        // Instead of running the face screen, the test posts a LiveRefreshEvent carrying the
        // upActicityName extra that the screen was given.
        EventBus.getDefault().post(new LiveRefreshEvent(10, face.getStringExtra("upActicityName")));
        // The series request is sent only after that event, and the pusher route is started after
        // it.
        await(() -> !backend.callsTo("/api/term/media/series").isEmpty());
        Intent pusher = MainTestSupport.awaitStartedRoute("/RtmpModule/RtmpEntranceActivity");
        assertTrue(pusher.hasExtra("start_live_param_bean"));
        // The first series call is the live's request: it names room 601 and carries the typed
        // live name.
        JsonObject sent = backend.callsTo("/api/term/media/series").get(0).json();
        assertEquals(601, sent.get("mediaid").getAsInt());
        assertEquals("新品首发", sent.getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void aScreenLiveStartedFromMyRoomsDetailIsCreatedAfterTheRealNameCheck() throws Exception {
        // the room, made on the create screen with its cover and category
        cover(activity, "55");
        // The room is created the same way as in aRoomWithCoverAndCategoryIsCreated, and its id is
        // the key at index before.
        activity.findViewById(R.id.oiv_choose_b).performClick();
        shadowOf(activity).receiveResult(nextStarted(SelectCategoryActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putExtra("selectResult", new Gson().fromJson("{catid:2}", CategoryBean.class)));
        int before = medias().size();
        activity.findViewById(R.id.tv_create).performClick();
        await(() -> medias().size() == before + 1);
        // The permissions are granted before the live start, as in
        // aLiveStartedInTheRoomOpensThePusher.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The my-rooms entry in MineActivity routes to MyLiveDetailActivity. The routed intent is
        // taken and used to build the screen.
        Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.rl_settings_my_liverooms).performClick();
        MyLiveDetailActivity mine = Robolectric.buildActivity(MyLiveDetailActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/MyLiveDetailActivity")).setup().get();
        // Waits until row 0 has a view holder, because clicking before layout would find null.
        await(() -> MainTestSupport.list(mine.getWindow().getDecorView()).findViewHolderForAdapterPosition(0) != null);
        MainTestSupport.list(mine.getWindow().getDecorView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/LiveDetailActivity")).setup().get();
        // suspension_img opens the live tabs for the room shown in the detail.
        detail.findViewById(R.id.suspension_img).performClick();
        CreateLiveMsgActivity tabs = liveTabs(MainTestSupport.awaitStartedRoute("/MainModule/CreateLiveMsgActivity"));
        tabs.findViewById(R.id.oiv_choose_a).performClick();
        // jump_type_record picks the screen-record kind, which is sent as ext.pushinputtype 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.jump_type_record).performClick();

        tabs.findViewById(R.id.live_start).performClick();
        // This time the face screen is really built and filled in, and btn_people_face leads on to
        // the screen-recorder route.
        PeopleFaceActivity face = Robolectric.buildActivity(PeopleFaceActivity.class,
                MainTestSupport.awaitStartedRoute("/CommonLib/kaibo/PeopleFaceActivity")).setup().get();
        ((EditText) face.findViewById(R.id.et_anchor_name)).setText("张三");
        ((EditText) face.findViewById(R.id.et_credential_no)).setText("11010519900307123X");
        face.findViewById(R.id.btn_people_face).performClick();
        MainTestSupport.awaitStartedRoute("/ScreenRecorderModule/ScreenRecorderEntranceActivity");
        JsonObject sent = backend.callsTo("/api/term/media/series").get(0).json();
        // mediaid is compared as a string, because the room's key in the backend map is a string.
        assertEquals(new ArrayList<>(medias().keySet()).get(before), sent.get("mediaid").getAsString());
        assertEquals(1, sent.getAsJsonObject("data").getAsJsonObject("ext").get("pushinputtype").getAsInt());
    }

    @Test
    public void aRoomEditedFromItsDetailIsSavedUnderItsId() throws Exception {
        // A room 605 is stored with an old name and catid 2. Lenient Gson accepts the unquoted
        // keys and values.
        medias().put("605", new Gson().fromJson("{mediaid:605,data:{name:旧名,catid:2}}", JsonObject.class));
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), LiveDetailActivity.class).putExtra("mediaid", "605")).setup().get();
        // Waits until the detail's loaded content is in the shared LiveDetailViewModelData
        // singleton, so the edit screen opens after the load.
        await(() -> com.evvidor.commonlib.kaibo.LiveDetailViewModelData.getIns().getContentLiveData().getValue() != null);
        detail.findViewById(R.id.textRight).performClick();
        CreateLiveActivity edit = Robolectric.buildActivity(CreateLiveActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/CreateLiveActivity")).setup().get();
        ((EditText) edit.findViewById(R.id.et_live_room_name)).setText("新名");
        cover(edit, "56");
        // update_over saves the edit. callsTo also records the other methods on /api/term/media,
        // so only PUT calls are looked at.
        edit.findViewById(R.id.update_over).performClick();
        await(() -> backend.callsTo("/api/term/media").stream().anyMatch(c -> c.method.equals("PUT")));
        JsonObject sent = backend.callsTo("/api/term/media").stream().filter(c -> c.method.equals("PUT")).findFirst().get().json();
        assertEquals("605", sent.get("mediaid").getAsString());
        // The backend's copy of room 605 must carry the new name once the edit screen finishes.
        await(edit::isFinishing);
        assertEquals("新名", medias().get("605").getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void aLiveOutsideARoomIsNotStarted() throws Exception {
        CreateLiveMsgActivity tabs = liveTabs(new Intent(ApplicationProvider.getApplicationContext(),
                CreateLiveMsgActivity.class));
        tabs.findViewById(R.id.live_start).performClick();
        // With no mediaid extra the room id is 0, so a toast is shown and the face check is never
        // routed to.
        assertEquals("mediaid == 0", ShadowToast.getTextOfLatestToast());
        assertNull(MainTestSupport.nextStartedRoute("/CommonLib/kaibo/PeopleFaceActivity"));
    }

    /** The view of one of the live tabs (live, planned live, video). */
    private static View tab(CreateLiveMsgActivity tabs, Class<?> type) {
        // Assumes the first top-level fragment hosts the tabs and searches its child fragments. It
        // returns the first fragment of the given type, or null when that tab is not attached yet.
        for (androidx.fragment.app.Fragment f : tabs.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void aVideoFromTheLibraryIsPublishedInTheRoomOnlyWithAName() throws Exception {
        medias().put("604", new Gson().fromJson("{mediaid:604}", JsonObject.class));
        CreateLiveMsgActivity tabs = Robolectric.buildActivity(CreateLiveMsgActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), CreateLiveMsgActivity.class).putExtra("mediaid", 604)).setup().get();
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(2);
        MainTestSupport.idle();
        View video = tab(tabs, TabLiveTypeCFragment.class);
        video.findViewById(R.id.oiv_choose_a).performClick();
        // The library returns one video file, 59 clip.mp4, to the video tab's picker.
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("send_files", new ArrayList<>(java.util.Collections.singletonList(new FileBean("59", "clip.mp4", "4096", "0", "0", "7", "", "")))));
        // Choosing the video sends a /api/term/videos request. The cover is added only after that
        // request is recorded.
        await(() -> !backend.callsTo("/api/term/videos").isEmpty());
        cover(tabs, video.findViewById(R.id.cl_add_cover), "60");
        video.findViewById(R.id.video_start).performClick();
        // Without a name the video is refused by toast, and no series request is sent.
        assertEquals("请填写视频名称", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/term/media/series").isEmpty());

        ((EditText) video.findViewById(R.id.et_live_name)).setText("开箱视频");
        video.findViewById(R.id.video_start).performClick();
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()) && tabs.isFinishing());
        JsonObject data = backend.callsTo("/api/term/media/series").get(0).json().getAsJsonObject("data");
        assertEquals("开箱视频", data.get("name").getAsString());
        // The published videoids must hold a positive id from the video request.
        assertTrue(data.getAsJsonArray("videoids").get(0).getAsInt() > 0);
    }

    @Test
    public void aPlannedLiveIsPublishedWithItsTimeAndNotWithout() throws Exception {
        medias().put("602", new Gson().fromJson("{mediaid:602}", JsonObject.class));
        CreateLiveMsgActivity tabs = Robolectric.buildActivity(CreateLiveMsgActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), CreateLiveMsgActivity.class).putExtra("mediaid", 602)).setup().get();
        // The planned tab is next to the first page, so it exists without switching pages.
        View planned = tab(tabs, TabLiveTypeBFragment.class);
        ((EditText) planned.findViewById(R.id.et_live_name)).setText("周五预告");
        cover(tabs, planned.findViewById(R.id.cl_add_cover), "58");
        planned.findViewById(R.id.order_live_start).performClick();
        // A planned live with no time is refused and sends nothing.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/term/media/series").isEmpty());

        planned.findViewById(R.id.oiv_choose_e).performClick();
        // jump_confirm accepts the time picker's default time.
        ShadowDialog.getLatestDialog().findViewById(R.id.jump_confirm).performClick();
        planned.findViewById(R.id.order_live_start).performClick();
        await(() -> "发布预约成功".equals(ShadowToast.getTextOfLatestToast()) && tabs.isFinishing());
        JsonObject data = backend.callsTo("/api/term/media/series").get(0).json().getAsJsonObject("data");
        assertEquals("周五预告", data.get("name").getAsString());
        // Checks only that the stored reservetime begins with "20".
        assertTrue(data.getAsJsonObject("ext").get("reservetime").getAsString().startsWith("20"));
    }

    @Test
    public void aPayRuleIsAddedToTheRoomOnlyWithItsNamePriceAndDays() throws Exception {
        medias().put("603", new Gson().fromJson("{mediaid:603}", JsonObject.class));
        PlayFlagActivity rules = Robolectric.buildActivity(PlayFlagActivity.class, new Intent(ApplicationProvider
                .getApplicationContext(), PlayFlagActivity.class).putExtra("mediaid", 603).putExtra("isUpdate", true)).setup().get();
        rules.findViewById(R.id.ll_add_pay_layout).performClick();
        android.app.Dialog rule = ShadowDialog.getLatestDialog();
        // Saving the empty dialog is refused with a toast about the missing name. The dialog stays
        // open, so the same fields are filled in next.
        rule.findViewById(R.id.pay_save).performClick();
        assertEquals("未填写付费名称", ShadowToast.getTextOfLatestToast());
        ((EditText) rule.findViewById(R.id.et_pay_name)).setText("月卡");
        ((EditText) rule.findViewById(R.id.et_pay_pprice)).setText("9.9");
        ((EditText) rule.findViewById(R.id.et_pay_days)).setText("30");
        rule.findViewById(R.id.pay_save).performClick();
        await(() -> ((androidx.recyclerview.widget.RecyclerView) rules.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        assertEquals("月卡", ((android.widget.TextView) MainTestSupport.row(MainTestSupport.list(
                rules.findViewById(R.id.recycler_view)), 0, R.id.pay_name)).getText().toString());
        assertEquals("603", backend.callsTo("/api/term/media/price").get(0).json().get("mediaid").getAsString());
    }

    @Test
    public void aPayRuleWithoutTagsIsEditedAndSaved() throws Exception {
        medias().put("604", new Gson().fromJson("{mediaid:604}", JsonObject.class));
        // A LinkedHashMap keeps the rules in order. The synchronizedMap wrapper makes the test's
        // polling read and the backend's write go through one lock.
        Map<String, JsonObject> prices = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        prices.put("77", new Gson().fromJson("{priceid:'77',mediaid:604,name:'月卡',pprice:'9.9',days:30,tags:[]}", JsonObject.class));
        // The room's rules are stored under PRICES plus ".604", so the screen lists rule 77 when
        // it opens.
        backend.state.put(MainRoutes.PRICES + ".604", prices);
        PlayFlagActivity rules = Robolectric.buildActivity(PlayFlagActivity.class, new Intent(ApplicationProvider
                .getApplicationContext(), PlayFlagActivity.class).putExtra("mediaid", 604).putExtra("isUpdate", true)).setup().get();
        await(() -> ((androidx.recyclerview.widget.RecyclerView) rules.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        MainTestSupport.row(MainTestSupport.list(rules.findViewById(R.id.recycler_view)), 0, R.id.tv_change).performClick();
        android.app.Dialog rule = ShadowDialog.getLatestDialog();
        ((EditText) rule.findViewById(R.id.et_pay_name)).setText("季卡");
        rule.findViewById(R.id.pay_save).performClick();
        // The edit is saved onto the existing entry 77 instead of adding a new rule.
        await(() -> "季卡".equals(prices.get("77").get("name").getAsString()));
    }

    @Test
    public void goodsDeletedFromTheChosenOnesStayDeletedAfterAddingMore() throws Exception {
        SelectCommodityActivity chosen = chooseAllGoods(activity);

        // tv_affirm is clicked before and after the delete: between those clicks, row 0 is
        // selected and then deleted.
        chosen.findViewById(R.id.tv_affirm).performClick();
        MainTestSupport.list(chosen.findViewById(R.id.tv_live_type)).findViewHolderForAdapterPosition(0).itemView.performClick();
        chosen.findViewById(R.id.tv_confirm_del).performClick();
        chosen.findViewById(R.id.tv_affirm).performClick();
        chosen.findViewById(R.id.add_commodity).performClick();
        SelectAddCommodityActivity again = started(chosen, SelectAddCommodityActivity.class);
        await(() -> MainTestSupport.list(again.findViewById(R.id.tv_live_type)).getAdapter().getItemCount() == 3);
        // No goods are ticked this time, and confirming sends back nothing that brings the deleted
        // one back.
        again.findViewById(R.id.tv_confirm_add).performClick();
        back(chosen, again);
        shadowOf(chosen).clickMenuItem(android.R.id.home);
        ArrayList<com.evvidor.commonlib.base.bean.kaibobean.GoodsBean> kept =
                shadowOf(chosen).getResultIntent().getParcelableArrayListExtra("select_first_back");
        // Of the three goods, the first was deleted. Two are kept, and the first kept one has
        // goods id 2.
        assertEquals(2, kept.size());
        assertEquals(2, (int) kept.get(0).getGoods_id());
    }

    private Map<String, JsonObject> medias() {
        // Returns the backend's live map without copying it, so the tests' put calls change what
        // the backend serves.
        Map<String, JsonObject> m = (Map<String, JsonObject>) backend.state.get(MainRoutes.MEDIAS);
        return m;
    }
}
