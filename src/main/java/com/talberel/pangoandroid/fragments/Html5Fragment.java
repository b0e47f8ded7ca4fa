/*
 * Hosts a web page in a WebView, where the page kind (Html5Type) decides the URL and whether it is
 * fetched by POST or GET, and reports the outcome to an IHtml5 listener. The factories pack the
 * URL, the type and, for splash links, the close-button flag and goTo codes into arguments, which
 * onCreateView reads before building the view. Navigating to a URL containing "success" or "fail",
 * tapping the close button, or pressing Back each call onDone with a goTo code, where 0 means
 * simply continue. A file input on the page opens a chooser, and its callback is held in a field
 * until onActivityResult or a newer request answers it.
 */
package com.talberel.pangoandroid.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommParams;
import com.talberel.pangoandroid.entities.InterstitialAppLink;

import org.apache.http.util.EncodingUtils;

public class Html5Fragment extends PangoFragment {

    private WebView mWebView;
    private IHtml5 mListener;

    private String mUrl;
    /**
     * Defaults to true when the argument is absent. When false, the button is hidden and Back does
     * not notify the listener.
     */
    private boolean mCloseButtonVisible;
    private Button mCloseButton;

    private LinearLayout mProgressView;

    /**
     * goTo codes read from the splash link arguments. A value of 0, which is also the default,
     * makes onDone report gotoNext true; any other value is passed with gotoNext false.
     */
    private int mOnSuccessGoTo;
    private int mOnFailureGoTo;
    private int mOnCloseGoTo;

    /**
     * Cleared after the first finished page, so only that first load fades the WebView in.
     */
    private boolean mFirstTimeAnimation = true;

    /**
     * Matched in onActivityResult to pick out the file chooser's result from other results.
     */
    private static final int REQUEST_CODE_FILE_PICK = 4332;

    /**
     * Pending upload callback from the page. A newer request answers the old one with null before
     * replacing it.
     */
    private ValueCallback<Uri> mFileUploadCallback;


    /**
     * Chooses how onCreateView loads the page. FastPark and PersonalReminder POST to server-string
     * URLs, and HtmlExternal POSTs only to two known hosts and uses GET otherwise. Every other
     * type POSTs to the given URL.
     */
    public enum Html5Type {
        FastPark,
        PersonalReminder,
        Html5FromSplash,
        HtmlExternal,
        DrawerItem,
        HiddenWebItem,
        WebItem
    }

    private Html5Type mHtml5Type;

    public interface IHtml5 {
        /**
         * In every call made in this class, gotoNext is true exactly when goTo is 0.
         */
        void onDone(boolean gotoNext, int goTo);
    }

    /**
     * Drawer variant with no listener, so page outcomes are not reported. For this type,
     * onCreateView also turns on the options menu and hides the fake action bar.
     */
    public static PangoFragment newInstanceForDrawer(String html5Link) {
        final Html5Fragment frag = new Html5Fragment();
        final Bundle args = new Bundle();
        args.putString("url", html5Link);
        frag.setArguments(args);
        args.putSerializable("html5Type", Html5Type.DrawerItem);
        frag.mHtml5Type = Html5Type.DrawerItem;
        return frag;
    }

    /**
     * The type is kept both in the arguments, which onCreateView reads back, and in the field.
     */
    public static Html5Fragment newInstance(String html5Link, Html5Type html5Type, IHtml5 listener) {
        final Html5Fragment frag = new Html5Fragment();
        final Bundle args = new Bundle();
        args.putString("url", html5Link);
        frag.setArguments(args);
        frag.setListener(listener);
        args.putSerializable("html5Type", html5Type);
        frag.mHtml5Type = html5Type;
        return frag;
    }


    /**
     * pangoWebitem selects WebItem, which always POSTs, instead of HtmlExternal, which POSTs only
     * to the two known hosts.
     */
    public static Html5Fragment newInstance(String url, boolean pangoWebitem, IHtml5 listener) {
        Html5Fragment frag = new Html5Fragment();
        frag.setListener(listener);
        final Bundle args = new Bundle();
        args.putString("url", url);
        frag.setArguments(args);
        if (pangoWebitem) {
            args.putSerializable("html5Type", Html5Type.WebItem);
            frag.mHtml5Type = Html5Type.WebItem;
        } else {
            args.putSerializable("html5Type", Html5Type.HtmlExternal);
            frag.mHtml5Type = Html5Type.HtmlExternal;
        }
        return frag;
    }

    /**
     * Only this factory stores the close-button flag and the goTo codes. With the other factories,
     * onCreateView falls back to a visible button and codes of 0.
     */
    public static Html5Fragment newInstance(InterstitialAppLink currentLinkItem, IHtml5 listener) {
        Html5Fragment frag = new Html5Fragment();
        frag.setListener(listener);
        final Bundle args = new Bundle();
        args.putInt("urlID", currentLinkItem.getLinkId());
        args.putString("url", currentLinkItem.getLinkURL());
        args.putBoolean("closeButtonVisible", currentLinkItem.isCloseButtonVisible());
        args.putInt("OnSuccess", currentLinkItem.getOnSuccessGoTo());
        args.putInt("OnFailure", currentLinkItem.getOnFailureGoTo());
        args.putInt("OnClose", currentLinkItem.getOnCloseGoTo());
        frag.setArguments(args);
        args.putSerializable("html5Type", Html5Type.Html5FromSplash);
        frag.mHtml5Type = Html5Type.Html5FromSplash;
        return frag;
    }

    private void setListener(IHtml5 listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //parse params
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mUrl = bundle.getString("url");
            mHtml5Type = (Html5Type) bundle.getSerializable("html5Type");
            // A URL containing fastpark, in any letter case, overrides the passed type. Such a
            // page is then posted to the parking-lot subscription URL rather than to itself.
            if (mUrl != null && mUrl.toLowerCase().contains("fastpark")) {
                mHtml5Type = Html5Type.FastPark;
            }

            mCloseButtonVisible = bundle.getBoolean("closeButtonVisible", true);
            mOnSuccessGoTo = bundle.getInt("OnSuccess", 0);
            mOnFailureGoTo = bundle.getInt("OnFailure", 0);
            mOnCloseGoTo = bundle.getInt("OnClose", 0);


        } else {
            // Without arguments the type defaults to FastPark.
            mHtml5Type = Html5Type.FastPark;
        }

        if (mHtml5Type == Html5Type.DrawerItem) {
            setHasOptionsMenu(true);
        }

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_html5, null);
        mCloseButton = (Button) root.findViewById(R.id.fragment_html5_next_btn);
        mProgressView = (LinearLayout) root.findViewById(R.id.fragment_html5_loading);
        mWebView = (WebView) root.findViewById(R.id.fragment_html5_webview);
        final RelativeLayout fakeActionBar = (RelativeLayout) root.findViewById(R.id.fragment_html5_fake_actionbar);

        final WebSettings webSettings = mWebView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        fadeInView(fakeActionBar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }


        // Force links and redirects to open in the WebView instead of in a browser
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error ends the spinner and reports the failure goTo, just as a fail URL
                // would.
                showProgress(false);
                PangoLogger.e("error loading fastLane page");
                if (mListener != null) {
                    mListener.onDone(mOnFailureGoTo == 0, mOnFailureGoTo);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // "success" is tested before "fail", so a URL containing both counts as success.
                // Every handled URL returns true so that the WebView does not load it itself.
                if (url.contains("success")) {
                    if (mListener != null) {
                        if (mOnSuccessGoTo == 0) {
                            mListener.onDone(true, mOnSuccessGoTo);
                        } else {
                            mListener.onDone(false, mOnSuccessGoTo);
                        }
                    }
                    result = true;
                } else if (url.contains("fail")) {
                    if (mListener != null) {
                        if (mOnFailureGoTo == 0) {
                            mListener.onDone(true, mOnFailureGoTo);
                        } else {
                            mListener.onDone(false, mOnFailureGoTo);
                        }
                    }
                    result = true;
                } else if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    result = true;
                } else {
                    // make sure we are loading http / https / file
                    if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("file")) {
                        view.loadUrl(url);
                        result = true;
                    } else if (url.contains("tel:")) {
                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        result = true;
                    }
                }

                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden after every page, but only the first page fades in.
                showProgress(false);
                if (mFirstTimeAnimation) {
                    fadeInView(view);
                    mFirstTimeAnimation = false;
                }
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {


            // lets the page upload a file from the device
            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                // Each shorter overload passes null for the missing arguments and ends in the
                // three-argument version, which logs and hands the callback and accept type to
                // openFileInput.
                openFileChooser(uploadMsg, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) // also specifies the file type for upload
            {
                openFileChooser(uploadMsg, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                PangoLogger.i("openFileChooser - acceptType=" + acceptType + " capture=" + capture);
                openFileInput(uploadMsg, acceptType);
            }

        });

        String url = "";
        final PangoUrlBuilder urlBuilder = PangoUrlBuilder.getInstance(getActivity(), mDataManager.getServerEnvironment());

        String postParams = "";
        final boolean hasParams = mUrl.contains("?");

        if (hasParams) {
            postParams = mUrl.substring(mUrl.indexOf("?") + 1);
        } else {
            final CommParams params = PangoUrlBuilder.getHtml5Params(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), mDataManager.getAccountId());
            postParams = urlBuilder.convertParamsToString(params, "&");
        }

        PangoLogger.i("params for webview:" + postParams);

        switch (mHtml5Type) {
            case FastPark:
                url = createParkingLotSubscriptionUrl();
                mWebView.postUrl(url, EncodingUtils.getBytes(postParams, "base64"));
                break;
            case PersonalReminder:
                url = StringsProvider.getInstance().getServerString("ReminderSubscriptionURLFromPages");
                mWebView.postUrl(url, EncodingUtils.getBytes(postParams, "base64"));
                break;
            case HtmlExternal:
                url = mUrl;
                // Only these two hosts receive the POST body. Other external URLs are fetched with
                // a plain GET that carries no parameters.
                if (url.contains("parking-portal.example/") || url.contains("parking-service.example/")) {
                    mWebView.postUrl(url, EncodingUtils.getBytes(postParams, "base64"));
                } else {
                    mWebView.loadUrl(mUrl);
                }
                break;

            case DrawerItem:
                // Drawer pages hide the fake action bar and then fall through to POST to mUrl like
                // the other types.
                fakeActionBar.setVisibility(View.GONE);
            case HiddenWebItem:
            case Html5FromSplash:
            case WebItem:
                url = mUrl;
                mWebView.postUrl(url, EncodingUtils.getBytes(postParams, "base64"));
            default:
                break;
        }

        PangoLogger.i("showing HTML5 Link: " + url);


        // A hidden close button is set INVISIBLE, not GONE, so it keeps its space in the layout.
        if (mCloseButtonVisible) {
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is tracked for FastPark pages only.
                    if (mHtml5Type == Html5Type.FastPark) {
                        Track.userAction(getActivity(), R.string.ga_Fast_Park___continue, getGoogleAnalyticsName());
                    }

                    if (mListener != null) {
                        if (mOnCloseGoTo == 0) {
                            mListener.onDone(true, mOnCloseGoTo);
                        } else {
                            mListener.onDone(false, mOnCloseGoTo);
                        }
                    }

                }
            });
        } else {
            mCloseButton.setVisibility(View.INVISIBLE);
        }

        // The spinner shows and the close button stays disabled until onPageFinished or
        // onReceivedError calls showProgress(false).
        showProgress(true);

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PangoLogger.i("touch!! is enabled?" + mCloseButton.isEnabled());
                return true; // to make sure other elements are not clicked behind it
            }
        });

        return root;
    }

    private void openFileInput(ValueCallback<Uri> fileUploadCallback, String acceptType) {
        PangoLogger.i("webview - open file input");

        // A callback that is still pending is answered with null before being replaced, so the
        // earlier upload request is not left waiting.
        if (mFileUploadCallback != null) {
            mFileUploadCallback.onReceiveValue(null);
        }
        mFileUploadCallback = fileUploadCallback;

        Intent chooserIntent;
        if (acceptType != null && acceptType.contains("image")) {
            // Camera
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Filesystem
            Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            chooserIntent = Intent.createChooser(takePictureIntent, "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                    contentSelectionIntent
            });
        } else {
            // Filesystem
            chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            chooserIntent.setType(acceptType != null && !acceptType.isEmpty() ? acceptType : "*/*");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 the fragment starts the chooser itself, so the result comes back to its
            // own onActivityResult. On older versions the activity starts it, and nothing starts
            // if the fragment is detached.
            startActivityForResult(Intent.createChooser(chooserIntent, null), REQUEST_CODE_FILE_PICK);
        } else if(getActivity() != null) {
            getActivity().startActivityForResult(Intent.createChooser(chooserIntent, "choose"), REQUEST_CODE_FILE_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICK) {
            // RESULT_OK with data delivers the picked URI. Any other result code delivers null, so
            // the page can finish its file input.
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(intent.getData());
                    mFileUploadCallback = null;
                }
            } else {
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(null);
                    mFileUploadCallback = null;
                }
            }
        }
    }

    /**
     * fade in the view slightly for a smooth 1st page loading, to avoid flickering of the page
     *
     * @param view - the view to fade in
     */
    private void fadeInView(View view) {
        // Does nothing when detached, since the animation is loaded from the activity.
        if (getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_fade_in);
            view.startAnimation(anim);
        }
    }

    private String createParkingLotSubscriptionUrl() {
        final String FIRST_PART_OF_URL = "ParkingLotSubscriptionURLFromPages";
        final String requestString = "";
        final String urlPrefix = StringsProvider.getInstance().getServerString(FIRST_PART_OF_URL);
        // The suffix is empty, so the result is just the server string for that key.
        return urlPrefix + requestString;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // The close button can be used only while the spinner is hidden.
        if (show) {
            mCloseButton.setEnabled(false);
        } else {
            mCloseButton.setEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = mApp.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Both views are made visible before animating so the cross-fade can be seen. Each end
            // listener then sets the final visibility; for example, show=true fades the WebView to
            // alpha 0 over config_shortAnimTime and then sets it GONE.
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mWebView.setVisibility(View.VISIBLE);
            mWebView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // Older versions switch visibility at once, without animation.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int[] getClickableElements() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public int getGoogleAnalyticsName() {
        int result = -1;
        // Returns -1 unless the fragment is attached and the type is FastPark.
        if (isAdded()) {
            switch (mHtml5Type) {
                case FastPark:
                    result = R.string.ga_fragment_fast_park;
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Back acts like the close button only while that button is visible. The event is consumed
        // for every type except DrawerItem, which goes to the base handling.
        if (mListener != null && mCloseButtonVisible) {
            if (mOnCloseGoTo == 0) {
                mListener.onDone(true, mOnCloseGoTo);
            } else {
                mListener.onDone(false, mOnCloseGoTo);
            }
        }

        return (mHtml5Type == Html5Type.DrawerItem) ? super.onBackPressed() : true;
    }
}
