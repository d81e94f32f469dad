package com.evvidor.usermodule;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.usermodule.activity.CompanyChangeActivity;
import com.evvidor.usermodule.activity.CompanyCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static com.evvidor.usermodule.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Companies: creating one and finding it in the list of the user's companies. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    private StandInBackend backend;
    private UserRoutes.Account account;

    @Before
    public void setUp() {
        backend = UserTests.backend();
        account = UserTests.loggedIn(backend);
    }

    @Test
    public void aCreatedCompanyShowsInMyCompanies() {
        CompanyCreateActivity create = open(CompanyCreateActivity.class);
        type(create, R.id.companyCreateEditText, "星光传媒");
        click(create, R.id.submitBtn);
        await(() -> !UserRoutes.store(backend).corps.isEmpty());
        UserRoutes.Corp corp = UserRoutes.store(backend).corps.values().iterator().next();
        assertEquals("星光传媒", corp.corpname);
        assertEquals(account.uid, corp.adminUid);

        CompanyChangeActivity list = open(CompanyChangeActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 3);
        await(() -> textShown(rows, "星光传媒"));
    }

    @Test
    public void aCompanyNeedsAName() {
        CompanyCreateActivity create = open(CompanyCreateActivity.class);
        click(create, R.id.submitBtn);
        assertEquals("请添加企业名称", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/api/v1/corp/sub/create").isEmpty());
    }

    private static boolean textShown(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (textShown(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
