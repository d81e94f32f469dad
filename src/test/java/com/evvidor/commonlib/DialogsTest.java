package com.evvidor.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.dialog.BottomDialog;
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

import static com.evvidor.commonlib.CommonTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The common dialogs: what they show and what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPromptRunsTheChosenButton() {
        List<String> pressed = new ArrayList<>();
        PromptDialog dialog = new PromptDialog(activity, "删除", "确定删除吗？", "取消", "删除");
        dialog.showDialog(v -> pressed.add("cancel"), v -> pressed.add("confirm"));
        assertEquals("确定删除吗？", dialog.getTv_content().getText().toString());
        dialog.btn_confirm.performClick();
        assertEquals(Arrays.asList("confirm"), pressed);
    }

    @Test
    public void anInputGivesWhatWasTyped() {
        InputDialog dialog = new InputDialog(activity, "部门名称", "", "取消", "确定");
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
}
