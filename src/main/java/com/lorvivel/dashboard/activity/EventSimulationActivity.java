/*
 * Lists the stored event definitions sorted by name and lets a tap fire a simulated event for the
 * chosen one. onCreate loads all definitions from the local table, sorts them in place so that
 * null or unnamed entries come last, and binds them to a list. A tapped definition is copied into
 * a new EventRecord stamped with the current time in seconds and handed to LocationStore.
 */
package com.lorvivel.dashboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvivel.android.database.EventDefinitionsTable;
import com.lorvivel.android.utils.EventDefinitionAdapter;
import com.lorvivel.android.utils.LocationStore;
import com.lorvivel.sdk.object.EventDefinition;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventSimulationActivity extends Activity {

    protected ListView eventsList;
    protected ArrayList<EventDefinition> events;
    protected EventDefinitionAdapter adapter;

    /**
     * Null entries and entries with empty names count as equal to each other and come after every
     * named entry; named entries sort by String.compareTo, so 'Zoo' comes before 'apple'.
     */
    private Comparator<EventDefinition> comparator = new Comparator<EventDefinition>() {
        @Override
        public int compare(EventDefinition lhs, EventDefinition rhs) {

            if ((lhs == null) || (TextUtils.isEmpty(lhs.mName))) {
                return ((rhs == null) || (TextUtils.isEmpty(rhs.mName))) ? 0 : 1;
            }

            if ((rhs == null) || (TextUtils.isEmpty(rhs.mName))) {
                return -1;
            }

            return lhs.mName.compareTo(rhs.mName);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lorvivel_sdk_activity_event_simulation);
        eventsList = (ListView)findViewById(R.id.events_list);
        events = EventDefinitionsTable.getInstance().getAll(this);
        adapter = new EventDefinitionAdapter(this, events);
        // Sorts the same list object that onItemClick indexes by position.
        Collections.sort(events, comparator);
        eventsList.setAdapter(adapter);
        eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventDefinition event = events.get(position);
                EventRecord simulatedEvent = new EventRecord();
                simulatedEvent.setCode(event.mCode);
                simulatedEvent.setName(event.mName);
                // The time is stored in whole seconds, so 1700000000123 ms becomes 1700000000.
                simulatedEvent.setTimestamp(System.currentTimeMillis()/1000);
                Log.i(this.getClass().getSimpleName(), "Simulation event : " + event.mDisplayName);
                LocationStore.getInstance(EventSimulationActivity.this).addEvent(simulatedEvent, true);
            }
        });
    }



}
