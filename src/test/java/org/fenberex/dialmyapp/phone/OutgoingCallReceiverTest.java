package org.fenberex.dialmyapp.phone;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.fenberex.dialmyapp.DmaTestSupport.dial;
import static org.fenberex.dialmyapp.DmaTestSupport.dialPassing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.Interceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallReceiverTest {
    private DmaServer server;

    @Before
    public void setUp() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/"));
        server.putProfile(DmaTestSupport.company("Beta", "+15550150", "http://" + server.host() + "/beta/"));
        server.putProfile(DmaTestSupport.company("Gamma", "+15550160", "http://" + server.host() + "/gamma/"));
        DmaTestSupport.startWithCompany(server, "Acme", "Beta", "Gamma");
    }

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void companyNumberOpensItsMenuAndOtherNumbersPass() throws Exception {
        Intent menu = dial("+15550100");
        assertEquals(MenuCallReceiver.MENU_ACTIVITY, menu.getComponent().getClassName());
        assertEquals("http://" + server.host() + "/acme/menu.html", menu.getStringExtra("url"));
        assertEquals("+15550100", menu.getStringExtra("contact_point"));
        assertEquals("Acme", menu.getStringExtra("profile json"));

        assertNull(dialPassing("+15550199"));
    }

    @Test
    public void blockedAndOftenRepeatedNumbersPass() throws Exception {
        SharedPreferences blocked = context().getSharedPreferences("UserDataManager", Context.MODE_PRIVATE);
        blocked.edit().putString("blockedPhoneNumber", "{\"phones\": [\"+15550150\"]}").commit();
        assertNull(dialPassing("+15550150"));
        blocked.edit().clear().commit();
        assertNotNull(dial("+15550150"));

        // the fourth call to a number within minutes goes through
        for (int i = 0; i < 3; i++)
            assertNotNull(dial("+15550160"));
        assertNull(dialPassing("+15550160"));
        assertNotNull(dial("+15550160"));
    }

    @Test
    public void customInterceptorSendsTheNumberToItsIntent() throws Exception {
        ComponentName target = new ComponentName(context(), "com.example.BalanceActivity");
        DMAController.addInterceptor(context(), "*133#", new Interceptor(new Intent("com.example.BALANCE").setComponent(target), null));
        DMAController.addInterceptor(context(), "*144#", new Interceptor(new Intent("com.example.OTHER").setComponent(target), "ZZ"));

        Intent started = dial("*133#");
        assertEquals(target, started.getComponent());
        assertEquals("com.example.BALANCE", started.getAction());
        // an interceptor of another SIM country does not apply
        assertNull(dialPassing("*144#"));
    }
}
