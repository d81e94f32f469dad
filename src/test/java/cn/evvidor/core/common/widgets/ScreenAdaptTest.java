/*
 * Checks how CTextView and CLinearLayout convert design sizes, comparing what each widget ends up
 * with against Displays.getAdaptValue of the same number. Each test builds a real Activity with a
 * FrameLayout root and adds a widget with design-size layout params. Expected values come from
 * Displays rather than fixed numbers, so the tests hold on any configured screen where 960 does
 * not adapt to itself.
 */
package cn.evvidor.core.common.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evvidor.core.common.display.Displays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The C widgets turn their 1920-wide design sizes into this screen's sizes, once. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdaptTest {

    @Test
    public void sizesAreAdaptedOnTheFirstAttachOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CTextView text = new CTextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(960, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(text, lp);

        // Without this inequality, the equality checks below would also pass if nothing had been
        // scaled.
        int width = Displays.getAdaptValue(960);
        assertNotEquals(960, width);
        assertEquals(width, text.getLayoutParams().width);
        // WRAP_CONTENT is a negative constant and must come through unscaled.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getLayoutParams().height);
        // The text size set in pixels is adapted too; the int cast drops the fraction of the float
        // size.
        assertEquals(Displays.getAdaptValue(40), (int) text.getTextSize());

        // Attached again: nothing is scaled a second time.
        root.removeView(text);
        // Reattaching runs the attach path again; the width must stay the once-adapted value, not
        // be adapted a second time.
        root.addView(text);
        assertEquals(width, text.getLayoutParams().width);
    }

    @Test
    public void leftMarginsAreAdaptedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CLinearLayout box = new CLinearLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.leftMargin = 100;
        root.addView(box, lp);
        // Exact 1920 × 1080 measure and layout are done by hand so that getLeft reflects the
        // margin the widget adapted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);

        assertEquals(Displays.getAdaptValue(100), box.getLeft());
    }
}
