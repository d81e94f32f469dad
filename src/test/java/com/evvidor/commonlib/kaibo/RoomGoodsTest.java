/*
 * Robolectric tests of GoodsListDialog for live room 77. setUp first stores goods 1 and 2 on the
 * room through KaiBoAPI.putLiveGoodss, then shows the dialog in a FragmentActivity and waits until
 * both goods' rows appear. Each test then uses a row's delete or put-on-top button, or recreates
 * the screen. It checks both the request the backend recorded and the list that results; row finds
 * a row by its visible text.
 */
package com.evvidor.commonlib.kaibo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestUpdateGoodsListBean;
import com.evvidor.commonlib.dialog.GoodsListDialog;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.backend.StandInBackend;

import static com.evvidor.commonlib.CommonTests.await;
import static com.evvidor.commonlib.CommonTests.idle;
import static com.evvidor.commonlib.CommonTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The goods of a live room (the goods list dialog): listed, put on top, taken off. */
@RunWith(RobolectricTestRunner.class)
public class RoomGoodsTest {

    private StandInBackend backend;
    private RecyclerView list;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        backend = com.evvidor.commonlib.CommonTests.backend();
        // The room's goods, as the goods choice of the live room sends them.
        RequestUpdateGoodsListBean goods = new RequestUpdateGoodsListBean();
        goods.setMediaid(77);
        goods.setDatas(Arrays.asList(1, 2));
        // blockingFirst waits for the response, so the goods are on the room before the dialog
        // asks for them.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .putLiveGoodss(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(goods)))
                .blockingFirst();

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Set before the dialog is shown, so the dialog's views inflate under an AppCompat theme.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The dialog takes the room id as a string, the same room as mediaid 77 above.
        GoodsListDialog dialog = new GoodsListDialog(host.get(), "77");
        dialog.show(host.get().getSupportFragmentManager(), "goods");
        idle();
        list = dialog.getDialog().findViewById(R.id.recyclerView);
        // The rows are filled in asynchronously, so the test waits until both texts are bound.
        await(() -> shows(list, "直播间同款保温杯") && shows(list, "手工竹编果篮"));
    }

    /**
     * Looks only at attached children, so a row scrolled out of the list is not found and the test
     * fails with the text it looked for.
     */
    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void theRoomListsItsGoodsWithTheirPrices() {
        // The price is shown with two decimals and the count as a plain integer.
        assertEquals("59.00", ((TextView) row("直播间同款保温杯").findViewById(R.id.textGood)).getText().toString());
        assertEquals("1", ((TextView) row("直播间同款保温杯").findViewById(R.id.textNumber)).getText().toString());
    }

    @Test
    public void aGoodsTakenOffLeavesTheRoom() {
        row("手工竹编果篮").findViewById(R.id.btnDelete).performClick();
        // Waits for the DELETE request before the row disappears; the request's body must name
        // only good 2 in datas.
        await(() -> backend.callsTo("/api/term/media/rel/goodss").stream().anyMatch(c -> c.method.equals("DELETE")));
        await(() -> !shows(list, "手工竹编果篮"));
        assertTrue(backend.callsTo("/api/term/media/rel/goodss").stream()
                .filter(c -> c.method.equals("DELETE")).findFirst().get().text().contains("\"datas\":[2]"));
    }

    @Test
    public void aGoodsPutOnTopComesFirst() {
        row("手工竹编果篮").findViewById(R.id.btnUpTop).performClick();
        await(() -> !backend.callsTo("/api/term/message/goodstotop").isEmpty());
        // The top request carries goodsid 2 in its JSON body, and that row must then move to index
        // 0 of the list.
        assertEquals("2", backend.callsTo("/api/term/message/goodstotop").get(0).json().get("goodsid").getAsString());
        await(() -> shows(list.getChildAt(0), "手工竹编果篮"));
    }

    @Test
    public void theRoomsGoodsStayListedWhenTheScreenIsRecreated() {
        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog
        // under the tag goods, and its new list must load the goods again.
        host.recreate();
        idle();
        GoodsListDialog dialog = (GoodsListDialog) host.get().getSupportFragmentManager().findFragmentByTag("goods");
        RecyclerView again = dialog.getDialog().findViewById(R.id.recyclerView);
        await(() -> shows(again, "直播间同款保温杯") && shows(again, "手工竹编果篮"));
    }
}
