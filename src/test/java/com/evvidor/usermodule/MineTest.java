/*
 * Tests the Mine tab for a user logged in by setUp: the name and account loaded from the backend,
 * the settings and company screens it starts, and the company's used space. It also covers the
 * upgrade offer. For that, the backend is given a package description, and the test checks that
 * confirming the dialog hands the already-written package to the installer.
 */
package com.evvidor.usermodule;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.usermodule.activity.CompanyChangeActivity;
import com.evvidor.usermodule.activity.SettingsActivity;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.activity.mine.MineActivity;
import com.evvidor.usermodule.upgrade.HostUpgradeDialog;

import cn.evvidor.core.common.utils.MD5FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The Mine tab: the user's name and the company's space from the backend, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = UserTests.backend();
        // Issues tokens for the seeded account and stores them as the app does, so each screen
        // here opens logged in.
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
        // The Mine screen is expected to ask for the space used by the corp id stored here.
        SPUtil.getInstance().setCorpid(corp.corpid);
        MaterialRoutes.put(backend, corp.corpid, "/" + MaterialRoutes.SEED_ROOT, "plan.pdf", new byte[1536]);
        MineActivity a = open(MineActivity.class);
        // 1536 bytes is 1536 / 1024 = 1.50K, shown with two decimals before the quota.
        await(() -> "1.50K/10.00G".equals(((TextView) a.findViewById(R.id.text_space)).getText().toString()));
    }

    @Test
    public void upgradeHandsTheDownloadedPackageToTheInstallerAsAContentUri() throws Exception {
        byte[] apk = "a newer package".getBytes("UTF-8");
        File dir = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "download");
        dir.mkdirs();
        File file = new File(dir, "host_upgrade.apk");
        // The package is written as host_upgrade.apk into the cache's download folder before the
        // screen opens.
        Files.write(file.toPath(), apk);
        Map<String, Object> pkg = new HashMap<>();
        pkg.put("name", "CIBN Easter");
        pkg.put("versionno", "9.0.0.0");
        pkg.put("intro", "新功能");
        // The md5 is computed from the file just written, so it matches those bytes.
        pkg.put("md5", MD5FileUtil.getMD5(file));
        pkg.put("downloadurl", "http://vcloud.example/host_upgrade.apk");
        // Storing the package description under "user.upgrade" makes the backend offer it when the
        // Mine screen checks for an upgrade.
        backend.state.put("user.upgrade", pkg);
        open(MineActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof HostUpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_ok).performClick();
        Intent install = UserTests.nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI, not a file path; reading it back through the content
        // resolver proves it resolves to the same bytes.
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = ApplicationProvider.getApplicationContext().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
