package com.evvidor.cibneaster.kaibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.kaibo.workbench.goods.GoodsItemMoreActivity;
import com.evvidor.cibneaster.kaibo.workbench.goods.GoodsManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.MainRoutes;
import standin.backend.StandInBackend;

import static com.evvidor.cibneaster.MainTestSupport.await;
import static com.evvidor.cibneaster.MainTestSupport.list;
import static com.evvidor.cibneaster.MainTestSupport.row;
import static com.evvidor.cibneaster.MainTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Goods management: the list of the company's goods, changing a price and deleting from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private StandInBackend backend;
    private JsonObject firstGoods;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.calls.clear();
        firstGoods = ((Map<String, JsonObject>) backend.state.get(MainRoutes.GOODS)).get("1");
        firstGoods.addProperty("goods_price", "59.00");
        signIn();
    }

    /** The goods management screen once the company's goods are listed. */
    private RecyclerView goodsList() throws InterruptedException {
        GoodsManagerActivity activity = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        await(() -> list(activity.getWindow().getDecorView()) != null
                && list(activity.getWindow().getDecorView()).getAdapter().getItemCount() >= 3);
        RecyclerView rv = list(activity.getWindow().getDecorView());
        assertEquals("直播间同款保温杯", ((TextView) row(rv, 0, R.id.goods_name)).getText().toString());
        return rv;
    }

    private Dialog openPriceDialog() throws InterruptedException {
        row(goodsList(), 0, R.id.goods_change_price).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changingAPriceSavesItForTheGoods() throws Exception {
        Dialog dialog = openPriceDialog();
        ((EditText) dialog.findViewById(R.id.market_price)).setText("99.00");
        ((EditText) dialog.findViewById(R.id.goods_price)).setText("66.00");
        dialog.findViewById(R.id.rl_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("价格修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("66.00", firstGoods.get("goods_price").getAsString());
        assertEquals("1", backend.callsTo("/api/mall/goods/update").get(0).param("goods_id"));
    }

    @Test
    public void aPriceThatIsNoNumberIsRefusedAndTheDialogStays() throws Exception {
        Dialog dialog = openPriceDialog();
        ((EditText) dialog.findViewById(R.id.goods_price)).setText("六十");
        dialog.findViewById(R.id.rl_confirm).performClick();
        await(() -> !backend.callsTo("/api/mall/goods/update").isEmpty());
        Thread.sleep(200);
        MainTestSupport.idle();
        assertTrue(dialog.isShowing());
        assertEquals("59.00", firstGoods.get("goods_price").getAsString());
    }

    @Test
    public void deletingFromTheMoreMenuRemovesTheGoods() throws Exception {
        Map<String, JsonObject> goods = (Map<String, JsonObject>) backend.state.get(MainRoutes.GOODS);
        JsonObject third = goods.get("3");
        RecyclerView rv = goodsList();
        row(rv, 2, R.id.ll_more).performClick();
        Intent more = MainTestSupport.nextStarted(GoodsItemMoreActivity.class.getName());
        assertEquals(2, more.getIntExtra("position", -1));
        GoodsItemMoreActivity menu = Robolectric.buildActivity(GoodsItemMoreActivity.class, more).setup().get();
        menu.findViewById(R.id.more_delete_goods).performClick();
        assertTrue(menu.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !goods.containsKey("3"));
        assertEquals("3", backend.callsTo("/api/mall/goods/remove").get(0).param("goods_id"));
        goods.put("3", third);
    }
}
