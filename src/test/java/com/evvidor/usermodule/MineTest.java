package com.evvidor.usermodule;

import android.widget.TextView;

import com.evvidor.usermodule.activity.CompanyChangeActivity;
import com.evvidor.usermodule.activity.SettingsActivity;
import com.evvidor.usermodule.activity.mine.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static org.junit.Assert.assertEquals;

/** The Mine tab: the user's name from the backend and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = UserTests.backend();
        UserTests.loggedIn(backend);
    }

    @Test
    public void mineShowsTheUserAndOpensSettingsAndCompanies() {
        MineActivity a = open(MineActivity.class);
        await(() -> "示例用户".equals(((TextView) a.findViewById(R.id.tvName)).getText().toString()));
        assertEquals("用户名：" + UserTests.ACCOUNT, ((TextView) a.findViewById(R.id.tvAccount)).getText().toString());
        click(a, R.id.rl_settings_options);
        await(() -> SettingsActivity.class.getName().equals(UserTests.nextStarted()));
        click(a, R.id.rl_company_change);
        await(() -> CompanyChangeActivity.class.getName().equals(UserTests.nextStarted()));
    }
}
