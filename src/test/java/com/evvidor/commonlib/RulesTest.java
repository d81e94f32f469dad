/*
 * Plain JUnit checks, without Robolectric, of three shared rules. The first is how
 * CompanySearchDataBean.addMyData splits companies into a waiting list and an answered list. The
 * others are what Utils.inputJudge keeps of typed text, and how TimeUtil.isSameData compares two
 * millisecond timestamps passed as strings.
 */
package com.evvidor.commonlib;

import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.commonlib.util.Utils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the common screens rest on. */
public class RulesTest {

    /**
     * Sets only the three state fields the tests vary, in the order jointype, applystate,
     * invitestate.
     */
    private static CompanySearchBean company(int jointype, int applystate, int invitestate) {
        CompanySearchBean b = new CompanySearchBean();
        b.setJointype(jointype);
        b.setApplystate(applystate);
        b.setInvitestate(invitestate);
        return b;
    }

    @Test
    public void applicationsAndInvitationsWaitOnTheirOwnState() {
        // Each bean's other state is set the opposite way, so a split that read the wrong field
        // would put it in the wrong list. For example, waitingApply has applystate 0 but
        // invitestate 1.
        CompanySearchBean waitingApply = company(0, 0, 1);
        CompanySearchBean answeredApply = company(2, 1, 0);
        CompanySearchBean waitingInvite = company(1, 2, 0);
        CompanySearchBean answeredInvite = company(3, 0, 2);
        CompanySearchDataBean data = new CompanySearchDataBean();
        data.setList(Arrays.asList(waitingApply, answeredApply, waitingInvite, answeredInvite));
        // addMyData fills getListNot and getListAlready from the list set above, and the asserts
        // also expect the input order to be kept inside each list.
        data.addMyData();
        assertEquals(Arrays.asList(waitingApply, waitingInvite), data.getListNot());
        assertEquals(Arrays.asList(answeredApply, answeredInvite), data.getListAlready());
    }

    @Test
    public void typedTextKeepsLettersDigitsChineseDashesAndWhatAnAddressNeeds() {
        // The leading, inner and trailing spaces, the exclamation mark and the emoji are dropped,
        // while the Chinese characters, underscore, dash and digits are kept.
        assertEquals("星光_传媒-01", Utils.inputJudge(" 星光 _传媒-01!😀 "));
        // Input with no allowed character gives an empty string, not null.
        assertEquals("", Utils.inputJudge("#$%"));
    }

    @Test
    public void theSameDayIsTheCalendarDay() {
        // Starting at noon in the system zone puts the boundary exactly at midnight. Noon plus 11
        // hours is 23:00 on the same day, and noon plus 12 hours is 00:00 on the next day.
        long noon = java.time.LocalDate.of(2026, 12, 17).atTime(12, 0)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertTrue(TimeUtil.isSameData(String.valueOf(noon), String.valueOf(noon + 11 * 3600_000L)));
        assertFalse(TimeUtil.isSameData(String.valueOf(noon), String.valueOf(noon + 12 * 3600_000L)));
    }
}
