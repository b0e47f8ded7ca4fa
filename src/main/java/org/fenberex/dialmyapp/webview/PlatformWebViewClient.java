/*
 * Routes resource loads and link clicks for a Cordova system WebView. Resource requests are
 * answered from wellknown streams, zip resources or a prefetch cache before the normal path is
 * used. Links with the tel:, market: and outapp: schemes, and mailto: links on one device
 * manufacturer, are handed to other activities. The constructor builds its own engine around a
 * MyWebView, injects its managers and registers itself as that view's client. A static flag, set
 * in onPageStarted and cleared by stopShowProgress, decides whether a delayed progress bar
 * appears.
 */
package org.fenberex.dialmyapp.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.PrefetchManager;
import org.fenberex.dialmyapp.util.StreamUtils;
import org.fenberex.dialmyapp.util.ZipCacheManager;

@SuppressLint("NewApi")
public class PlatformWebViewClient extends SystemWebViewClient {
	/**
	 * Maps a file extension, dot included and matched case-sensitively, to the MIME type reported
	 * for intercepted responses. Extensions not listed get a null type.
	 */
	private static final Map<String, String> assetMime = new HashMap<>();

	static {
		assetMime.put(".js", "text/javascript");
		assetMime.put(".css", "text/css");
		assetMime.put(".html", "text/html");
		assetMime.put(".png", "image/png");
		assetMime.put(".jpg", "image/jpg");
		assetMime.put(".json", "application/json");
	}

	/**
	 * Whether the progress bar should still be shown for a standard.html page started in onPageStarted
	 */
	private static boolean showProgress = false;
	/**
	 * Milliseconds onPageStarted waits before showing the progress bar, which gives
	 * stopShowProgress that long to cancel it.
	 */
	private static final int DEFAULT_DELAY_BEFORE_PROGRESS_BAR = 2000;

	private WellknownManager wellknownManager;
	private PrefetchManager prefetchManager;
	private ZipCacheManager zipCacheManager;
	
	private RESTClient restClient;
	private PhoneManager phoneManager;

	/**
	 * Field initializers run after the superclass constructor, so this reads parentEngine as that
	 * constructor left it: the engine built in the constructor below.
	 */
	private SystemWebViewEngine viewEngine = parentEngine;

	private final WebViewActivity activity;

	public PlatformWebViewClient(final WebViewActivity context, CordovaPreferences preferences) {
		super(new SystemWebViewEngine(new MyWebView(context), preferences));
		activity = context;
		BaseApplication application = InjectingRef.getApplicationInstance(context);
		// The manager fields are not assigned anywhere else in this class, so request handling
		// depends on this injection having filled them.
		application.inject(this);
		((SystemWebView)viewEngine.getView()).setWebViewClient(this);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
		// Any number of leading unsafe: prefixes are removed by recursion before the URL is
		// handled.
		if (url.startsWith("unsafe:")) {
			return shouldInterceptRequest(view, url.substring("unsafe:".length()));
		}

		// The query is cut before the fragment, so either order works: a.html#x?y loses ?y, then
		// #x, leaving a.html. The full url is still logged and passed on.
		String clean = url;

		int indexOf = clean.indexOf('?');
		if (indexOf != -1)
			clean = clean.substring(0, indexOf);

		indexOf = clean.indexOf('#');
		if (indexOf != -1)
			clean = clean.substring(0, indexOf);

		String mime = guessMime(clean);
		String encoding = (mime != null && mime.startsWith("text/")) ? "UTF-8" : null;

		activity.i("web: " + url);

		if (WellknownManager.isWellknownZipUrl(clean) || WellknownManager.isWellknownHttpUrl(clean)) {
			byte[] stream = wellknownManager.getStream(clean);
			if (stream != null) {
				return new WebResourceResponse(mime, encoding, new ByteArrayInputStream(stream));
			}
		}
		else if (clean.startsWith("zip://")) {
			return new WebResourceResponse(mime, encoding, zipCacheManager.openResource(clean));
		}
		else {
			InputStream cached = prefetchManager.getIfCached(clean);
			if (cached != null)
				return new WebResourceResponse(mime, encoding, cached);
		}

		return super.shouldInterceptRequest(view, url);
	}

	private String guessMime(String clean) {
		// Takes the text from the last dot, so a URL with no extension can yield something like
		// .com/page, which is not in the table and gives null.
		int last = clean.lastIndexOf('.');
		return last != -1 ? assetMime.get(clean.substring(last)) : null;
	}


	@Override
	@SuppressLint("NewApi")
	//return false if url load by webview
	//true if url start external activity
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("unsafe:")) {
			return shouldOverrideUrlLoading(view, url.substring("unsafe:".length()));
		}
		// The full text after tel: is stored for the phone manager before anything up to the first
		// colon is dropped. For example, tel:x:555 stores x:555 and dials 555.
		if(url.startsWith("tel:")) {
			String number = url.substring("tel:".length());
			try {
				phoneManager.ignoreIntercept.set(number);
				
				int i = number.indexOf(':');
				if (i != -1) {
					number = number.substring(i + 1);
				}
				
				String action;
				if (!PermissionUtils.checkPermissionGranted(activity, Manifest.permission.CALL_PHONE)) {
					action = Intent.ACTION_DIAL;
				}
				else {
					action = Intent.ACTION_CALL;
				}
				
				// The number is decoded, then re-encoded. URLEncoder turns a space into + and a
				// real + into %2B, so only spaces become %20: for example, %2B1 555 becomes
				// %2B1%20555.
				Intent intent = new Intent(action, Uri.parse("tel:" + URLEncoder.encode(Uri.decode(number), "UTF-8").replace("+", "%20")));
				activity.startActivity(intent);
			}
			catch (UnsupportedEncodingException ignore) {
				// can't be
			}
			return true;
		}
		// Asset candidates return false so the WebView loads them itself. This check runs after
		// the tel: check but before the external-scheme checks.
		if(StreamUtils.isAssetCandidate(activity, url))
			return false; 
		if(url.startsWith("market:")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		if(url.startsWith("outapp:")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring("outapp:".length())));
			activity.startActivity(intent);
			return true;
		}

		//on Huawei devices mailto links are sent through an explicit send intent
		if(url.startsWith("mailto:") && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
			MailTo mt = MailTo.parse(url);
			BaseApplication.i("mailto=" + mt);
			BaseApplication.i("url=" + url);
		    Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
		    send.setType("text/html");
		    if (!TextUtils.isEmpty(mt.getSubject())) {
		    	send.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
		    }
		    if (!TextUtils.isEmpty(mt.getBody())) {
		    	send.putExtra(Intent.EXTRA_TEXT, mt.getBody());
		    }
		    if (!TextUtils.isEmpty(mt.getTo())) {
		    	send.putExtra(Intent.EXTRA_EMAIL, new String[]{ mt.getTo() });
		    }
		    send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    activity.startActivityForResult(send, 22);
			return true;
		}
			
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Each matching start sets the shared flag again and schedules another check. A check that
		// is already pending still runs and reads the same flag.
		if(url.contains("standard.html?profile=")){
			showProgress = true;
			// onPageStarted runs on the UI thread, and a Handler built without a looper posts to
			// the current thread's looper, so the view change also happens on the UI thread.
			Handler handler = new Handler();  
		    handler.postDelayed(new Runnable() {
				public void run(){
					if(showProgress)
						((ProgressBar)activity.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(activity, "progress1"))).setVisibility(View.VISIBLE);
				}
		    }, DEFAULT_DELAY_BEFORE_PROGRESS_BAR);
		}
	}

	public static void stopShowProgress(){
		showProgress = false;
	}

	public SystemWebViewEngine getViewEngine() {
		return viewEngine;
	}

	/**
	 * Replaces only this reference. The superclass engine and the client already set on the
	 * original view stay as they were.
	 */
	public void setViewEngine(SystemWebViewEngine viewEngine) {
		this.viewEngine = viewEngine;
	}

	public static class MyWebView extends SystemWebView {

		public MyWebView(Context context) {
			super(context);
		}

		public MyWebView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setNetworkAvailable(boolean networkUp) {

			// Exceptions from the default implementation are ignored
			System.out.println("mywebview accessed");
			// Any Throwable from the platform implementation is discarded and the call simply
			// ends.
			try {
				super.setNetworkAvailable(networkUp);
			}
			catch (Throwable fe) {
				return;
			}
		}
	}
}
