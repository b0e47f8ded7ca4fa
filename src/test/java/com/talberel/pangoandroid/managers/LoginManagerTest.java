package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.controllers.SendLogOutController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private ManagersRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ManagersRig();
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void loggedInAccountIsKeptAcrossARestartUntilLogOut() {
        LoginManager loginManager = new LoginManager();
        PangoAccount account = rig.logIn(loginManager, "0501112233", "1234567");
        assertTrue(loginManager.isLoggedIn());

        // a restart: new settings and account manager find the account the server gave
        AccountManager restarted = new AccountManager(rig.newPrefs(), rig.params, rig.logger);
        assertTrue(restarted.isLoggedIn());
        assertEquals(account.getId(), restarted.getAccountId());
        assertEquals(account.getDefaultDriverId(), restarted.getDriverId());
        assertEquals("0501112233", restarted.getAccount().getPhoneNumber());

        Logout logout = new SendLogOutController(rig.api, rig.prefs).sendLogOut(ManagersRig.LANG).blockingGet();
        assertEquals(Logout.LogoutResponseType.Success, logout.getResponseType());
        restarted.clear();
        loginManager.onLoggedOut();

        assertFalse(loginManager.isLoggedIn());
        assertFalse(new AccountManager(rig.newPrefs(), rig.params, rig.logger).isLoggedIn());
        assertEquals(0, new AccountManager(rig.newPrefs(), rig.params, rig.logger).getAccountId());
    }
}
