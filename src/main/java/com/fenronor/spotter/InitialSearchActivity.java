package com.fenronor.spotter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronor.spotter.util.STT;

import java.util.ArrayList;
import java.util.List;

import fenronor.spotter.com.R;

/**
 * The first search screen: the search history, a field that opens the address search
 * ({@link SearchActivity}) and a voice search. It answers the map screen with the chosen address
 * in {@link SearchActivity#ADDR_INPUT}, marked as {@link SearchActivity#HISTORY} or
 * {@link SearchActivity#VOICE} where it came from there.
 */
public class InitialSearchActivity extends Activity {

	private static final int SEARCH = 1;

	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial_search);

		db = new DatabaseHandler(this);
		final List<String> history = new ArrayList<String>();
		for (Address address : db.getAllAddresses()) {
			history.add(address.getAddress());
		}
		ListView list = (ListView) findViewById(R.id.history_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.fenronor_list_item, history));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnAddress(history.get(position), SearchActivity.HISTORY);
			}
		});

		TextView field = (TextView) findViewById(R.id.search_field);
		CharSequence input = getIntent().getCharSequenceExtra(SearchActivity.ADDR_INPUT);
		if (input != null) {
			field.setText(input);
		}
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InitialSearchActivity.this, SearchActivity.class);
				intent.putExtra(SearchActivity.ADDR_INPUT, ((TextView) v).getText().toString());
				startActivityForResult(intent, SEARCH);
			}
		});
		findViewById(R.id.search_mic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				STT.promptSpeechInput(InitialSearchActivity.this);
			}
		});
	}

	private void returnAddress(String address, String kind) {
		Intent data = new Intent();
		data.putExtra(SearchActivity.ADDR_INPUT, address);
		if (kind != null) {
			data.putExtra(kind, true);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEARCH) {
			if (resultCode == RESULT_OK && data != null) {
				returnAddress(data.getStringExtra(SearchActivity.ADDR_INPUT), null);
			} else if (resultCode == SearchActivity.RESULT_CLOSED) {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (requestCode == STT.REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && data != null) {
			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (result != null && !result.isEmpty()) {
				returnAddress(result.get(0), SearchActivity.VOICE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
