package com.evvidor.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.PackagesItem;
import com.evvidor.commonlib.dialog.BottomDialog;
import com.evvidor.commonlib.dialog.DetailInfoDialog;
import com.evvidor.commonlib.kaibo.utils.UpdataPeopleRule;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.PeopleSizeLayout;
import com.evvidor.commonlib.dialog.InputDialog;
import com.evvidor.commonlib.dialog.PayRuleDialog;
import com.evvidor.commonlib.dialog.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInBackend;

import static com.evvidor.commonlib.CommonTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The common dialogs: what they show and what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A new activity is built for each test, since JUnit makes a new instance per test method;
     * setup() takes it through create, start and resume so dialogs can attach to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPromptRunsTheChosenButton() {
        List<String> pressed = new ArrayList<>();
        PromptDialog dialog = new PromptDialog(activity, "删除", "确定删除吗？", "取消", "删除");
        dialog.showDialog(v -> pressed.add("cancel"), v -> pressed.add("confirm"));
        assertEquals("确定删除吗？", dialog.getTv_content().getText().toString());
        // Only the confirm button is clicked, so the list must hold just its mark; a call to the
        // cancel listener would add a second entry.
        dialog.btn_confirm.performClick();
        assertEquals(Arrays.asList("confirm"), pressed);
    }

    @Test
    public void anInputGivesWhatWasTyped() {
        InputDialog dialog = new InputDialog(activity, "部门名称", "", "取消", "确定");
        // The listeners do nothing here; the typed text is read back through getEditTextContent,
        // not through a button.
        dialog.showDialog(v -> { }, v -> { });
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("市场部");
        assertEquals("市场部", dialog.getEditTextContent());
    }

    @Test
    public void aBottomSheetReportsThePositionOfTheRowAndCloses() {
        List<Integer> positions = new ArrayList<>();
        new BottomDialog(false).showBottomDialog(activity, Arrays.asList(
                new BottomDialogBean("添加成员", 0, 0), new BottomDialogBean("移除成员", 0, 1)),
                (view, position) -> positions.add(position));
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout rows = sheet.findViewById(R.id.bottomF);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // The row click's callback and the sheet's closing may be posted to the main looper, so it
        // is run before the checks.
        idle();
        assertEquals(Arrays.asList(1), positions);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aPayRuleNeedsNamePriceAndDays() {
        List<PricesArraysBean.Prices> back = new ArrayList<>();
        PayRuleDialog dialog = new PayRuleDialog(activity, true, null, (isCreate, prices) -> back.add(prices));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_pay_name)).setText("包月");
        dialog.findViewById(R.id.pay_save).performClick();
        // The first save has a name but no price, so it gets this toast and no callback: that is
        // why back holds one entry after the second save.
        assertEquals("未填写实际价格", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_pay_pprice)).setText("9.9");
        ((EditText) dialog.findViewById(R.id.et_pay_days)).setText("30");
        ((EditText) dialog.findViewById(R.id.et_pay_tags)).setText("热门");
        dialog.findViewById(R.id.pay_save).performClick();
        assertEquals(1, back.size());
        assertEquals("包月", back.get(0).getName());
        assertEquals(30, back.get(0).getDays());
        assertEquals(Arrays.asList("热门"), back.get(0).getTags());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRoomCountsItsViewersAndListsThem() {
        // Starting the backend clears its recorded calls, so callsTo below sees only this test's
        // requests.
        StandInBackend backend = CommonTests.backend();
        SPUtil.getInstance().setTid("tid-42");
        PeopleSizeLayout people = new PeopleSizeLayout(activity);
        people.updataPeopleData("88", "room-88");
        TextView count = people.findViewById(R.id.contentText11_Lp);
        CommonTests.await(() -> "1".equals(count.getText().toString()));
        // The viewers' list comes after the count; the popup takes the list it has when made.
        CommonTests.await(() -> !backend.callsTo("/v1/live/termlist").isEmpty());
        // its reply is posted to the main thread later: wait for the list that it keeps
        CommonTests.await(() -> org.robolectric.util.ReflectionHelpers.getField(people, "userlist") != null);
        people.performClick();
        idle();
        RecyclerView viewers = ShadowDialog.getLatestDialog().findViewById(R.id.video_episode);
        // Measuring and laying out give the RecyclerView a size, so it creates its rows before
        // shows walks its children.
        viewers.measure(0, 0);
        viewers.layout(0, 0, 1080, 1920);
        // The expected row text is 用户 followed by the tid set at the start of the test.
        assertTrue(CommonTests.shows(viewers, "用户tid-42"));
        UpdataPeopleRule.get().onDestroy();
    }

    @Test
    public void theRoomInfoShowsTheRoomsCategoryPackageTimeAndTexts() {
        DetailContentBean room = new DetailContentBean();
        room.setCatname("美食");
        PackagesItem month = new PackagesItem();
        month.setName("包月");
        room.setPackages(Arrays.asList(month));
        // cts is epoch seconds made from a local time in the JVM's default zone, so the expected
        // text matches as long as the dialog formats in that same zone.
        room.setCts(java.time.LocalDateTime.of(2026, 12, 17, 10, 30)
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        room.setAbs("每晚八点开播");
        DetailInfoDialog info = new DetailInfoDialog(activity, room);
        info.show();
        assertEquals("美食", ((TextView) info.findViewById(R.id.text1)).getText().toString());
        assertEquals("包月", ((TextView) info.findViewById(R.id.text2)).getText().toString());
        assertEquals("2026-12-17 10:30:00", ((TextView) info.findViewById(R.id.text4)).getText().toString());
        assertEquals("每晚八点开播", ((TextView) info.findViewById(R.id.text5)).getText().toString());
        info.findViewById(R.id.closeTeamInfo).performClick();
        assertFalse(info.isShowing());
    }
}
