/*
 * Abstract base for the app's screen fragments. On creation it fetches the application and its
 * data manager, gives the view from the superclass a touch listener that consumes every touch, and
 * hides the keyboard. Subclasses list clickable view ids in getClickableElements and return a root
 * from getRootView, then call attachListeners so onClick receives those clicks.
 * onCreateOptionsMenu installs a shared custom action bar, keeps references to its logo, info,
 * panic and search-settings views, hides the optional ones, and sets the progress view from the
 * sticky application-state event. Helpers show info and OK dialogs and anchored toasts, and
 * resolve strings without needing an attached fragment.
 */
package com.talberel.pangoandroid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrino.ArrayUtils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.InfoViewerDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import de.greenrobot.event.EventBus;

public abstract class PangoFragment extends Fragment implements View.OnClickListener {
    protected PangoApp mApp;
    protected DataManager mDataManager;
    /**
     * The action-bar views below are looked up in onCreateOptionsMenu and stay null until it has
     * run.
     */
    protected ImageView mLogo;
    public TextView mPanicTextView;
    public View mPanicView;
    public View mInfoBtn;
    protected View mSearchSettingsBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity whose application is a PangoApp, or the cast throws.
        mApp = (PangoApp) getActivity().getApplication();
        mDataManager = mApp.getDataManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Returning true marks every touch on this view as handled, so it is not dispatched
        // further.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // catch all kind of touches
                return true;
            }
        });
        new Utils().hideKeyboard(getActivity());
        return v;
    }

    /** The screen's root, for attachListeners; null for a screen that attaches none. */
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * List here all the views you want to attach an onClickListener to
     * Make sure to handle each clickable view click in the implemented onClick so you won't confuse yourself later
     *
     * @return array to be run iteratively and set onClickListeners to.
     */
    protected int[] getClickableElements() {
        return null;
    }

    /**
     * Sets this fragment as click listener on every view listed by getClickableElements().
     * Does nothing if there are no clickable elements.
     */
    protected void attachListeners() {
        // No clickables for layout.
        int[] clickableElements = getClickableElements();
        // Screens whose list is empty return here before getRootView is consulted, so they may
        // keep its null default.
        if (ArrayUtils.isEmpty(clickableElements)) {
            return;
        }

        // A screen that lists clickables but keeps the null root fails at once with an exception
        // instead of silently attaching nothing.
        if (getRootView() == null) {
            throw new IllegalArgumentException("Layout was inflates but can't find root");
        }

        for (int resId : clickableElements) {
            // getRootView is called again for each id, so it must return the same view every time;
            // an id that is not found is logged and skipped, and the remaining ids still get the
            // listener.
            View view = getRootView().findViewById(resId);
            if (view != null) {
                view.setOnClickListener(this);
            } else {
                PangoLogger.e("Trying to set a litener on a null view");
            }
        }
    }

    /** A click on a view of getClickableElements(); nothing for a screen that lists none. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle inState) {

    }

    /**
     * Returns false by default; a subclass may return true to report the press as handled.
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether the screen is in front (resumed), so its fragment transactions may be committed. */
    public boolean isActive() {
        return isResumed();
    }

    @Override
    public void onResume() {
        // Restores mApp if it is unset, before the superclass resume, so getStringSafely and
        // subclasses can rely on it afterwards.
        if (mApp == null) {
            mApp = (PangoApp) getActivity().getApplication();
        }
        super.onResume();
    }

    /** Sets up the screen's toolbar (a screen with one calls it as it builds its view); nothing for a screen without one. */
    public void initToolBar() {
    }

    /** Whether the screen reports its analytics name when it starts: when it has one. */
    public boolean shouldReportGAScreenName() {
        // An id of zero or below means the screen has no analytics name; for example, 0 gives
        // false, so onStart skips tracking.
        return getGoogleAnalyticsName() > 0;
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after the superclass start, once for each time the screen starts.
        if (shouldReportGAScreenName()) {
            Track.View(this);
        }
    }

    /**
     * Used by all fragments for any info dialog viewer.
     *
     * @param urlOrPathToInfoFile -path on the html server or a full url
     * @param dialogTitleStringId -title to display
     * @param dialogTag           -dialog tag for future access
     */
    public void showInfoDialog(String urlOrPathToInfoFile, String dialogTitleStringId, String dialogTag) {
        // The path must not be null. Values of five characters or fewer are logged and dropped.
        // Longer ones that contain "http" anywhere are used as full URLs, and the rest are
        // appended to the current HTML server base. For example, "about.html" (10 characters, no
        // "http") becomes that base followed by "about.html".
        if (urlOrPathToInfoFile.length() > 5) {
            InfoViewerDialog dialog = InfoViewerDialog.newInstance(dialogTitleStringId,
                    urlOrPathToInfoFile.contains("http") ? urlOrPathToInfoFile : PangoUrlBuilder.getCurrentServerUrlForHtmls() + urlOrPathToInfoFile);
            // Shown through getFragmentManager, unlike showOkDialog, which uses the child fragment
            // manager.
            dialog.show(getFragmentManager(), dialogTag);
        } else {
            PangoLogger.e("url is too short. url=" + urlOrPathToInfoFile);
        }
    }

    public void showOkDialog(int msgId) {
        // Does nothing while the fragment is not added to an activity.
        if (isAdded()) {
            // The positive-action listener is empty, so pressing OK does no further work here.
            PangoDialog dialog = DialogUtils.getOkDialog(msgId, new SimpleAlertDialog.ISimpleAlertDialogListener() {
                @Override
                public void onPositiveAction(PangoDialog dialog) {
                    // do nothing
                }
            });
            dialog.show(getChildFragmentManager(), null);
        }
    }

    public void showOkDialog(String msg) {
        // Null messages are ignored as well as a detached fragment.
        if (isAdded() && msg != null) {
            PangoDialog dialog = DialogUtils.getOkDialog(msg,
                    new SimpleAlertDialog.ISimpleAlertDialogListener() {
                        @Override
                        public void onPositiveAction(PangoDialog dialog) {
                            // do nothing
                        }
                    });
            dialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.view_action_bar);

         mLogo = (ImageView)
                 ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                         findViewById(R.id.view_actionbar_logo);
        mLogo.setImageResource(R.drawable.bar_logo);
        mInfoBtn = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                findViewById(R.id.view_actionbar_info_btn);
        mPanicView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                findViewById(R.id.view_actionbar_panic_layout);
        mPanicTextView = (TextView)
                ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                        findViewById(R.id.view_actionbar_panic_txt);
        mSearchSettingsBtn = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                findViewById(R.id.view_actionbar_search_settings);
        final View menuBtn = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                findViewById(R.id.view_actionbar_drawer_btn);
        View progressBar =
                ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                        findViewById(R.id.view_actionbar_progress);
        // An ApplicationStateChange must already have been posted as sticky, because
        // getStickyEvent returns null when none exists.
        ApplicationStateChange appStateChangeEvent = EventBus.getDefault().
                getStickyEvent(ApplicationStateChange.class);
        // Idle hides the progress view and Indeterminate shows it; any other state leaves its
        // visibility as the layout set it.
        switch (appStateChangeEvent.getState()) {
            case Idle:
                progressBar.setVisibility(View.GONE);
                break;
            case Indeterminate:
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Hidden by default; a screen that needs one of these must make it visible after this
        // method has run.
        mInfoBtn.setVisibility(View.GONE);
        mPanicView.setVisibility(View.GONE);
        mSearchSettingsBtn.setVisibility(View.GONE);
        // A long press explains the button with a toast placed near it by showActionBarToast.
        menuBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showActionBarToast(view, getStringSafely(R.string.action_bar_drawer_menu));
                return true;
            }
        });

        mInfoBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showActionBarToast(view, getStringSafely(R.string.action_bar_info));
                return true;
            }
        });

        // Only a MainActivity host gets its action-bar divider and shadow shown.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBarBottomDividerAndShadow(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows the version name followed by the environment label and " env", for example the
     * version, a space, the staging label, then " env"; an environment outside the three cases
     * leaves only " env" after the version.
     */
    private void setVersionText() {
        TextView versionText = (TextView)
                ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().
                        findViewById(R.id.view_actionbar_app_version);
        versionText.setVisibility(View.VISIBLE);
        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionServerTo = "";
            switch (mDataManager.getServerEnvironment()) {
                case Production:
                    versionServerTo = getStringSafely(R.string.production_env);
                    break;
                case Staging:
                    versionServerTo = getStringSafely(R.string.staging_env);
                    break;
                case Testing:
                    versionServerTo = getStringSafely(R.string.integration_env);
                    break;
                default:
                    break;
            }
            versionServerTo = versionServerTo + " env";
            versionText.setText(pInfo.versionName + " " + versionServerTo);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the version view stays visible with whatever text it
            // already had.
            e.printStackTrace();
        }
    }

    public String getStringSafely(int resId) {
        // Prefers the application, which resolves strings even while detached, then the fragment's
        // own getString when it is added, and otherwise returns an empty string.
        return mApp != null ? mApp.getString(resId) : isAdded() ? getString(resId) : "";
    }

    protected void showActionBarToast(View anchor, String message) {
        if (message != null) {
            final int[] xy = new int[2];
            final Rect rect = new Rect();
            anchor.getLocationOnScreen(xy);
            anchor.getWindowVisibleDisplayFrame(rect);

            final Context context = getActivity();
            final int w = anchor.getWidth();
            final int h = anchor.getHeight();

            // Vertical centre of the anchor in screen coordinates.
            final int midy = xy[1] + h / 2;

            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

            // Compares that centre with the height of the visible window frame. For example, an
            // anchor at y=40 with h=48 gives midy 64, which is inside a tall frame, so the toast
            // uses TOP|RIGHT. Its x offset, screenWidth - x - w/2, puts the toast's right edge
            // under the anchor's centre, and the y offset h places it h pixels from the top. A
            // centre at or beyond the frame height centres the toast h pixels above the bottom.
            if (midy < rect.height()) {
                //top part of the screen
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - xy[0] - w / 2, h);
            } else {
                //bottom part
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, h);
            }

            toast.show();
        }
    }

    public void updateTextViewsWithStaticData() {

    }


    public void onOptionsItemSelected(int itemId) {
    }

    /**
     * String resource id of the screen's analytics name; zero or below means it has none.
     */
    public abstract int getGoogleAnalyticsName();


    /**
     * Returns the resolved name, or an empty string while there is no activity.
     */
    public String getGoogleAnalyticsNameString() {
        // only resolve the name when a valid resource id is set
        return getActivity() != null && getGoogleAnalyticsName() > 0 ?
                getStringSafely(getGoogleAnalyticsName()) : "";
    }
}
