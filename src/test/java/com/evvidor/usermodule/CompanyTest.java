/*
 * Checks the company screens of the user module against a backend whose user data UserRoutes.store
 * exposes as plain objects: accounts, corps and requests. setUp takes the backend and a logged-in
 * account from UserTests. Each test seeds the store directly and opens an activity through
 * UserTests.open, with a SLECT_COMPANY extra where the screen needs a company. It acts on the
 * views, then uses await to poll either the store or the view tree. rowWith and textShown search
 * the attached view hierarchy for a RecyclerView row that shows an exact text.
 */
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
    /**
     * Its uid is what later asserts compare admin ids, member ids and request uids against.
     */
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
        // The first corp in the store is taken as the created one, which holds only when no corp
        // existed before this test.
        UserRoutes.Corp corp = UserRoutes.store(backend).corps.values().iterator().next();
        assertEquals("星光传媒", corp.corpname);
        assertEquals(account.uid, corp.adminUid);

        CompanyChangeActivity list = open(CompanyChangeActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for three items, then for an attached row to show the new name; textShown sees
        // only rows that are laid out.
        await(() -> rows.getAdapter().getItemCount() == 3);
        await(() -> textShown(rows, "星光传媒"));
    }

    @Test
    public void aCompanyNeedsAName() {
        CompanyCreateActivity create = open(CompanyCreateActivity.class);
        click(create, R.id.submitBtn);
        assertEquals("请添加企业名称", ShadowToast.getTextOfLatestToast());
        // The missing name stops the flow before any request, so nothing reaches the sub-create
        // path.
        assertTrue(backend.callsTo("/api/v1/corp/sub/create").isEmpty());
    }

    @Test
    public void aUserAppliesFromTheSearchAndTheAdminAcceptsInTheApplyList() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Corp corp = store.createCorp(account, "星光传媒");
        store.add("13900000009", "mobile", "abcdef", "应聘者");
        String[] tokens = UserRoutes.issueTokens(backend, "13900000009");
        // tokens[0] becomes the app's token, so the search and the apply are sent as the new
        // applicant rather than as the setUp account.
        com.evvidor.commonlib.util.SPUtil.getInstance().setToken(tokens[0]);

        com.evvidor.usermodule.activity.SearchCompanyActivity search = open(com.evvidor.usermodule.activity.SearchCompanyActivity.class);
        await(() -> rowWith(search.getWindow().getDecorView(), "星光传媒") != null);
        rowWith(search.getWindow().getDecorView(), "星光传媒").findViewById(R.id.companyRightAdd).performClick();
        await(() -> !store.requests.isEmpty());
        UserRoutes.Request apply = store.requests.get(0);
        assertEquals(corp.corpid, apply.corpid);
        // The apply is stored with state 0, pending, before anyone acts on it.
        assertEquals(0, apply.state);

        // The token set above is still the applicant's; loggedIn runs again before the admin's
        // apply list is opened.
        UserTests.loggedIn(backend);
        com.evvidor.commonlib.base.bean.ResponseCorpInfoBean selected = new com.evvidor.commonlib.base.bean.ResponseCorpInfoBean();
        selected.setCorpid(corp.corpid);
        selected.setSubid(corp.subid);
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.CompanyApplyActivity.class).putExtra("SLECT_COMPANY", selected);
        com.evvidor.usermodule.activity.CompanyApplyActivity list = open(com.evvidor.usermodule.activity.CompanyApplyActivity.class, intent);
        await(() -> rowWith(list.getWindow().getDecorView(), "应聘者") != null);
        rowWith(list.getWindow().getDecorView(), "应聘者").findViewById(R.id.companyYes).performClick();
        // a call is kept once handled: the accept has then both set the state and added the member
        await(() -> !backend.callsTo("/api/v1/corp/apply/user/manage").isEmpty());
        // Accepting moves the request from state 0 to 1 and puts the applicant's uid in the corp's
        // members.
        assertEquals(1, apply.state);
        assertTrue(corp.members.contains(apply.uid));
    }

    @Test
    public void anInvitedUserAcceptsAndJoins() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Account owner = store.add("13900000008", "mobile", "abcdef", "老板");
        UserRoutes.Corp corp = store.createCorp(owner, "远山科技");
        // An invitation for the setUp account to a corp owned by another account.
        store.requests.add(invitation(account.uid, corp.corpid));

        com.evvidor.usermodule.activity.CompanyInvitationActivity a = open(com.evvidor.usermodule.activity.CompanyInvitationActivity.class);
        await(() -> rowWith(a.getWindow().getDecorView(), "远山科技") != null);
        rowWith(a.getWindow().getDecorView(), "远山科技").findViewById(R.id.companyYes).performClick();
        // Joining shows as the account's uid in members; the request's state must then be 1.
        await(() -> corp.members.contains(account.uid));
        assertEquals(1, store.requests.get(0).state);
    }

    @Test
    public void invitationsThatArriveBeforeThePageIsMadeAreShownOnIt() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Corp corp = store.createCorp(store.add("13900000008", "mobile", "abcdef", "老板"), "远山科技");
        store.requests.add(invitation(account.uid, corp.corpid));

        // onCreate asks for the invitations; the answer comes before the pager has made its pages.
        org.robolectric.android.controller.ActivityController<com.evvidor.usermodule.activity.CompanyInvitationActivity> c =
                org.robolectric.Robolectric.buildActivity(com.evvidor.usermodule.activity.CompanyInvitationActivity.class).create();
        // create() alone runs onCreate, which sends the invitation-list request. Waiting for that
        // call and then settling lets its answer arrive before start and resume.
        await(() -> !backend.callsTo("/api/v1/user/invite/corp/list").isEmpty());
        UserTests.settle();
        // Only now do start, postCreate, resume and visible run, so the rows from the early answer
        // must still reach the list once the pages exist.
        c.start().postCreate(null).resume().visible();
        await(() -> rowWith(c.get().getWindow().getDecorView(), "远山科技") != null);
    }

    @Test
    public void theAdminFindsAPersonAndInvitesThem() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Corp corp = store.createCorp(account, "星光传媒");
        UserRoutes.Account person = store.add("13900000006", "mobile", "abcdef", "候选人");
        com.evvidor.commonlib.base.bean.ResponseCorpInfoBean selected = new com.evvidor.commonlib.base.bean.ResponseCorpInfoBean();
        selected.setCorpid(corp.corpid);
        selected.setSubid(corp.subid);
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.SearchPeopleActivity.class).putExtra("SLECT_COMPANY", selected);
        com.evvidor.usermodule.activity.SearchPeopleActivity a = open(com.evvidor.usermodule.activity.SearchPeopleActivity.class, intent);
        com.evvidor.commonlib.widget.CSearchView searchView = a.findViewById(R.id.toolbar_search);
        // The query is filled without submitting, then cancel_button is clicked; the wait below
        // expects the matching person's row to appear.
        searchView.setQuery("候选", false);
        searchView.findViewById(R.id.cancel_button).performClick();
        await(() -> rowWith(a.getWindow().getDecorView(), "候选人") != null);
        rowWith(a.getWindow().getDecorView(), "候选人").findViewById(R.id.companyRightAdd).performClick();
        await(() -> !store.requests.isEmpty());
        UserRoutes.Request invite = store.requests.get(0);
        // The admin's invite is stored as a request with invite true for the found person and this
        // corp.
        assertTrue(invite.invite);
        assertEquals(person.uid, invite.uid);
        assertEquals(corp.corpid, invite.corpid);
    }

    @Test
    public void administrationShowsTheCompanyAndItsPendingApplications() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Corp corp = store.createCorp(account, "星光传媒");
        // Two applicants, each a new account with a request whose invite flag stays unset, so the
        // pending count should read 2.
        for (String phone : new String[]{"13900000004", "13900000005"}) {
            UserRoutes.Request apply = new UserRoutes.Request();
            apply.uid = store.add(phone, "mobile", "abcdef", phone).uid;
            apply.corpid = corp.corpid;
            apply.time = "2021-03-21 09:30:22";
            store.requests.add(apply);
        }
        com.evvidor.commonlib.base.bean.ResponseCorpInfoBean selected = new com.evvidor.commonlib.base.bean.ResponseCorpInfoBean();
        selected.setCorpid(corp.corpid);
        selected.setSubid(corp.subid);
        selected.setIsadmin(1);
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.CompanyAdministrationActivity.class).putExtra("SLECT_COMPANY", selected);
        com.evvidor.usermodule.activity.CompanyAdministrationActivity a = open(com.evvidor.usermodule.activity.CompanyAdministrationActivity.class, intent);
        android.widget.TextView name = a.findViewById(R.id.nameTextView);
        android.widget.TextView pending = a.findViewById(R.id.itme4).findViewById(R.id.rightNameView);
        // Ends only when both the corp name and the pending count in itme4's right text are shown.
        await(() -> "星光传媒".equals(name.getText().toString()) && "2".equals(pending.getText().toString()));
    }

    /**
     * Builds a pending invitation (invite true, state left at its default) from corpid to uid,
     * with a fixed time string.
     */
    private static UserRoutes.Request invitation(int uid, int corpid) {
        UserRoutes.Request r = new UserRoutes.Request();
        r.uid = uid;
        r.corpid = corpid;
        r.invite = true;
        r.time = "2021-03-21 09:30:22";
        return r;
    }

    /**
     * Opens the dissolution screen for corp with COMPANY_UI_FLAG 1 and clicks confirm; the caller
     * checks the outcome.
     */
    private com.evvidor.usermodule.activity.CompanyDissolutionActivity dissolve(UserRoutes.Corp corp) {
        com.evvidor.commonlib.base.bean.ResponseCorpInfoBean bean = new com.evvidor.commonlib.base.bean.ResponseCorpInfoBean();
        bean.setCorpid(corp.corpid);
        bean.setSubid(corp.subid);
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.CompanyDissolutionActivity.class)
                .putExtra("SLECT_COMPANY", bean).putExtra("COMPANY_UI_FLAG", 1);
        com.evvidor.usermodule.activity.CompanyDissolutionActivity a = open(com.evvidor.usermodule.activity.CompanyDissolutionActivity.class, intent);
        click(a, R.id.btnDetermine);
        return a;
    }

    @Test
    public void onlyTheAdminDisbandsACompany() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Account owner = store.add("13900000007", "mobile", "abcdef", "老板");
        UserRoutes.Corp theirs = store.createCorp(owner, "别人的公司");
        theirs.members.add(account.uid);
        dissolve(theirs);
        // The setUp account is only a member of theirs, so the confirm ends in this failure toast
        // and the corp stays in the store.
        UserTests.awaitToast("解散失败-14");
        assertTrue(store.corps.containsKey(theirs.corpid));

        UserRoutes.Corp mine = store.createCorp(account, "我的公司");
        com.evvidor.usermodule.activity.CompanyDissolutionActivity a = dissolve(mine);
        // For the account's own corp the screen finishes, the corp leaves the store, and
        // CompanyBackSuccessActivity is started next.
        await(a::isFinishing);
        assertTrue(!store.corps.containsKey(mine.corpid));
        assertEquals(com.evvidor.usermodule.activity.CompanyBackSuccessActivity.class.getName(), UserTests.nextStarted());
    }

    @Test
    public void theApplyListStillShowsAfterTheScreenIsRecreated() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Corp corp = store.createCorp(account, "星光传媒");
        UserRoutes.Request apply = new UserRoutes.Request();
        apply.uid = store.add("13900000004", "mobile", "abcdef", "应聘者").uid;
        apply.corpid = corp.corpid;
        apply.time = "2021-03-21 09:30:22";
        store.requests.add(apply);
        com.evvidor.commonlib.base.bean.ResponseCorpInfoBean selected = new com.evvidor.commonlib.base.bean.ResponseCorpInfoBean();
        selected.setCorpid(corp.corpid);
        selected.setSubid(corp.subid);
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.CompanyApplyActivity.class).putExtra("SLECT_COMPANY", selected);
        // Kept as a controller so the same activity can be recreated below.
        org.robolectric.android.controller.ActivityController<com.evvidor.usermodule.activity.CompanyApplyActivity> c =
                org.robolectric.Robolectric.buildActivity(com.evvidor.usermodule.activity.CompanyApplyActivity.class, intent).setup();
        await(() -> rowWith(c.get().getWindow().getDecorView(), "应聘者") != null);
        // a rotation: the pager gets back the fragments that the FragmentManager restored
        c.recreate();
        await(() -> rowWith(c.get().getWindow().getDecorView(), "应聘者") != null);
    }

    @Test
    public void administrationOpenedWithoutACompanyShowsTheCurrentOne() {
        UserRoutes.Corp corp = UserRoutes.store(backend).createCorp(account, "星光传媒");
        // as after a login with one company: only its ids are stored
        com.evvidor.commonlib.util.SPUtil.getInstance().setCorpid(corp.corpid);
        // No SLECT_COMPANY extra is passed, so the name shown can only come from the stored
        // corpid.
        com.evvidor.usermodule.activity.CompanyAdministrationActivity a = open(com.evvidor.usermodule.activity.CompanyAdministrationActivity.class);
        android.widget.TextView name = a.findViewById(R.id.nameTextView);
        await(() -> "星光传媒".equals(name.getText().toString()));
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    private static android.view.View rowWith(android.view.View v, String text) {
        // A match returns the RecyclerView's direct child that contains the text. Without a match,
        // the RecyclerView is still searched as a ViewGroup below, so a list nested inside a row
        // is reached.
        if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            for (int i = 0; i < r.getChildCount(); i++) {
                if (textShown(r.getChildAt(i), text)) {
                    return r.getChildAt(i);
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View row = rowWith(g.getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // null keeps await polling until a row shows up.
        return null;
    }

    /**
     * True when v or any view under it is a TextView, EditText included, whose text equals text
     * exactly; a partial match does not count.
     */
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
