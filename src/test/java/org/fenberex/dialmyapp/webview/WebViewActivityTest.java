package org.fenberex.dialmyapp.webview;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.StreamUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void dialledCompanyGetsItsMenuFromTheZipWithTheCallPanel() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("menu.html"));
            out.write("<h1>Acme</h1>".getBytes(StandardCharsets.UTF_8));
        }
        server = new DmaServer();
        server.putFile("/acme/menu.zip", zip.toByteArray());
        String root = "zip://" + server.host() + "/acme/menu.zip/";
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", root));
        DmaTestSupport.startWithCompany(server, "Acme");

        Intent menu = DmaTestSupport.dial("+15550100");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, menu).setup().get();
        WebView web = (WebView) activity.getWebView().getView();
        assertEquals(root + "menu.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.platformConnector, shadowOf(web).getJavascriptInterface(WebViewActivity.LUCY_CONNECTOR));
        assertTrue(web.getSettings().getUserAgentString().contains("dmaPackage " + context().getPackageName()));

        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, root + "menu.html?from=call");
        assertEquals("text/html", page.getMimeType());
        assertEquals("<h1>Acme</h1>", StreamUtils.getStreamContents(page.getData()));
        assertEquals(1, server.requests("/acme/menu.zip").size());

        // the answer / reject panel follows the call
        View panel = activity.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(activity, "button_panel"));
        View answer = activity.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(activity, "answer"));
        View reject = activity.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(activity, "reject"));
        assertEquals(View.GONE, panel.getVisibility());
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(reject.performClick());
        assertEquals(View.GONE, panel.getVisibility());

        // the phone icon leaves the menu for the call
        activity.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(activity, "phone")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuPageGetsNoAccessToLocalFiles() throws Exception {
        server = new DmaServer();
        DmaTestSupport.start(server);
        Intent page = new Intent(context(), WebViewActivity.class).putExtra("url", "http://" + server.host() + "/acme/menu.html");
        WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class, page).setup().get().getWebView().getView();
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
