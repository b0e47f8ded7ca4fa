/*
 * Lets the user choose an address by typing with Places autocomplete suggestions or by speaking,
 * and returns the chosen text to the caller as an activity result. onCreate builds a
 * GoogleApiClient for the geo data API, hands it to the autocomplete adapter, wires the clear, mic
 * and search buttons, and prefills the field from the ADDR_INPUT extra. Picking a suggestion or
 * tapping search calls returnSearch. returnSearch stores the text in the address database, returns
 * it under ADDR_INPUT with RESULT_OK and finishes. Back and the toolbar home button finish with
 * RESULT_CANCELED, and returnClose finishes with RESULT_CLOSED.
 */
package com.fenronor.spotter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import fenronor.spotter.com.R;

import com.fenronor.spotter.util.STT;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener to
 * report connection failures to.
 */
public class SearchActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static final String VOICE = "VOICE_INPUT";
    public static final String HISTORY = "HISTORY_ITEM";
    /**
     * One key serves two directions: onCreate reads the prefill text under it, and returnSearch
     * puts the chosen address under it in the result intent.
     */
    public static final String ADDR_INPUT = "ADDR_INPUT";

    /**
     * A custom result code that differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller
     * can tell returnClose apart from a cancel.
     */
    public static final int RESULT_CLOSED = 999;
    private static final String TAG = "SearchActivity";
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Passed to the adapter as the query bounds; LatLngBounds takes the southwest corner first and
     * the northeast corner second.
     */
    public static final LatLngBounds SEARCH_BOUNDS = new LatLngBounds(
            new LatLng(29.4906460, 33.3328050), new LatLng(34.2673870, 35.8962440));

    // Country names passed to the adapter for filtering the autocomplete results.
    private static final String[] COUNTRY_FILTER = {"israel", "ישראל", "إسرائيل", "Израиль"};

    private AutoCompleteTextView mAutocompleteView;
    private TextView mPlaceDetailsText;
    private TextView mPlaceDetailsAttribution;

    private PlaceAutocompleteAdapter mAdapter;

    private ImageView micB;
    private ImageView deleteB;

    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes unresolved failures to onConnectionFailed; the client must exist before the
        // adapter below is built with it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0 /* clientId */, this)
                .addApi(Places.GEO_DATA_API)
                .build();

        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);

        new AutocompleteFilter.Builder().setTypeFilter(2).build();

        // The final argument is null, so no AutocompleteFilter reaches the adapter; the country
        // names go in through setContries instead.
        mAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient, SEARCH_BOUNDS, null);
        mAdapter.setContries(COUNTRY_FILTER);
        mAutocompleteView.setAdapter(mAdapter);

        deleteB = (ImageView) findViewById(R.id.deleteImg);
        deleteB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the TextWatcher, which hides the button on its
                // own, so the explicit call only repeats that result.
                mAutocompleteView.setText("");
                deleteB.setVisibility(View.INVISIBLE);
            }
        });

        micB = (ImageView) findViewById(R.id.micImg);
        micB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts speech input; onActivityResult later copies a recognizer result for
                // request code 707 into the field.
                STT.promptSpeechInput(SearchActivity.this);
            }
        });

        mAutocompleteView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button in step with the field, because setText fires this
                // watcher too: typing, clearing, prefilling and speech results all update it.
                if (!s.toString().equals("")) {
                    deleteB.setVisibility(View.VISIBLE);
                } else {
                    deleteB.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        ImageView search = (ImageView) findViewById(R.id.imageSearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least two characters, so an empty or one-letter field is ignored and
                // the activity stays open.
                if (mAutocompleteView.getText() != null && mAutocompleteView.getText().length() > 1)
                    returnSearch();
            }
        });

        // Prefill the search field from the extras.
        Bundle extras = getIntent().getExtras();
        // Extras can be absent; a null or empty ADDR_INPUT leaves the field blank and the clear
        // button hidden.
        if (extras != null) {
            String userInput = extras.getString(ADDR_INPUT);
            if (userInput != null && userInput.length() > 0) {
                mAutocompleteView.setText(userInput);
                deleteB.setVisibility(View.VISIBLE);
            }
        }

        // The offset is in pixels and pushes the suggestion dropdown 2 pixels below the field.
        mAutocompleteView.setDropDownVerticalOffset(2);
        // The handler opened here is closed inside returnSearch just before the activity finishes,
        // and nothing in this class opens it again.
        db = new DatabaseHandler(this);

        SearchLayout.setSearchActivity(this);
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < mAdapter.getCount()) {
                final AutocompletePrediction item = mAdapter.getItem(position);
                final String placeId = item.getPlaceId();
                final CharSequence primaryText = item.getPrimaryText(null);
                final CharSequence fullText = item.getFullText(null);

                // Rebuilds the field from the clicked row's text1 and text2 views joined by a
                // space. For example, rows reading "Main St" and "Springfield" give "Main St
                // Springfield", which is the exact string returnSearch stores and returns.
                mAutocompleteView.setText(((TextView) view.findViewById(R.id.text1)).getText() + " " + ((TextView) view
                        .findViewById(R.id.text2)).getText());

                // Return only when the selected text is longer than one character.
                if (mAutocompleteView.getText() != null && (mAutocompleteView.getText()
                        .length()) > 1) {
                    returnSearch();
                }
            }
        }
    };

    /**
     * Reads the address straight from the field, so each caller checks the length first. It
     * deletes whatever deleteAddress matches for that text and then adds the text again. It then
     * closes the database, sets the result, hides the keyboard and finishes.
     */
    private void returnSearch() {
        String addrText = mAutocompleteView.getText().toString();

        db.deleteAddress(addrText);
        db.addAddress(new Address(addrText));
        db.close();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(ADDR_INPUT, addrText);
        // setResult has to run before finish for the caller to receive the address.
        setResult(RESULT_OK, returnIntent);
        hideKeyboard(this);

        TextView searchUpdateText = (TextView) findViewById(R.id.searchUpdate);
        searchUpdateText.setVisibility(View.VISIBLE);
        String text = searchUpdateText.getText().toString();
        finish();
    }

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("SearchActivity", "Place query did not complete. Error: " + places
                        .getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);

            // Display the third party attributions if set.
            final CharSequence thirdPartyAttribution = places.getAttributions();
            if (thirdPartyAttribution == null) {
                mPlaceDetailsAttribution.setVisibility(View.GONE);
            } else {
                mPlaceDetailsAttribution.setVisibility(View.VISIBLE);
                mPlaceDetailsAttribution.setText(Html.fromHtml(thirdPartyAttribution.toString()));
            }
            places.release();
        }
    };

    /**
     * Only logs the error code; the activity keeps running.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RecognizerIntent lists its results from most to least likely, so the first entry is
            // the one placed in the field; a cancelled or empty reply changes nothing.
            case 707: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mAutocompleteView.setText(result.get(0));
                    deleteB.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button cancels the search.
        boolean handled;
        switch (item.getItemId()) {
            // The Up arrow cancels rather than navigating, giving the caller the same
            // RESULT_CANCELED as the back key.
            case android.R.id.home:
                returnCancle();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Routed through returnCancle so the soft keyboard is hidden before the activity finishes.
        returnCancle();
    }

    /**
     * Sends an intent with no extras, so the caller finds no ADDR_INPUT value.
     */
    public void returnCancle() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        hideKeyboard(this);
        finish();
    }

    /**
     * Finishes the activity with {@link #RESULT_CLOSED}.
     */
    public void returnClose() {
        // Unlike returnCancle, this path does not hide the keyboard before finishing.
        Intent returnIntent = new Intent();
        setResult(RESULT_CLOSED, returnIntent);
        finish();
    }

    /**
     * Hide keyboard.
     *
     * @param activity
     *         current activity.
     */
    private static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is created so that getWindowToken is never called on
        // null.
        if (view == null)
            view = new View(activity);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
