/*
 * Shows one page of the tutorial, chosen by the page number stored in its arguments. Pages 0 to 2
 * only inflate a layout. Page 3 also wires a checkbox that turns the intro off for later launches
 * and a start button. The checkbox starts from the same ShowIntro decision that
 * ScreenSlideActivity makes. When the config marks ShowIntro as persistent, the checkbox writes
 * the preference the activity reads on later launches. The button swaps itself for a loading text
 * and opens MainActivity, which ends the tutorial.
 */
package com.fenronor.spotter.tutorial;

import fenronor.spotter.com.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenronor.spotter.MainActivity;
import com.fenronor.spotter.util.AppConfig;

public class ScreenSlidePageFragment extends Fragment {
    /**
     * Argument key for the page number, read back in onCreate.
     */
    public static final String ARG_PAGE = "page";

    private int mPageNumber;

    /**
     * Stores the page number in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, unlike a constructor parameter.
     */
    public static ScreenSlidePageFragment create(int pageNumber) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor when it recreates the fragment; the page
     * then comes from the arguments.
     */
    public ScreenSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through create; without arguments getArguments returns null and
        // this line throws.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    	ViewGroup rootView = null;
        // A page number outside 0 to 3 leaves rootView null, so the fragment shows no view.
        switch(mPageNumber) {
        case 0:
            // Inflate the layout resource that'll be returned
            rootView = (ViewGroup) inflater.inflate(
                    	R.layout.fragment_section_parking, container, false);
            break;
        case 1:
            // Inflate the layout resource that'll be returned
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_section_street_parking, container, false);
            break;
        case 2:
            // Inflate the layout resource that'll be returned
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_section_parkinglots, container, false);
            break;
        case 3:
            // Inflate the layout resource that'll be returned
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_section_done, container, false);

            final CheckBox cb = (CheckBox) rootView.findViewById(R.id.checkBoxIntro);
            final Button button = (Button) rootView.findViewById(R.id.imageButtonStart);
            final TextView loadingText = (TextView) rootView.findViewById(R.id.textViewLoading);

            // Repeats the activity's rule: the config value, with the stored preference taking its
            // place when ShowIntro is persistent.
            boolean showIntro = false;
            final AppConfig appConfig = AppConfig.loadConfiguration(getActivity().getApplicationContext());
            final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            if (appConfig.getFeature("Intro").exists()) {
                boolean enabled = Boolean.parseBoolean(appConfig.getFeature("Intro").getFunction("ShowIntro").getValue());
                if (appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
                    showIntro = mPreferences.getBoolean("ShowIntro", enabled);
                }
                else {
                    showIntro = enabled;
                }
            }
            // A checked box means "don't show again", so if the intro is on, for example, the box
            // starts unchecked.
            cb.setChecked(!showIntro);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If ShowIntro is not persistent, clicking changes only the box and nothing is
                    // saved.
                    if (appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
                        if (((CheckBox)v).isChecked()) {
                            // commit writes synchronously, so the choice is stored before the
                            // start button can finish the activity.
                            mPreferences.edit().putBoolean("ShowIntro", false).commit();
                        }
                        else {
                            mPreferences.edit().putBoolean("ShowIntro", true).commit();
                        }
                    }
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading text replaces the button at once, giving feedback while
                    // MainActivity starts.
                    button.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    getView().invalidate();
                    Intent returnIntent = new Intent(getActivity(), MainActivity.class);
                    // REORDER_TO_FRONT brings a MainActivity already in the task to the front
                    // instead of stacking a new one.
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(returnIntent);
                    // Finishing the host activity means Back from MainActivity does not return to
                    // the tutorial.
                    getActivity().finish();

                }
            });
        default:
            break;
        }

         
        return rootView;
    }

    /**
     * Returns the page number read from the arguments in onCreate.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

}
