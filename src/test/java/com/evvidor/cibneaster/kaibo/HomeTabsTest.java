/*
 * Drives the live-room screens through Robolectric against a backend whose state maps the tests
 * edit and read back directly. setUp signs in and seeds two rooms, and per-test helpers add
 * broadcasts and goods to room 701; tearDown removes what setUp and the helpers added. Screens are
 * either built from the intent that an earlier click's route recorded, or hosted in a bare
 * activity. The helpers then poll with MainTestSupport.await until a list shows the expected rows,
 * and only then does a test read a row. page searches the whole fragment tree, so tests can reach
 * pager pages nested inside other fragments.
 */
package com.evvidor.cibneaster.kaibo;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeLiveFragment;
import com.evvidor.cibneaster.kaibo.search.LiveSearchActivity;
import com.evvidor.cibneaster.kaibo.homedetail.HomeWorkActivity;
import com.evvidor.cibneaster.kaibo.homedetail.LiveDetailActivity;
import com.evvidor.cibneaster.kaibo.hometab.WorkFragment;
import com.evvidor.cibneaster.kaibo.workplatform.WorkPlatformFragment;
import com.evvidor.commonlib.bean.homelive.HomeCategorys;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import com.evvidor.cibneaster.kaibo.homedetail.LiveDetailViewFragment;
import com.evvidor.cibneaster.kaibo.homedetail.MyLiveDetailActivity;
import com.evvidor.cibneaster.kaibo.homedetail.LiveShowGoodsActivity;
import android.app.Dialog;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowDialog;
import java.util.Collections;
import java.util.List;
import com.evvidor.cibneaster.kaibo.homedetail.PayVideoItemFragment;
import com.evvidor.cibneaster.kaibo.homedetail.PayVideoSettingActivity;
import com.evvidor.cibneaster.kaibo.homedetail.VideoDetailActivity;
import com.evvidor.cibneaster.kaibo.homedetail.VideoImActivity;
import com.evvidor.commonlib.widget.LiveDetailView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.test.core.app.ApplicationProvider;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.backend.CommonRoutes;
import standin.backend.MainRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home live tab: the company's rooms, newest first; a room opens its detail; the search finds rooms by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Rooms by media id, taken from the backend's state and edited in place, so rooms put here are
     * the ones the screens load.
     */
    private Map<String, JsonObject> medias;
    /**
     * Broadcasts by series id; tests seed it and also poll it to see what the app's requests
     * changed.
     */
    private Map<String, JsonObject> series;
    /**
     * Goods lists by media id; only room 701's entry is written and removed here.
     */
    private Map<String, List<JsonObject>> roomGoods;

    @Before
    public void setUp() {
        // The state entries are read with unchecked casts, so a wrong value type would fail only
        // where an entry is used.
        medias = (Map<String, JsonObject>) StandInBackend.start().state.get(MainRoutes.MEDIAS);
        series = (Map<String, JsonObject>) StandInBackend.start().state.get(MainRoutes.SERIES);
        // computeIfAbsent creates the goods map on first use, synchronized and in insertion order,
        // so every later setUp reuses that same map.
        roomGoods = (Map<String, List<JsonObject>>) StandInBackend.start().state
                .computeIfAbsent(CommonRoutes.MEDIA_GOODS, k -> Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
        // Every test opens its screens after this, so all of them run signed in.
        MainTestSupport.signIn();
        // Room 700 is added before 701, yet the tests expect 701's row first, and only 700's name
        // matches the search text used below.
        room("700", "新品首发");
        room("701", "周末好物直播");
    }

    @After
    public void tearDown() {
        // Only the two seeded rooms are removed; other rooms in the map are left as they are.
        medias.remove("700");
        medias.remove("701");
        // All broadcasts are cleared, not only the ones this test added, so each test starts with
        // none for room 701.
        series.clear();
        // Drops 701's goods so the next test starts without goods for that room.
        roomGoods.remove("701");
    }

    /** A broadcast of room 701, as the app's create request keeps it. */
    private void series(String id, String name, String ext) {
        // The JSON is built by concatenation and parsed leniently by Gson, so unquoted keys and
        // values are accepted; name goes in raw and must be a single token, and ext must itself be
        // an object literal such as "{}". Every broadcast belongs to room 701 and starts with
        // paytype 0, which the pay test checks against.
        series.put(id, new Gson().fromJson("{seriesid:" + id + ",mediaid:701,tplid:t1,paytype:0,data:{name:" + name + ",ext:" + ext + "}}", JsonObject.class));
    }

    private void roomGoods(String json) {
        // Parses a JSON array of goods and stores it as a synchronized, mutable list for room 701,
        // replacing any list set earlier in the same test.
        roomGoods.put("701", Collections.synchronizedList(new java.util.ArrayList<>(java.util.Arrays.asList(new Gson().fromJson(json, JsonObject[].class)))));
    }

    private void room(String id, String name) {
        // Builds the smallest room the screens read, {mediaid, data:{name}}; a repeated id
        // replaces the earlier room.
        JsonObject room = new JsonObject();
        room.addProperty("mediaid", id);
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        room.add("data", data);
        medias.put(id, room);
    }

    private static AppCompatActivity homeTab() throws InterruptedException {
        // Hosts the home live fragment with argument 0 and returns once its list has rows.
        return tab(HomeLiveFragment.newInstance(0));
    }

    private static AppCompatActivity tab(androidx.fragment.app.Fragment tab) throws InterruptedException {
        // A bare activity is enough as host; the fragment goes into its content view.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The null check covers the time before any RecyclerView is found; the wait ends at the
        // first non-empty adapter.
        MainTestSupport.await(() -> MainTestSupport.list(host.getWindow().getDecorView()) != null
                && MainTestSupport.list(host.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        return host;
    }

    @Test
    public void theHomeTabListsTheRoomsAndOpensOne() throws Exception {
        // Row 0 shows room 701 although 700 was seeded first.
        RecyclerView rooms = MainTestSupport.list(homeTab().getWindow().getDecorView());
        TextView name = (TextView) MainTestSupport.row(rooms, 0, R.id.textName);
        assertEquals("周末好物直播", name.getText().toString());

        // Clicking a row starts the detail route; awaitStartedRoute returns that intent so its
        // extras can be checked.
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = MainTestSupport.awaitStartedRoute("/MainModule/LiveDetailActivity");
        assertEquals("701", detail.getStringExtra("mediaid"));
    }

    @Test
    public void theSearchFindsRoomsByNameAndNothingWithoutAName() throws Exception {
        // The toolbar's right button starts the search route, and the search activity is then
        // built from the recorded intent.
        homeTab().findViewById(R.id.toolbar_right_btn).performClick();
        Intent open = MainTestSupport.awaitStartedRoute("/MainModule/LiveSearchActivity");
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class, open).setup().get();
        EditText text = search.findViewById(R.id.search_text);
        View results = search.findViewById(R.id.result_layout);
        // Searching with empty text leaves the results hidden.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, results.getVisibility());

        // This text is part of room 700's name only, so exactly one row is expected.
        text.setText("新品");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainTestSupport.await(() -> MainTestSupport.list(results) != null
                && MainTestSupport.list(results).getAdapter().getItemCount() == 1);
        assertEquals("新品首发", ((TextView) MainTestSupport.row(MainTestSupport.list(results), 0, R.id.textName)).getText().toString());
    }

    /** The page fragment of this class and "pos" argument, among the screen's fragments and theirs. */
    private static View page(androidx.fragment.app.FragmentManager fm, Class<?> type, int pos) {
        // Depth-first over the manager's fragments: a fragment of the given type whose "pos"
        // argument matches and whose view exists is returned; otherwise its child manager is
        // searched.
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            // isInstance is checked first, so getArguments is read only from the wanted type; the
            // view check skips pages not yet created.
            if (type.isInstance(f) && f.getArguments().getInt("pos") == pos && f.getView() != null) {
                return f.getView();
            }
            // getChildFragmentManager throws for a fragment that is not attached, hence the
            // isAdded guard.
            View inner = f.isAdded() ? page(f.getChildFragmentManager(), type, pos) : null;
            if (inner != null) {
                return inner;
            }
        }
        // null while no such page exists yet; callers poll until it is non-null.
        return null;
    }

    @Test
    public void theDetailListsTheRoomsBroadcastsAndMakesAChosenOnePaid() throws Exception {
        // Two broadcasts; 802 is expected on top of the list below.
        series("801", "早场", "{}");
        series("802", "晚场", "{}");
        // Waits until the broadcasts page, pos 1 being goods, lists both broadcasts.
        LiveDetailActivity detail = detail(0, 2);
        ((LiveDetailView) detail.findViewById(R.id.liveDetailView)).getRightText().performClick();
        PayVideoSettingActivity pay = Robolectric.buildActivity(PayVideoSettingActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/PayVideoSettingActivity")).setup().get();
        // The pay settings page with pos 1 is the one used; with no video chosen its add button
        // only shows a toast.
        View free = page(pay.getSupportFragmentManager(), PayVideoItemFragment.class, 1);
        free.findViewById(R.id.add_img).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = MainTestSupport.list(free);
        assertEquals("晚场", ((TextView) MainTestSupport.row(rows, 0, R.id.textName)).getText().toString());
        // Picking row 0 selects broadcast 802, so adding now marks it paid.
        MainTestSupport.row(rows, 0, R.id.rootView).performClick();
        free.findViewById(R.id.add_img).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The backend changes asynchronously, so the map is polled; 801 must keep paytype 0.
        MainTestSupport.await(() -> series.get("802").get("paytype").getAsInt() == 1);
        assertEquals(0, series.get("801").get("paytype").getAsInt());
    }

    /** Room 701's detail once the page (0 broadcasts, 1 goods) lists that many rows. */
    private static LiveDetailActivity detail(int page, int rows) throws InterruptedException {
        // Room 701 is the room every broadcast from series(...) belongs to.
        return detail("701", page, rows);
    }

    static LiveDetailActivity detail(String mediaid, int page, int rows) throws InterruptedException {
        // Opened directly with the room's mediaid extra rather than through a route.
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), LiveDetailActivity.class).putExtra("mediaid", mediaid)).setup().get();
        // Waits for the LiveDetailViewFragment with that pos and exactly that many rows; any other
        // count keeps the wait going.
        MainTestSupport.await(() -> page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, page) != null
                && MainTestSupport.list(page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, page)).getAdapter().getItemCount() == rows);
        return detail;
    }

    @Test
    public void aGoodsOfTheRoomIsPoppedUpForAtMostThreeMinutes() throws Exception {
        // Two goods for room 701; row 0 is expected to be goodsid 2, the one with goodsno 1.
        roomGoods("[{goodsid:2,goodsno:1,topno:0},{goodsid:3,goodsno:2,topno:0}]");
        // Waits for the goods page, pos 1, to list both goods.
        LiveDetailActivity detail = detail(1, 2);
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((LiveDetailView) detail.findViewById(R.id.liveDetailView)).getRightText().performClick();
        // The pager is switched to the goods page before the right text is clicked, and that click
        // starts the show-goods route built here.
        LiveShowGoodsActivity show = Robolectric.buildActivity(LiveShowGoodsActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/LiveShowGoodsActivity")).setup().get();
        // Clicking a goods row opens the pop-up dialog read below.
        MainTestSupport.row(MainTestSupport.list(show.getWindow().getDecorView()), 0, R.id.rootView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.edit_miao);
        // Typing 200 seconds is cut to 180 in the field itself, so the limit applies before
        // anything is sent.
        seconds.setText("200");
        assertEquals("180", seconds.getText().toString());
        dialog.findViewById(R.id.add_img).performClick();
        // callsTo lists the recorded requests to a path; the wait ends once the pop-up request has
        // been sent.
        StandInBackend backend = StandInBackend.start();
        MainTestSupport.await(() -> !backend.callsTo("/api/term/message/popupgoods").isEmpty());
        // The body carries the chosen goods id and the capped time, both read as strings.
        JsonObject sent = backend.callsTo("/api/term/message/popupgoods").get(0).json();
        assertEquals("2", sent.get("goodsid").getAsString());
        assertEquals("180", sent.get("msgtime").getAsString());
    }

    @Test
    public void aLivePlannedForTodayStartsFromTheTasksAfterTheFaceCheck() throws Exception {
        // reservets is the current time in whole seconds, so the broadcast is planned for today
        // and shows in the task list.
        series("803", "夜场", "{reservets:'" + System.currentTimeMillis() / 1000 + "',pushtype:'1',pushinputtype:0}");
        // Camera and audio are granted up front so the permission checks on the start path pass.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        HomeWorkActivity tasks = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        // The supplier looks up the page and its list again on each call, since the page may not
        // exist when the supplier is made.
        java.util.function.Supplier<RecyclerView> list = () -> MainTestSupport.list(page(tasks.getSupportFragmentManager(), WorkFragment.class, 0));
        // Waits until the first task row is bound and has its start button.
        MainTestSupport.await(() -> page(tasks.getSupportFragmentManager(), WorkFragment.class, 0) != null
                && list.get().findViewHolderForAdapterPosition(0) != null && MainTestSupport.row(list.get(), 0, R.id.workPlayer) != null);
        RecyclerView today = list.get();
        assertEquals("夜场", ((TextView) MainTestSupport.row(today, 0, R.id.textName)).getText().toString());
        MainTestSupport.row(today, 0, R.id.workPlayer).performClick();
        Intent face = MainTestSupport.awaitStartedRoute("/CommonLib/kaibo/PeopleFaceActivity");
        // Posts the event the face screen would send, addressed with the activity name it was
        // given, so the task list goes on to start the live.
        EventBus.getDefault().post(new LiveRefreshEvent(10, face.getStringExtra("upActicityName")));
        Intent pusher = MainTestSupport.awaitStartedRoute("/RtmpModule/RtmpEntranceActivity");
        // The pusher intent carries the start parameters for broadcast 803.
        assertEquals(803, ((StartLiveParamBean) pusher.getParcelableExtra("start_live_param_bean")).getSeriesid());
    }

    @Test
    public void aBroadcastOfTheDetailOpensItsPageWithTheRoomsGoods() throws Exception {
        // One broadcast and one goods entry, goodsid 1, for room 701.
        series("804", "午场", "{}");
        roomGoods("[{goodsid:1,goodsno:1,topno:0}]");
        LiveDetailActivity detail = detail(0, 1);
        // Clicking the broadcast row starts the video detail route.
        MainTestSupport.row(MainTestSupport.list(page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, 0)), 0, R.id.rootView).performClick();
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/VideoDetailActivity")).setup().get();
        assertEquals("视频详情", ((TextView) video.findViewById(R.id.centerTitle)).getText().toString());
        // Waits until the goods list's first row is bound with its textGood view.
        MainTestSupport.await(() -> MainTestSupport.list(video.getWindow().getDecorView()).findViewHolderForAdapterPosition(0) != null
                && MainTestSupport.row(MainTestSupport.list(video.getWindow().getDecorView()), 0, R.id.textGood) != null);
        // The name shown is not in the goods entry set above, so it comes from the backend's data
        // for goodsid 1.
        assertEquals("直播间同款保温杯", ((TextView) MainTestSupport.row(MainTestSupport.list(video.getWindow().getDecorView()), 0, R.id.textName)).getText().toString());
    }

    @Test
    public void withoutRoomsTheWorkbenchShowsTheCategoriesAndOneOpensCreatingARoom() throws Exception {
        // Clears every room, not only the seeded two, so the workbench has none to show.
        medias.clear();
        AppCompatActivity host = tab(WorkPlatformFragment.newInstance(0));
        // Polls the MultiTypeAdapter's items until a HomeCategorys entry appears.
        MainTestSupport.await(() -> ((me.drakeet.multitype.MultiTypeAdapter) MainTestSupport.list(host.getWindow().getDecorView())
                .getAdapter()).getItems().stream().anyMatch(i -> i instanceof HomeCategorys));
        RecyclerView rows = MainTestSupport.list(host.getWindow().getDecorView());
        // Finds the first HomeCategorys item; the wait above ensures one exists, so the loop stops
        // inside the list.
        int at = 0;
        while (!(((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(at) instanceof HomeCategorys)) {
            at++;
        }
        // The row may be off screen; it is scrolled to, and list is called again for its effect
        // before the holder at that position is looked up.
        rows.scrollToPosition(at);
        MainTestSupport.list(rows);
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
        MainTestSupport.awaitStartedRoute("/MainModule/CreateLiveActivity");
    }

    @Test
    public void myRoomsAreListedAndTheirSearchFindsOneByName() throws Exception {
        // Built with no extras; its list is expected to show room 701 first.
        MyLiveDetailActivity mine = Robolectric.buildActivity(MyLiveDetailActivity.class).setup().get();
        MainTestSupport.await(() -> MainTestSupport.list(mine.getWindow().getDecorView()).findViewHolderForAdapterPosition(0) != null
                && MainTestSupport.row(MainTestSupport.list(mine.getWindow().getDecorView()), 0, R.id.textName) != null);
        assertEquals("周末好物直播", ((TextView) MainTestSupport.row(MainTestSupport.list(mine.getWindow().getDecorView()), 0, R.id.textName)).getText().toString());
        // The toolbar's right button here also leads to the search route.
        mine.findViewById(R.id.toolbar_right_btn).performClick();
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class,
                MainTestSupport.awaitStartedRoute("/MainModule/LiveSearchActivity")).setup().get();
        EditText text = search.findViewById(R.id.search_text);
        text.setText("新品");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.result_layout);
        // Also waits for row 0 to be bound before its name is read.
        MainTestSupport.await(() -> MainTestSupport.list(results) != null && MainTestSupport.list(results).getAdapter().getItemCount() == 1
                && MainTestSupport.row(MainTestSupport.list(results), 0, R.id.textName) != null);
        assertEquals("新品首发", ((TextView) MainTestSupport.row(MainTestSupport.list(results), 0, R.id.textName)).getText().toString());
    }

    @Test
    public void aLongPressOnABroadcastAsksToDeleteItAndOpensNothing() throws Exception {
        series("809", "午场", "{}");
        View row = MainTestSupport.row(MainTestSupport.list(page(detail(0, 1).getSupportFragmentManager(), LiveDetailViewFragment.class, 0)), 0, R.id.rootView);
        // down is the gesture's start time and is reused as the up event's down time, so both
        // events form one gesture.
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper past the long-press timeout, plus 200 ms, lets the long press
        // fire while the finger is still down.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // Lifting after the long press must not count as a click.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        MainTestSupport.settle();
        // The long press shows a dialog, and no video detail route has been started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, MainTestSupport.nextStartedRoute("/MainModule/VideoDetailActivity"));
    }

    @Test
    public void aBroadcastOnAirOpensItsChatInTheRoomsChatRoom() throws Exception {
        // 805 is a plain broadcast and 806 carries livestate live; 806 is row 0.
        series("805", "点播", "{}");
        series("806", "直播中", "{livestate:live}");
        LiveDetailActivity detail = detail(0, 2);
        MainTestSupport.row(MainTestSupport.list(page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, 0)), 0, R.id.rootView).performClick();
        // Only setup is needed: creating the chat screen is what joins the chat room.
        Robolectric.buildActivity(VideoImActivity.class, MainTestSupport.awaitStartedRoute("/MainModule/VideoImActivity")).setup();
        // The chat room id is the room's mediaid, 701.
        assertTrue(cn.wildfirechat.remote.ChatManager.Instance().isInChatRoom("701"));
    }

    @Test
    public void theDetailIsRebuiltOnceWhenTheScreenIsRecreated() throws Exception {
        series("811", "早场", "{}");
        // setup and then recreate destroy and rebuild the activity, restoring its fragments from
        // saved state.
        org.robolectric.android.controller.ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), LiveDetailActivity.class).putExtra("mediaid", "701")).setup();
        controller.recreate();
        LiveDetailActivity detail = controller.get();
        MainTestSupport.await(() -> page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, 0) != null
                && MainTestSupport.list(page(detail.getSupportFragmentManager(), LiveDetailViewFragment.class, 0)).getAdapter().getItemCount() == 1);
        // Exactly one LiveDetailFragment must remain among the top-level fragments, so the
        // restored one is not joined by a second one added by the new instance.
        assertEquals(1, detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.evvidor.cibneaster.kaibo.homedetail.LiveDetailFragment).count());
    }

    @Test
    public void aBroadcastDeletedInTheDetailLeavesTheRoom() throws Exception {
        series("807", "旧场", "{}");
        series("808", "新场", "{}");
        // rows is kept from before the delete, so the count below is read from that same list.
        RecyclerView rows = MainTestSupport.list(page(detail(0, 2).getSupportFragmentManager(), LiveDetailViewFragment.class, 0));
        assertEquals("新场", ((TextView) MainTestSupport.row(rows, 0, R.id.textName)).getText().toString());
        // Row 0 is 808, the later broadcast.
        MainTestSupport.row(rows, 0, R.id.btnDelete).performClick();
        // The backend removes the series asynchronously, so the map is polled.
        MainTestSupport.await(() -> !series.containsKey("808"));
        // The list drops the deleted row, and 807 stays on the backend.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(series.containsKey("807"));
    }
}
