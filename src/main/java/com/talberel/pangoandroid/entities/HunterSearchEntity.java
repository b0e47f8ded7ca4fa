/*
 * Holds one step of a place-search screen as a snapshot of text, a suggestion list and a
 * SearchState tag, with no setters. Callers never construct it directly. Each static factory fixes
 * the state and decides which of the other two slots carries data, so a consumer reads
 * getSearchState first and then the matching getter. Only setSuggestion fills the list, and it
 * always pairs that list with empty text.
 */
package com.talberel.pangoandroid.entities;

import java.util.ArrayList;
import java.util.List;

public class HunterSearchEntity {

    /**
     * Tags what triggered a snapshot, and so decides whether getSearchText holds a query, a place
     * id, the around-me value, or nothing.
     */
    public enum SearchState {
        REGULAR,
        QUERY_START,
        SEARCH_CLICK,
        SEARCH_BACK_CLICK,
        SEARCH_CLEAR_CLICK,
        SEARCH_CLEAR_TEXT,
        SUGGESTION_CLICK,
        SUGGESTION_BACK_FROM_API,
        PLACE_BACK_FROM_API,
        SEARCH_PARKING_LOTS_AROUND_ME
    }

    private String mSearchText;
    private List<Prediction> mSuggestionList;
    private SearchState mSearchState;

    public static HunterSearchEntity clearSearch(String clearText) {
        return new HunterSearchEntity(clearText, new ArrayList<>(), SearchState.SEARCH_CLEAR_TEXT);
    }

    public static HunterSearchEntity init() {
        return new HunterSearchEntity("", new ArrayList<>(), SearchState.REGULAR);
    }

    public static HunterSearchEntity queryStart(String query) {
        return new HunterSearchEntity(query, new ArrayList<>(), SearchState.QUERY_START);
    }

    public static HunterSearchEntity searchBackClick() {
        return new HunterSearchEntity("", new ArrayList<>(), SearchState.SEARCH_BACK_CLICK);
    }

    public static HunterSearchEntity searchClearClick() {
        return new HunterSearchEntity("", new ArrayList<>(), SearchState.SEARCH_CLEAR_CLICK);
    }

    public static HunterSearchEntity searchClick() {
        return new HunterSearchEntity("", new ArrayList<>(), SearchState.SEARCH_CLICK);
    }

    /**
     * The place id travels in the search-text slot, so consumers must read getSearchText when the
     * state is PLACE_BACK_FROM_API.
     */
    public static HunterSearchEntity setPlace(String placeId) {
        return new HunterSearchEntity(placeId, new ArrayList<>(), SearchState.PLACE_BACK_FROM_API);
    }

    public static HunterSearchEntity setSearchParkingLotAroundMe(String openMap) {
        return new HunterSearchEntity(openMap, new ArrayList<>(), SearchState.SEARCH_PARKING_LOTS_AROUND_ME);
    }

    /**
     * Stores the caller's list reference as given. Later changes to that list show through
     * getSuggestionList.
     */
    public static HunterSearchEntity setSuggestion(List<Prediction> suggestionList) {
        return new HunterSearchEntity("", suggestionList, SearchState.SUGGESTION_BACK_FROM_API);
    }

    public static HunterSearchEntity suggestionClick(String searchText) {
        return new HunterSearchEntity(searchText, new ArrayList<>(), SearchState.SUGGESTION_CLICK);
    }

    private HunterSearchEntity(String searchText, List<Prediction> suggestionList, SearchState searchState) {
        this.mSearchText = searchText;
        this.mSuggestionList = suggestionList;
        this.mSearchState = searchState;
    }

    public SearchState getSearchState() {
        return mSearchState;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public List<Prediction> getSuggestionList() {
        return mSuggestionList;
    }
}
