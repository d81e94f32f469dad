package com.evvidor.usermodule;

import android.widget.TextView;

import com.evvidor.usermodule.activity.CompanyChangeActivity;
import com.evvidor.usermodule.activity.SettingsActivity;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.activity.mine.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static org.junit.Assert.assertEquals;

/** The Mine tab: the user's name and the company's space from the backend, and the screens it opens. */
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

    @Test
    public void mineShowsTheSpaceThatTheCompanysFilesTake() {
        UserRoutes.Corp corp = UserRoutes.store(backend).createCorp(UserRoutes.store(backend).byAccount(UserTests.ACCOUNT), "示例公司");
        SPUtil.getInstance().setCorpid(corp.corpid);
        MaterialRoutes.put(backend, corp.corpid, "/" + MaterialRoutes.SEED_ROOT, "plan.pdf", new byte[1536]);
        MineActivity a = open(MineActivity.class);
        await(() -> "1.50K/10.00G".equals(((TextView) a.findViewById(R.id.text_space)).getText().toString()));
    }
}
