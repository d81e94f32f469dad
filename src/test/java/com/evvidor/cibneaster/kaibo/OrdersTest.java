package com.evvidor.cibneaster.kaibo;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertTrue;

/** Orders: the shipping tab lists the orders to ship, shipping one and stopping one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private StandInBackend backend;
    private Map<String, JsonObject> orders;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.calls.clear();
        orders = (Map<String, JsonObject>) backend.state.get(MainRoutes.ORDERS);
        signIn();
    }

    /** Opens order management and returns the shipping tab's list once the orders are in. */
    private RecyclerView shippingList(String orderNo, int state) throws InterruptedException {
        orders.get(orderNo).addProperty("orderState", state);
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        await(() -> list(activity.getWindow().getDecorView()) != null
                && list(activity.getWindow().getDecorView()).getAdapter().getItemCount() >= 2);
        RecyclerView rv = list(activity.getWindow().getDecorView());
        TextView no = (TextView) row(rv, 0, R.id.order_no);
        assertTrue(no.getText().toString().contains(orderNo));
        return rv;
    }

    @Test
    public void shippingAnOrderSendsTheExpressAndItWaitsToBeReceived() throws Exception {
        RecyclerView rv = shippingList("NO20261201001", 3);
        assertEquals("发货", ((TextView) row(rv, 0, R.id.order_update)).getText().toString());
        row(rv, 0, R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView companies = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        await(() -> companies.getAdapter().getItemCount() == 3);
        list(companies);
        row(companies, 0, R.id.rootView).performClick();
        assertEquals("顺丰速运", ((TextView) dialog.findViewById(R.id.express_name)).getText().toString());

        ((EditText) dialog.findViewById(R.id.express_no)).setText("SF1234567");
        dialog.findViewById(R.id.rl_confirm).performClick();
        await(() -> !backend.callsTo("/api/mall/express/api/push").isEmpty() && !dialog.isShowing());
        assertEquals(4, orders.get("NO20261201001").get("orderState").getAsInt());
        assertEquals("SF1234567", backend.callsTo("/api/mall/express/create").get(0).param("express_code"));
    }

    @Test
    public void shippingWithoutATrackingNumberSendsNothing() throws Exception {
        RecyclerView rv = shippingList("NO20261201001", 3);
        row(rv, 0, R.id.order_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.express_name)).setText("顺丰速运");
        dialog.findViewById(R.id.rl_confirm).performClick();
        assertEquals("未填写快递单号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/mall/express/create").isEmpty());
        assertEquals(3, orders.get("NO20261201001").get("orderState").getAsInt());
    }

    @Test
    public void stoppingAnOrderToShipRefundsIt() throws Exception {
        RecyclerView rv = shippingList("NO20261201001", 3);
        row(rv, 0, R.id.order_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals(8, orders.get("NO20261201001").get("orderState").getAsInt());
        assertEquals("3", backend.callsTo("/api/order/state/edit").get(0).param("type"));
    }
}
