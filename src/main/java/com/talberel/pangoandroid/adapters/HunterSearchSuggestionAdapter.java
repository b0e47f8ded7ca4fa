/*
 * Shows place-search predictions in a recycler view with the query text bolded in each. A fixed
 * "search around me" row always comes last, and it is the only row when there are no predictions.
 * Taps on a prediction row or on the last row are forwarded to SearchSuggstionListener. setQuery
 * only stores the text used for bolding, which takes effect on the next bind.
 */
package com.talberel.pangoandroid.adapters;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.ServerStringsConstants;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.Prediction;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HunterSearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * Held by reference: setPredictions clears and refills the same list object that was passed to
	 * the constructor.
	 */
	private List<Prediction> predictions;
	private SearchSuggstionListener suggestionListener;
	private String query = "";
	private final StringsProvider stringsProvider;

	public HunterSearchSuggestionAdapter(List<Prediction> predictions, SearchSuggstionListener suggestionListener, StringsProvider stringsProvider) {
		this.predictions = predictions;
		this.suggestionListener = suggestionListener;
		this.stringsProvider = stringsProvider;
	}

	public void setPredictions(List<Prediction> predictions) {
		this.predictions.clear();
		this.predictions.addAll(predictions);
		notifyDataSetChanged();
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public int getItemCount() {
		// The extra row is the search-around-me item; for example, 4 predictions give 5 rows, with
		// positions 0 to 3 for predictions and 4 for the fixed row.
		if (predictions.size() == 0) {
			return 1;
		}
		return predictions.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks prediction rows and type 2 the fixed last row; an empty list yields only
		// type 2.
		if (predictions.size() == 0) {
			return 2;
		}
		if (position < predictions.size()) {
			return 1;
		}
		return 2;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);
		// The type 2 row needs no binding because its label is set once in its holder's
		// constructor.
		if (viewType == 1) {
			Prediction prediction = predictions.get(position);
			((SuggestionViewHolder) viewHolder).bindPrediction(prediction);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_suggestion_item, parent, false);
			return new SuggestionViewHolder(itemView);
		}
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_around_me_item, parent, false);
		return new SearchAroundMeViewHolder(itemView);
	}

	class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView suggestionTextView;

		SuggestionViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			suggestionTextView = itemView.findViewById(R.id.suggestion_text_view);
		}

		// Bolds every occurrence of the query in the description
		private void bindPrediction(Prediction prediction) {
			// Pattern.quote makes the query literal, so characters such as '.' or '(' in the typed
			// text match only themselves. Matching is case-sensitive.
			Pattern pattern = Pattern.compile(Pattern.quote(query));
			Matcher matcher = pattern.matcher(prediction.getDescription());
			Spannable spannable = new SpannableStringBuilder(prediction.getDescription());
			while (matcher.find()) {
				CharacterStyle span = new StyleSpan(Typeface.BOLD);
				spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			suggestionTextView.setText(spannable);

		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// Taps are ignored when the position is negative (no longer bound).
			if (position >= 0) {
				Prediction prediction = predictions.get(position);
				suggestionListener.onPredictionSelected(prediction);
			}
		}
	}

	class SearchAroundMeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView searchAroundMeTextView;

		SearchAroundMeViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			searchAroundMeTextView = itemView.findViewById(R.id.search_around_me_text_view);
			// The label is set once here, since this row carries no per-position data.
			searchAroundMeTextView.setText(stringsProvider.getString(ServerStringsConstants.SEARCH_AROUND_ME));
		}

		@Override
		public void onClick(View v) {
			suggestionListener.onSearchAroundMe();
		}
	}

	public interface SearchSuggstionListener {
		void onPredictionSelected(Prediction prediction);

		void onSearchAroundMe();
	}
}
