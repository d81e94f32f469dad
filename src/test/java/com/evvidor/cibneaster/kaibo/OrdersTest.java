/*
 * Exercises order management, order detail and order search against a backend whose order map the
 * tests edit and read back. setUp clears the recorded calls and resets two orders, so each test
 * sees the order ending 001 at state 3 and the one ending 003 at state 6 whatever earlier tests
 * did. manager opens order management on one tab and waits for that page's list, which tab reaches
 * through the activity's private fragment list. Actions are clicks on rows, dialogs and popups,
 * and results are checked as toasts, the stored orderState and the requests the backend recorded.
 */
package com.evvidor.cibneaster.kaibo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.cibneaster.kaibo.workbench.OrderAndGoodsSearchActivity;
import com.evvidor.cibneaster.kaibo.workbench.order.OrderDetailActivity;
import com.evvidor.materialmodule.database.dao.SearchHistoryDao;
import org.robolectric.util.ReflectionHelpers;
import java.util.List;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.workbench.order.OrderManagerActivity;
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
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Orders: the shipping tab lists the orders to ship, shipping one and stopping one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Kept to read recorded requests through callsTo.
     */
    private StandInBackend backend;
    /**
     * Orders by order number, taken from the backend's state, so writes here are what the app
     * loads and its changes can be read back.
     */
    private Map<String, JsonObject> orders;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        // Clears requests left by earlier tests so callsTo sees only this test's.
        backend.calls.clear();
        orders = (Map<String, JsonObject>) backend.state.get(MainRoutes.ORDERS);
        // The first order is set to 3 and the third to 6; the shipping tests rely on the first at
        // 3 and the refund tests on the third at 6.
        orders.get("NO20261201001").addProperty("orderState", 3);
        orders.get("NO20261201003").addProperty("orderState", 6);
        signIn();
    }

    /** Order management opened on a tab, once that tab's orders are in. */
    private OrderManagerActivity manager(int tab) throws InterruptedException {
        // The order_type extra picks the tab shown first.
        OrderManagerActivity a = Robolectric.buildActivity(OrderManagerActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), OrderManagerActivity.class).putExtra("order_type", tab)).setup().get();
        // Polls until that tab's page has a view and its list holds at least 2 items.
        await(() -> tab(a, tab) != null && tab(a, tab).getAdapter().getItemCount() >= 2);
        return a;
    }

    private static RecyclerView tab(OrderManagerActivity a, int tab) {
        // fragmentList is a private field read by reflection and indexed by tab number; getView
        // stays null until that page is created.
        View page = ((List<Fragment>) ReflectionHelpers.getField(a, "fragmentList")).get(tab).getView();
        return page == null ? null : list(page);
    }

    @Test
    public void theDispatchSortListsOnlyTheOrdersToReceive() throws Exception {
        OrderManagerActivity a = manager(0);
        // Opens the sort popup, read back as the application's latest popup window.
        a.findViewById(R.id.order_sort_ll).performClick();
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_dispatch_recive).performClick();
        // Choosing an entry closes the popup and shows the chosen label.
        assertFalse(popup.isShowing());
        assertEquals("待收货", ((TextView) a.findViewById(R.id.order_sort_tv)).getText().toString());
        // The list reloads with only the orders to receive: 2 rows, the order ending 002 first.
        await(() -> tab(a, 0).getAdapter().getItemCount() == 2);
        assertEquals("NO20261201002", ((TextView) row(tab(a, 0), 0, R.id.order_no)).getText().toString());
    }

    @Test
    public void theOverSortRefundedListsOnlyTheRefundedOrders() throws Exception {
        // Set before opening, so the finished tab loads the first order as refunded.
        orders.get("NO20261201001").addProperty("orderState", 8);
        OrderManagerActivity a = manager(2);
        a.findViewById(R.id.order_sort_ll).performClick();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_over_backmoney).performClick();
        assertEquals("已退款", ((TextView) a.findViewById(R.id.order_sort_tv)).getText().toString());
        // Two rows remain under the refunded filter, with the order ending 001 on top.
        await(() -> tab(a, 2).getAdapter().getItemCount() == 2);
        assertEquals("NO20261201001", ((TextView) row(tab(a, 2), 0, R.id.order_no)).getText().toString());
    }

    private Dialog refundDialog() throws InterruptedException {
        // Tab 1's row 0 is the order ending 003, whose state 6 gives it the refund button.
        RecyclerView rv = tab(manager(1), 1);
        assertEquals("确认退款", ((TextView) row(rv, 0, R.id.order_update)).getText().toString());
        // The refund button opens a confirm dialog.
        row(rv, 0, R.id.order_update).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingARefundRefundsTheOrder() throws Exception {
        Dialog dialog = refundDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The dialog closes once the backend accepts the refund.
        await(() -> !dialog.isShowing());
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        // A refund moves the order ending 003 to state 8.
        assertEquals(8, orders.get("NO20261201003").get("orderState").getAsInt());
    }

    @Test
    public void aRefundTheBackendRefusesIsToldAndTheDialogStays() throws Exception {
        Dialog dialog = refundDialog();
        // The state is changed after the dialog opened, so the confirm goes out for an order the
        // backend now refuses.
        orders.get("NO20261201003").addProperty("orderState", 9);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The refusal text arrives as a toast, and the dialog is kept open.
        await(() -> "订单状态不允许此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    private static OrderDetailActivity detail(String orderNo) throws InterruptedException {
        // Opened directly with the order_no extra.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(ApplicationProvider
                .getApplicationContext(), OrderDetailActivity.class).putExtra("order_no", orderNo)).setup().get();
        // Waits for the header to show that number, which means the order has loaded.
        await(() -> orderNo.equals(((TextView) d.findViewById(R.id.order_no_str)).getText().toString()));
        return d;
    }

    @Test
    public void theDetailConfirmsARefund() throws Exception {
        // In the detail, the update button of the order ending 003 leads to the same refund
        // dialog.
        detail("NO20261201003").findViewById(R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, orders.get("NO20261201003").get("orderState").getAsInt());
    }

    @Test
    public void theDetailShowsTheOrderAndStopsIt() throws Exception {
        OrderDetailActivity d = detail("NO20261201001");
        // Stopping the order ending 001 from its detail also leaves it at state 8.
        d.findViewById(R.id.order_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("中止订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, orders.get("NO20261201001").get("orderState").getAsInt());
    }

    private static OrderAndGoodsSearchActivity search(String keyword) {
        // Sets the keyword and fires the keyboard's search action, as pressing search would.
        OrderAndGoodsSearchActivity s = Robolectric.buildActivity(OrderAndGoodsSearchActivity.class).setup().get();
        EditText text = s.findViewById(R.id.search_text);
        text.setText(keyword);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    @Test
    public void searchingOrdersListsTheMatchingOnesAndKeepsTheKeyword() throws Exception {
        // Two orders match; row 0's product name is checked.
        OrderAndGoodsSearchActivity s = search("保温杯");
        await(() -> list(s.findViewById(R.id.result_layout)) != null
                && list(s.findViewById(R.id.result_layout)).getAdapter().getItemCount() == 2);
        assertEquals("直播间同款保温杯", ((TextView) row(list(s.findViewById(R.id.result_layout)), 0, R.id.order_name)).getText().toString());
        // The keyword is also saved to search history; it is polled since it may be written after
        // the list appears.
        await(() -> new SearchHistoryDao().queryisExist("保温杯"));
    }

    @Test
    public void anEmptySearchSearchesNothing() {
        // An empty keyword leaves the results hidden and sends no query request, which callsTo can
        // show because setUp cleared the calls.
        OrderAndGoodsSearchActivity s = search("");
        assertEquals(View.GONE, s.findViewById(R.id.result_layout).getVisibility());
        assertTrue(backend.callsTo("/api/order/query").isEmpty());
    }

    /** Opens order management and returns the shipping tab's list once the orders are in. */
    private RecyclerView shippingList() throws InterruptedException {
        RecyclerView rv = tab(manager(0), 0);
        // Row 0 of the shipping tab is the order ending 001.
        assertEquals("NO20261201001", ((TextView) row(rv, 0, R.id.order_no)).getText().toString());
        return rv;
    }

    @Test
    public void shippingAnOrderSendsTheExpressAndItWaitsToBeReceived() throws Exception {
        RecyclerView rv = shippingList();
        // State 3 gives the row its ship button.
        assertEquals("发货", ((TextView) row(rv, 0, R.id.order_update)).getText().toString());
        row(rv, 0, R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView companies = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // The express companies load into the dialog's list, 3 entries.
        await(() -> companies.getAdapter().getItemCount() == 3);
        // list is called for its effect before the row lookup.
        list(companies);
        // Choosing row 0 fills in the company name.
        row(companies, 0, R.id.rootView).performClick();
        assertEquals("顺丰速运", ((TextView) dialog.findViewById(R.id.express_name)).getText().toString());

        ((EditText) dialog.findViewById(R.id.express_no)).setText("SF1234567");
        dialog.findViewById(R.id.rl_confirm).performClick();
        // Both the push request and the closed dialog are awaited before the state is read.
        await(() -> !backend.callsTo("/api/mall/express/api/push").isEmpty() && !dialog.isShowing());
        // Shipping moves the order to state 4, and the create request carries the tracking number
        // as express_code.
        assertEquals(4, orders.get("NO20261201001").get("orderState").getAsInt());
        assertEquals("SF1234567", backend.callsTo("/api/mall/express/create").get(0).param("express_code"));
    }

    @Test
    public void aTrackingNumberTypedWithSpacesIsStoredAsItIsPushed() throws Exception {
        row(shippingList(), 0, R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView companies = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        await(() -> companies.getAdapter().getItemCount() == 3);
        list(companies);
        row(companies, 0, R.id.rootView).performClick();
        ((EditText) dialog.findViewById(R.id.express_no)).setText(" SF7654321 ");
        dialog.findViewById(R.id.rl_confirm).performClick();
        await(() -> !backend.callsTo("/api/mall/express/api/push").isEmpty());
        // Both requests carry the number without the spaces.
        assertEquals("SF7654321", backend.callsTo("/api/mall/express/api/push").get(0).param("ex_no"));
        assertEquals("SF7654321", backend.callsTo("/api/mall/express/create").get(0).param("express_code"));
    }

    @Test
    public void shippingWithoutATrackingNumberSendsNothing() throws Exception {
        RecyclerView rv = shippingList();
        row(rv, 0, R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.express_name)).setText("顺丰速运");
        dialog.findViewById(R.id.rl_confirm).performClick();
        // Confirming without a number shows a toast, sends no create request and leaves the order
        // at state 3.
        assertEquals("未填写快递单号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/mall/express/create").isEmpty());
        assertEquals(3, orders.get("NO20261201001").get("orderState").getAsInt());
    }

    @Test
    public void stoppingAnOrderToShipRefundsIt() throws Exception {
        RecyclerView rv = shippingList();
        // The row's stop button opens a confirm dialog.
        row(rv, 0, R.id.order_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> !dialog.isShowing());
        // The stopped order ends at state 8, and the state edit request carries type "3".
        assertEquals(8, orders.get("NO20261201001").get("orderState").getAsInt());
        assertEquals("3", backend.callsTo("/api/order/state/edit").get(0).param("type"));
    }
}
