/*
 * Checks the home tab in four situations: a company the user created becomes current, with no
 * company or invitation a search dialog shows, a pending invitation can be joined, and portal
 * start events are turned into activity starts. setUp signs in both the app and the chat module
 * and resets two process-wide holders and the saved company. It then creates the account "me" and
 * binds the token "token-1" to it. Each test seeds the backend's user store first, then opens home
 * and waits for requests, dialogs or started routes.
 */
package com.evvidor.chatmodule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.evvidor.chatmodule.kit.contact.HomeListFragment;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamAddDialog;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamSearchDialog;
import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.cibneaster.activity.AppMainActivity;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.viewmodel.CompanyViewModelData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.data.EpgStartActivityBean;
import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.home;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab (HomeListFragment on the portal's HomeFragment): the user's company, or joining one. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private StandInBackend backend;
    /**
     * The backend's account data: accounts, tokens, companies and pending requests, which the
     * backend reads when answering.
     */
    private UserRoutes.UserStore users;
    private UserRoutes.Account me;

    @Before
    public void setUp() {
        MainTestSupport.signIn();
        backend = ChatTests.signIn();
        // the company and invitation holders are made once a process: each test starts them afresh
        ReflectionHelpers.setStaticField(CorpManager.class, "ins", null);
        ReflectionHelpers.setStaticField(CompanyViewModelData.class, "ins", null);
        // Clears the saved current company so a company chosen in an earlier test is not still
        // current here.
        SPUtil.getInstance().setCorpid(0);
        SPUtil.getInstance().setListResponseCorpInfoBean(null);
        users = UserRoutes.store(backend);
        me = users.add("13900000008", "mobile", "123456", "我");
        // The backend resolves the token "token-1" to this account's uid.
        users.tokens.put("token-1", me.uid);
    }

    /**
     * Records a pending invitation from the company to me before home opens, then waits for the
     * join dialog and returns it.
     */
    private Dialog invitedTo(UserRoutes.Corp corp) {
        UserRoutes.Request r = new UserRoutes.Request();
        r.uid = me.uid;
        r.corpid = corp.corpid;
        r.invite = true;
        users.requests.add(r);
        home();
        await(() -> ShadowDialog.getLatestDialog() instanceof TeamAddDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theUsersCompanyBecomesCurrentWithItsContactsAndPortal() {
        UserRoutes.Corp corp = users.createCorp(me, "星光传媒");
        home();
        // Waits until the company is saved as current and the sub list has been requested, since
        // both happen asynchronously after home opens.
        await(() -> SPUtil.getInstance().getCorpid() == corp.corpid
                && !backend.callsTo("/api/v1/corp/sub/list").isEmpty());
        // The sub list request carries the current company's id as a string parameter.
        assertEquals(String.valueOf(corp.corpid), backend.callsTo("/api/v1/corp/sub/list").get(0).param("corpid"));
        // the portal's page of the company
        await(() -> backend.callsTo("/int/page/cltportal").stream()
                .anyMatch(c -> String.valueOf(corp.corpid).equals(c.param("cltid"))));
        // With a company present, the company search dialog must not be the latest dialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof TeamSearchDialog));
    }

    @Test
    public void withoutCompanyOrInvitationTheSearchDialogLeadsToTheCompanySearch() throws Exception {
        home();
        await(() -> ShadowDialog.getLatestDialog() instanceof TeamSearchDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.companySearchRL).performClick();
        // Waits for a routed start to the company search path and fails if none comes.
        MainTestSupport.awaitStartedRoute("/UserModule/activity/SearchCompanyActivity");
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aPickedInvitationIsJoined() {
        // The company is created by a second account, so me is only invited and not already a
        // member.
        UserRoutes.Corp corp = users.createCorp(users.add("13900000009", "mobile", "123456", "管理员"), "邀请公司");
        Dialog dialog = invitedTo(corp);
        // The invitation recorded in invitedTo is the single row; clicking it selects it before
        // the join button.
        list(dialog.getWindow().getDecorView(), R.id.recyclerView).getChildAt(0).performClick();
        dialog.findViewById(R.id.companyadd).performClick();
        await(() -> !backend.callsTo("/api/v1/user/invite/corp/manage").isEmpty());
        // The join request's JSON body names the company in targetcorpid.
        assertEquals(String.valueOf(corp.corpid), backend.callsTo("/api/v1/user/invite/corp/manage").get(0).json().get("targetcorpid").getAsString());
        // The backend adds me to the company's members once it handles the join request.
        await(() -> corp.members.contains(me.uid));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withNothingPickedNothingIsJoined() {
        Dialog dialog = invitedTo(users.createCorp(users.add("13900000009", "mobile", "123456", "管理员"), "邀请公司"));
        // Join tapped with no invitation selected: the dialog stays open and no request is sent.
        dialog.findViewById(R.id.companyadd).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(backend.callsTo("/api/v1/user/invite/corp/manage").isEmpty());
    }

    /**
     * Wraps the parameters twice: the data under "cloud_epg_bundle_intent_param_key" in a Bundle,
     * and that Bundle under "cloud_epg_page_bundle_param" in the intent. A null data is stored as
     * a null entry.
     */
    private static EpgStartActivityBean portalStart(IntentParamData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", data);
        return new EpgStartActivityBean(null, new Intent().putExtra("cloud_epg_page_bundle_param", bundle));
    }

    @Test
    public void aPortalChannelLiveOpensTheLandscapePlayer() throws Exception {
        users.createCorp(me, "星光传媒");
        AppMainActivity main = home();
        // Confirms the home list fragment is attached, under its class name as tag, before the
        // event is posted.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeListFragment.class.getName()) != null);
        IntentParamData data = new IntentParamData();
        data.setMediaid("m9");
        data.setMediatype("channellive");
        // Posted on the default EventBus to whichever subscriber is registered; the channellive
        // media type with id m9 is expected to open the live player route.
        EventBus.getDefault().post(portalStart(data));
        Intent player = MainTestSupport.awaitStartedRoute("/ImModule/RtmpPlayActivity");
        assertEquals("m9", ((VideoBean) player.getParcelableExtra("live_video_data")).getMediaid());
        // Default true, so a missing isPort extra fails the check; false means the landscape
        // player.
        assertTrue(!player.getBooleanExtra("isPort", true));
    }

    @Test
    public void aPortalStartWithoutItsParametersIsTold() {
        users.createCorp(me, "星光传媒");
        home();
        EventBus.getDefault().post(portalStart(null));
        // Null parameters must produce this toast text.
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
