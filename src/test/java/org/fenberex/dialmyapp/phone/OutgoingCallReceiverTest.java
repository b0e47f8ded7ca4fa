package org.fenberex.dialmyapp.phone;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.fenberex.dialmyapp.DmaTestSupport.dial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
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
        DmaTestSupport.startWithCompany(server, "Acme");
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

        assertNull(dial("+15550199"));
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
        assertNull(dial("*144#"));
    }
}
