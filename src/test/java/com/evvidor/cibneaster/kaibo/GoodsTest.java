/*
 * Robolectric tests for the goods management screens, run against a backend started in setUp whose
 * goods map is read and changed directly. Each test opens the list, clicks a row's control or its
 * more menu, fills the dialog that opens, and then checks the toast, the recorded /api/mall/goods
 * requests and the stored goods fields. Tests that change shared goods put the old value back at
 * their end, so other tests still see the seeded goods.
 */
package com.evvidor.cibneaster.kaibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.kaibo.workbench.goods.GoodsDetailActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods management: the list of the company's goods, changing a price and deleting from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private StandInBackend backend;
    /**
     * Goods "1" from the backend's map, set to price 59.00 in each setUp. Tests read its fields to
     * see what the backend saved.
     */
    private JsonObject firstGoods;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.calls.clear();
        firstGoods = ((Map<String, JsonObject>) backend.state.get(MainRoutes.GOODS)).get("1");
        // A known starting price lets tests check both a change (66.00) and a refusal that leaves
        // 59.00.
        firstGoods.addProperty("goods_price", "59.00");
        signIn();
    }

    /** The goods management screen once the company's goods are listed. */
    private RecyclerView goodsList() throws InterruptedException {
        GoodsManagerActivity activity = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        // Waits until the list exists and shows at least three goods, because the tests use rows 0
        // to 2.
        await(() -> list(activity.getWindow().getDecorView()) != null
                && list(activity.getWindow().getDecorView()).getAdapter().getItemCount() >= 3);
        RecyclerView rv = list(activity.getWindow().getDecorView());
        // The first row must be goods "1", which the price tests change through row 0.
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
        // The confirmed price is sent, and the dialog closes only after the save succeeds.
        dialog.findViewById(R.id.rl_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("价格修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("66.00", firstGoods.get("goods_price").getAsString());
        // goods_id is read from the recorded request's parameters.
        assertEquals("1", backend.callsTo("/api/mall/goods/update").get(0).param("goods_id"));
    }

    @Test
    public void aPriceThatIsNoNumberIsRefusedAndTheDialogStays() throws Exception {
        Dialog dialog = openPriceDialog();
        ((EditText) dialog.findViewById(R.id.goods_price)).setText("六十");
        dialog.findViewById(R.id.rl_confirm).performClick();
        // The request is still sent. After it, a short sleep and idle let the reply be handled, so
        // that isShowing reports the state after the reply.
        await(() -> !backend.callsTo("/api/mall/goods/update").isEmpty());
        Thread.sleep(200);
        MainTestSupport.idle();
        assertTrue(dialog.isShowing());
        // The backend kept 59.00, so the text price was not saved.
        assertEquals("59.00", firstGoods.get("goods_price").getAsString());
    }

    @Test
    public void deletingFromTheMoreMenuRemovesTheGoods() throws Exception {
        Map<String, JsonObject> goods = (Map<String, JsonObject>) backend.state.get(MainRoutes.GOODS);
        JsonObject third = goods.get("3");
        RecyclerView rv = goodsList();
        row(rv, 2, R.id.ll_more).performClick();
        Intent more = MainTestSupport.nextStarted(GoodsItemMoreActivity.class.getName());
        // The more screen is given the row's index, 2, through the position extra.
        assertEquals(2, more.getIntExtra("position", -1));
        GoodsItemMoreActivity menu = Robolectric.buildActivity(GoodsItemMoreActivity.class, more).setup().get();
        menu.findViewById(R.id.more_delete_goods).performClick();
        // The delete entry finishes the menu screen and leaves a confirm dialog behind.
        assertTrue(menu.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !backend.callsTo("/api/mall/goods/remove").isEmpty());
        assertFalse(goods.containsKey("3"));
        assertEquals("3", backend.callsTo("/api/mall/goods/remove").get(0).param("goods_id"));
        // Goods 3 is put back, so later tests find three goods again.
        goods.put("3", third);
    }

    /** Picks an entry of the goods' more menu, as the row's more button opens it. */
    private Dialog fromMoreMenu(int position, int entry) throws InterruptedException {
        // Opens the more menu of the row at position and clicks the entry view, then returns the
        // dialog that entry opened.
        row(goodsList(), position, R.id.ll_more).performClick();
        Intent more = MainTestSupport.nextStarted(GoodsItemMoreActivity.class.getName());
        Robolectric.buildActivity(GoodsItemMoreActivity.class, more).setup().get().findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMoreMenuRenamesAndRenumbersTheGoods() throws Exception {
        JsonObject second = ((Map<String, JsonObject>) backend.state.get(MainRoutes.GOODS)).get("2");
        Dialog name = fromMoreMenu(1, R.id.more_modi_name);
        ((EditText) name.findViewById(R.id.et_goods_name)).setText("竹编果篮（大）");
        name.findViewById(R.id.rl_confirm).performClick();
        await(() -> !name.isShowing());
        assertEquals("名称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("竹编果篮（大）", second.get("goods_name").getAsString());
        // Renaming leaves the goods on sale, with state still 1.
        assertEquals(1, second.get("state").getAsInt());

        Dialog no = fromMoreMenu(1, R.id.more_modi_no);
        ((EditText) no.findViewById(R.id.et_goods_sn)).setText("SN-0202");
        no.findViewById(R.id.rl_confirm).performClick();
        await(() -> !no.isShowing());
        assertEquals("SN-0202", second.get("goods_sn").getAsString());
        // Restores the seeded name for later tests.
        second.addProperty("goods_name", "手工竹编果篮");
    }

    @Test
    public void theDetailOpensFromTheListAndSavesAnEdit() throws Exception {
        goodsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        Intent open = MainTestSupport.awaitStartedRoute("/MainModule/GoodsDetailActivity");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        EditText supplier = detail.findViewById(R.id.goods_supplier);
        // Waits until the detail shows goods 1's number, SN-0001, which means the loaded data has
        // been shown before editing starts.
        await(() -> "SN-0001".equals(((TextView) detail.findViewById(R.id.goods_sn)).getText().toString()));
        detail.findViewById(R.id.tv_edit).performClick();
        // In edit mode the rl_bottom bar with the save button is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_bottom).getVisibility());
        supplier.setText("杭州保温器具厂");
        detail.findViewById(R.id.tv_save).performClick();
        await(() -> "商品修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("杭州保温器具厂", firstGoods.get("supplier").getAsString());
        // Saving the supplier must leave the price unchanged.
        assertEquals("59.00", firstGoods.get("goods_price").getAsString());
    }

    @Test
    public void takingGoodsOffSaleIsConfirmedFirst() throws Exception {
        RecyclerView rv = goodsList();
        // A goods on sale offers 下架, and clicking it asks for confirmation first.
        assertEquals("下架", ((TextView) row(rv, 0, R.id.goods_state)).getText().toString());
        row(rv, 0, R.id.goods_state).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, firstGoods.get("state").getAsInt());
        // The goods is put back on sale for later tests.
        firstGoods.addProperty("state", 1);
    }
}
