/*
 * Hosts one picker fragment chosen from the intent's selection extra, lets the toolbar search
 * filter it, and broadcasts the picker's result when the user backs out. onCreate checks the
 * intent and calls showFragment, which asks selectFragment for a fragment, copies the caller's
 * extras into its arguments, commits it and takes the toolbar title from it. onCreateOptionsMenu
 * wires the SearchView to onQueryTextChange, which forwards changed text to the fragment's filter.
 * pickerFragment is set by showFragment and then read by the back, search and permission
 * callbacks.
 */
package com.lorvivel.dashboard.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.utils.AnalyticsTracker;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.PickerFragment;
import com.lorvivel.wtf.PlacesPickerFragment;
import com.lorvivel.wtf.SearchablePickerFragment;
import com.lorvivel.wtf.ServicesPickerFragment;

public class PickersActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, Toolbar.OnMenuItemClickListener {

    /**
     * Set only when the search item is shown; stays null for the pickers that hide search.
     */
    private SearchView searchView;

    /**
     * The single fragment shown in content_frame; it supplies the title, the result sent on back,
     * the filter target and permission results.
     */
    protected PickerFragment pickerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorvivel_sdk_pickers_activity);
        Intent intent = getIntent();
        // Without the selection extra no picker can be chosen, so the activity logs and finishes
        // before the toolbar or fragment is set up.
        if (intent == null || !intent.hasExtra("com.lorvivel.android.PICKERS_SELECTION")) {
            Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.EXCEPTION, "PickersActivity", "onCreate()", "Malformed Intent");
            finish();


        } else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            // Toolbar menu clicks go to onMenuItemClick, which opens search.
            toolbar.setOnMenuItemClickListener(this);
            showFragment();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.getInstance().trackScreen(this, "Pickers and Missing Data Flow");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A missing selection falls back to None, which is not one of the three hiding cases, so
        // the search item stays visible.
        int selection = getIntent().getExtras().getInt("com.lorvivel.android.PICKERS_SELECTION", Consts.PickersSelection.None.ordinal());

        getMenuInflater().inflate(R.menu.lorvivel_sdk_picker_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        // For Date, Time and Name selections the search item is hidden and no query listener is
        // attached, so onQueryTextChange is never called for them.
        if (selection == Consts.PickersSelection.Date.ordinal() || selection == Consts.PickersSelection.Time.ordinal() || selection == Consts.PickersSelection.Name.ordinal()) {
            item.setVisible(false);

        } else {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            if (item != null) {
                searchView = (SearchView) item.getActionView();
            }
            if (searchView != null) {
                // The searchable configuration is looked up by this activity's own component name.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            searchView.setOnQueryTextListener(this/* this is SearchView.OnQueryTextListener */);
            ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
            // Replaces the SearchView's clear button image with the SDK's white clear icon.
            searchCloseIcon.setImageResource(R.drawable.lorvivel_sdk_ic_clear_white_24px);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //WORKAROUND FOR BUG 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        overridePendingTransition(R.anim.lorvivel_sdk_fade_in, R.anim.lorvivel_sdk_slide_down);
        // The result goes out as a broadcast with action ACTION_PICKERS rather than through
        // setResult, so receivers of that action get whatever getPickerResult returns, even if
        // nothing was picked.
        Intent resultIntent = new Intent("com.lorvivel.android.ACTION_PICKERS");
        resultIntent.putExtra("com.lorvivel.android.SDK_PICKER_RESULT", pickerFragment.getPickerResult());
        sendBroadcast(resultIntent);
        finish();

    }


    /**
     * These factories are protected so a subclass can supply other fragment classes for the Places
     * and Services selections.
     */
    protected PickerFragment createPlacesFragment() {
        return new PlacesPickerFragment();
    }
    protected PickerFragment createServicesFragment() {
        return new ServicesPickerFragment();
    }

    /**
     * Only Places and Services map to a fragment; any other value leaves pickerFragment as it was,
     * null on the first call. Example: selection equal to Date's ordinal matches neither branch,
     * so showFragment sees null and ends the flow.
     */
    public void selectFragment()
    {
        int selection = getIntent().getExtras().getInt("com.lorvivel.android.PICKERS_SELECTION", Consts.PickersSelection.None.ordinal());
        if (selection == Consts.PickersSelection.Places.ordinal()) {
            pickerFragment = createPlacesFragment();
        } else if (selection == Consts.PickersSelection.Services.ordinal()) {
            pickerFragment = createServicesFragment();
        }
    }

    private void showFragment() {

        selectFragment();
        if (pickerFragment == null) {
            // Here the result extra is the boolean false, sent so listeners hear that the flow
            // ended without a picker.
            sendBroadcast(new Intent("com.lorvivel.android.ACTION_PICKERS").putExtra("com.lorvivel.android.SDK_PICKER_RESULT", false));
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Mode 2 is used when the intent, its extras or the mode extra is absent.
        int mode = 2;
        if ((getIntent() != null) && (getIntent().getExtras() != null) ){
            mode = getIntent().getExtras().getInt("com.lorvivel.android.EXTRA_MODE", 2);
        }

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("com.lorvivel.android.EXTRA_MODE", mode);
        // Each caller extra is copied under the same key; when missing, the cookie becomes None's
        // ordinal, show-edit becomes true and the strings and capability list become null.
        fragmentArgs.putString("com.lorvivel.android.EXTRA_DEFAULT_LABEL_VALUE", getIntent().getExtras().getString("com.lorvivel.android.EXTRA_DEFAULT_LABEL_VALUE"));
        fragmentArgs.putInt("com.lorvivel.android.PICKERS_COOKIE", getIntent().getExtras().getInt("com.lorvivel.android.PICKERS_COOKIE", Consts.PickersCookie.None.ordinal()));
        fragmentArgs.putBoolean("com.lorvivel.android.PICKERS_SHOW_EDIT", getIntent().getExtras().getBoolean("com.lorvivel.android.PICKERS_SHOW_EDIT", true));
        fragmentArgs.putString("com.lorvivel.android.EXTRA_APP_ID",  getIntent().getExtras().getString("com.lorvivel.android.EXTRA_APP_ID",null));
        fragmentArgs.putString("com.lorvivel.android.EXTRA_EVENT_NAME", getIntent().getExtras().getString("com.lorvivel.android.EXTRA_EVENT_NAME",null));
        fragmentArgs.putString("com.lorvivel.android.EXTRA_DEVICE_NAME", getIntent().getExtras().getString("com.lorvivel.android.EXTRA_DEVICE_NAME",null));
        fragmentArgs.putStringArrayList("com.lorvivel.android.EXTRA_CAPABILITIES", getIntent().getExtras().getStringArrayList("com.lorvivel.android.EXTRA_CAPABILITIES"));
        pickerFragment.setArguments(fragmentArgs);
        ft.replace(R.id.content_frame, pickerFragment);
        // The commit is allowed after state is saved, and executePendingTransactions runs it at
        // once so the fragment is attached before getTitle is read.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        getSupportActionBar().setTitle(pickerFragment.getTitle());
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle the menu item
        if (item.getItemId() == R.id.action_search) {
            // Starts the activity's search flow; returning true marks the click as handled.
            onSearchRequested();
            return true;
        }
        return false;
    }

    /**
     * Last text forwarded to the filter; it starts empty so an initial empty change is ignored.
     */
    CharSequence queryText = "";

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // happens while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String currText = queryText.toString();
        // A null query counts as empty, and unchanged text returns false without filtering.
        // Example: with queryText "ca", "ca" is ignored, while "cat" is passed to filter and
        // stored; the cast requires the fragment to be a SearchablePickerFragment.
        if (currText.equals(newText == null ? "" : newText)) {
            return false;
        }

        ((SearchablePickerFragment) pickerFragment).filter(!TextUtils.isEmpty(newText) ? newText : "");
        queryText = newText;
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Forward result to fragment
        pickerFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
