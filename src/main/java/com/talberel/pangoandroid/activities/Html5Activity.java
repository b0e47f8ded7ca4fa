package com.talberel.pangoandroid.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.events.Html5ActivityClosedEvent;
import com.talberel.pangoandroid.events.ParkingAlarmEvent;
import com.talberel.pangoandroid.fragments.Html5Fragment;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.requests.interfaces.IOnDone;

import de.greenrobot.event.EventBus;

public class Html5Activity extends PangoActivity {

    public static boolean mIsHtml5ActivityVisible = false;

    private EventBus mBus;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create UI
        setContentView(R.layout.activity_webview);

        // bus
        mBus = EventBus.getDefault();
        mBus.register(this);

        // params
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        boolean fastPark = extras.getBoolean("fastPark", false);

        boolean pangoWebItem = extras.getBoolean("pangoWebItem", false);


        // present a form using html5
        mActionBar.hide();

        // check if a valid url exists
        if (url != null && url.length() > 5) {

            if (fastPark) {

                // re-create the url by joining the env's FastParkUrl value with last part of url
                mUrl = createFastParkFromPushUrl(url);

                // if this was a fast park, we need to make sure data manager has initialized
                initializeParamsAndLaunchHtml5();

            } else {

                mUrl = url;

                // launch html5
                launchHtml5(pangoWebItem);
            }
        } else {

            // handle error
            PangoLogger.e("not a valid url");
            finish();
        }

        // consume touch events so that other views (behind this activity) can't respond
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public boolean shouldCheckReportToPolice() {
        return true;
    }


    /**
     * makes sure that data manager has initialized, then launches html5
     */
    private void initializeParamsAndLaunchHtml5() {

        if (!mDataManager.isStaticDataReady() || mDataManager.isStaticDataEmpty()) {

            mDataManager.refreshStaticData(new IOnDone() {

                @Override
                public void onError(CommError err, Object data) {

                    // handle error
                    PangoLogger.e("error getting static data");
                    finish();
                }

                @Override
                public void onDone() {

                    // launch html5
                    launchHtml5(false);
                }
            });
        } else {

            // launch html5
            launchHtml5(false);
        }
    }

    /**
     * open the html5 fragment for this activity
     */
    private void launchHtml5(boolean pangoWebItem) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Html5Fragment html5Fragment = Html5Fragment.newInstance(mUrl, pangoWebItem, new Html5Fragment.IHtml5() {

            @Override
            public void onDone(boolean returnToPreviousScreen, int linkId) {

                // finish self
                finish();
            }
        });
        ft.replace(android.R.id.content, html5Fragment, "html5Frag");
        ft.addToBackStack("html5Frag");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // handle the action bar buttons
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public int getFragmentContainerLayout() {
        return 0;
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * re-creates the url by joining the env's "FastParkUrl" value with the last part of url
     *
     * @param url the push url, whose part after the host is appended to the prefix
     */
    private String createFastParkFromPushUrl(String url) {

        // get the fast-park url prefix from the strings provider
        String urlPrefix = StringsProvider.getInstance().getServerString("FastParkUrl");

        // get last parts from url
        String urlParams;
        try {
            int index = url.indexOf("/", 8);
            urlParams = url.substring(index + 1);
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();

            return urlPrefix;
        }

        // prepend url with the fast-park prefix
        urlPrefix += "/" + urlParams;

        return urlPrefix;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Html5ActivityClosedEvent event = new Html5ActivityClosedEvent();
        mBus.post(event);
        mBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsHtml5ActivityVisible = true;

        // dismiss the park-at-TLV notification
        PangoNotificationManager.cancelNotification(this, 1003);

        showTLVRemainderMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsHtml5ActivityVisible = false;
    }

    public void onEvent(ParkingAlarmEvent event) {
        PangoLogger.i("Pango", "ALARM Handling ParkingEndTimeEvent on Html5Activity");

        if (event.isTLVParkingEnding() && mIsHtml5ActivityVisible) {

            showTLVRemainderMessage();
        }
    }
}
