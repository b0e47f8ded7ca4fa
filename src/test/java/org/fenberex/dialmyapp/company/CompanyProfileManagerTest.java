package org.fenberex.dialmyapp.company;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileManagerTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void storeLoadsItsAssetsSyncsTheServersProfilesAndKeepsThem() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550140", "http://" + server.host() + "/acme/"));

        BaseApplication app = DmaTestSupport.start(server);
        CompanyProfileManager store = app.get(CompanyProfileManager.class);
        assertNotNull("profile of lib/predefined.json", store.getProfile("DialMyApp"));
        // a sync asks for what changed since the bundled address book: the server's first profile comes
        store.requestUpdate();
        DmaTestSupport.await(() -> store.getProfile("Acme") != null);
        assertEquals("+15550140", store.getProfile("Acme").getPhones().get(0).getPhone());
        assertTrue(server.requests("/phone.address2").get(0).body.contains("\"sync-since\":1"));


        // a new start reads the stored address book, without asking the server
        InjectingRef.destroyAll(context());
        int asked = server.requests("/phone.address2").size();
        CompanyProfileManager restarted = DmaTestSupport.start(server).get(CompanyProfileManager.class);
        assertEquals("Acme", restarted.getPhoneWithoutServerCall("+15550140").companyProfile.getName());
        assertEquals(asked, server.requests("/phone.address2").size());
    }

    @Test
    public void anUpdateIsReportedDoneOnceEveryCompanyItBroughtIsStored() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550140", "http://" + server.host() + "/acme/"));
        server.putProfile(DmaTestSupport.company("Beta", "+15550141", "http://" + server.host() + "/beta/"));
        final CompanyProfileManager updated = DmaTestSupport.start(server).get(CompanyProfileManager.class);
        final ITypedCallback.Await<Boolean> allStored = new ITypedCallback.Await<>();
        updated.update(new ITypedCallback<String>() {
            @Override
            public void onSucceed(String result) {
                allStored.onSucceed(updated.getProfile("Acme") != null && updated.getProfile("Beta") != null);
            }
        }, false, "Acme", "Beta");
        assertEquals(Boolean.TRUE, allStored.await(10000L));
    }

    @Test
    public void aLookupOfAPhoneNoCompanyHasIsAnswered() throws Exception {
        server = new DmaServer();
        server.failWith("/phone.bloom", 500); // no filter: every number is asked of the server
        CompanyProfileManager store = DmaTestSupport.start(server).get(CompanyProfileManager.class);
        final CountDownLatch answered = new CountDownLatch(1);
        store.getPhone("+15550199", new ITypedCallback<CompanyPhone>() {
            @Override
            public void onSucceed(CompanyPhone result) {
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
    }
}
