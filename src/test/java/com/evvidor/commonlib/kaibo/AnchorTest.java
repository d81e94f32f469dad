/*
 * Robolectric tests of the anchor real-name flow, run against a backend that records each call by
 * path. PeopleAnchorActivity shows the state of the stored anchor and sends an unchecked user on
 * to PeopleFaceActivity. check fills in the name and ID number there and presses the verify
 * button. A verified person is stored through SPUtil as AnchorInfo, and later pages read it from
 * there. setUp clears the stored anchor before each test, so every test starts unchecked.
 */
package com.evvidor.commonlib.kaibo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;

import static com.evvidor.commonlib.CommonTests.await;
import static com.evvidor.commonlib.CommonTests.idle;
import static com.evvidor.commonlib.CommonTests.intent;
import static com.evvidor.commonlib.CommonTests.nextStarted;
import static com.evvidor.commonlib.CommonTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor's real-name check: the anchor page and the check it opens. */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        // The backend the app's requests reach; callsTo lists the recorded requests for one path.
        backend = com.evvidor.commonlib.CommonTests.backend();
        // Clears the saved anchor so that a person verified in one test does not make the next
        // page show as checked.
        com.evvidor.commonlib.CommonTests.forgetAnchor();
    }

    private PeopleFaceActivity check(String name, String idNo) {
        PeopleFaceActivity face = open(PeopleFaceActivity.class, intent(PeopleFaceActivity.class).putExtra("flag", false));
        ((EditText) face.findViewById(R.id.et_anchor_name)).setText(name);
        ((EditText) face.findViewById(R.id.et_credential_no)).setText(idNo);
        // The click runs the input checks first; only valid input reaches the backend, as
        // aWrongIdNumberIsNotSent asserts.
        face.findViewById(R.id.btn_people_face).performClick();
        idle();
        return face;
    }

    @Test
    public void anUncheckedAnchorIsSentToTheCheck() {
        PeopleAnchorActivity page = open(PeopleAnchorActivity.class, intent(PeopleAnchorActivity.class));
        // With no anchor saved, the status shows the placeholder text.
        assertEquals("- -", ((TextView) page.findViewById(R.id.peopleStatText)).getText().toString());
        com.evvidor.commonlib.CommonTests.routeFromThisApp();
        page.findViewById(R.id.button).performClick();
        assertEquals(PeopleFaceActivity.class.getName(), nextStarted());
    }

    @Test
    public void aCheckedPersonIsSavedAsTheAnchor() {
        // An 18-character number ending in X; the invalid case below uses only its first ten
        // characters.
        PeopleFaceActivity face = check("张三", "11010519900307123X");
        // The anchor is saved only after the backend answers, so the test waits for it instead of
        // reading it at once.
        await(() -> SPUtil.getInstance().getAnchorInfo() != null);
        AnchorInfo anchor = SPUtil.getInstance().getAnchorInfo();
        assertEquals("张三", anchor.getAnchorName());
        assertEquals("11010519900307123X", anchor.getCredentialNo());
        // Only the prefix of the anchor id is fixed; the rest comes from the backend's answer.
        assertTrue(anchor.getAnchorId().startsWith("A"));
        // Exactly one certify call is expected, so a repeated request would make this fail.
        assertEquals(1, backend.callsTo("/api/anchor/certify").size());
        assertTrue(face.isFinishing());

        // A freshly opened page reads the saved anchor: the normal status, the name, and a hidden
        // button.
        PeopleAnchorActivity page = open(PeopleAnchorActivity.class, intent(PeopleAnchorActivity.class));
        assertEquals("正常", ((TextView) page.findViewById(R.id.peopleStatText)).getText().toString());
        assertEquals("张三", ((TextView) page.findViewById(R.id.peopleNmae2)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void aWrongIdNumberIsNotSent() {
        // A ten-character number is rejected with a toast before any request is made.
        check("张三", "1101051990");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // An empty name is rejected even when the number is valid.
        check("", "11010519900307123X");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // Neither invalid attempt reached the info path on the backend.
        assertTrue(backend.callsTo("/api/anchor/info").isEmpty());
    }

    @Test
    public void aNameThatDoesNotMatchTheCardIsRefused() {
        // The first check ties this number to the first name. Clearing the saved anchor then lets
        // a second name be tried on the same number; the backend refuses it, and nothing is saved.
        check("张三", "11010519900307123X");
        await(() -> SPUtil.getInstance().getAnchorInfo() != null);
        com.evvidor.commonlib.CommonTests.forgetAnchor();
        check("李四", "11010519900307123X");
        await(() -> "姓名与证件号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SPUtil.getInstance().getAnchorInfo());
    }
}
