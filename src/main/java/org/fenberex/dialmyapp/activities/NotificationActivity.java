package org.fenberex.dialmyapp.activities;

import org.fenberex.dialmyapp.webview.WebViewActivity;

/**
 * The web screens that notifications open.
 */
public class NotificationActivity extends WebViewActivity {
}
