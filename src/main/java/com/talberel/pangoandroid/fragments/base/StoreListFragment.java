/*
 * Shows a searchable list of store items and turns clicks on a filtered list into indexes in the
 * full list. onCreateView inflates the subclass layout and finds the search view and list.
 * setListAdapter must follow it to attach the adapter, item clicks and live filtering. An item
 * click resolves the clicked row to its index in the unfiltered items and hands it to
 * showDetailsFragment. Search open and close events go to the subclass through
 * handleSearchStateChanged. Back presses pop this fragment's child back stack.
 */
package com.talberel.pangoandroid.fragments.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.adapters.StoreItemAdapter;
import com.talberel.pangoandroid.entities.StoreItem;
import com.talberel.pangoandroid.fragments.CarWashListFragment;

import java.util.List;

public abstract class StoreListFragment extends StoreBaseFragment {

	protected ViewGroup mRoot;
	private SearchView mSearchView;
	private ListView mList;
	private TextView mEmptyTextView;
	private CharSequence mEmptyText;
	private ArrayAdapter<? extends StoreItem> mAdapter;
	private List<? extends StoreItem> mOriginalItems;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(this.getLayoutId(), null);
		mSearchView = (SearchView) mRoot.findViewById(getListSearchViewId());
		// Keeps the search field expanded instead of collapsed to an icon.
		mSearchView.setIconifiedByDefault(false);
		initSearchView();
		mList = (ListView) mRoot.findViewById(android.R.id.list);

		return mRoot;
	}

	public void setListAdapter(
			ArrayAdapter<? extends StoreItem> storeItemAdapter,
			final List<? extends StoreItem> listItems) {
		// Keeps the unfiltered list so positions in a filtered view can be converted back to
		// full-list indexes.
		mOriginalItems = listItems;
		mAdapter = storeItemAdapter;
		mList.setAdapter(mAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StoreListFragment.this.onListItemClick(parent, view, position,
						id);
				
				if ((Object) StoreListFragment.this instanceof CarWashListFragment) {
					Track.userAction(StoreListFragment.this.getActivity(),
							R.string.ga_Show_Shtifomat_info,
							R.string.ga_fragment_carwash_list);
				}		
				
			}
		});
		
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Hides the keyboard on submit. Returning false leaves the submit to SearchView's
				// default handling.
				new Utils().hideKeyboard(getActivity());
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String query) {
				// Both branches pass the query to the adapter filter, and an empty query clears
				// the filtering. Returning true marks the change as handled.
				if (query.equals("")) {
					mAdapter.getFilter().filter("");
				} else {
					mAdapter.getFilter().filter(query);
				}
				return true;
			}
		});

	}

	public ArrayAdapter<? extends StoreItem> getListAdapter() {
		return mAdapter;
	}

	public void onListItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The adapter position points into the current, possibly filtered, contents. For example,
		// with full items [A, B, C] and a filter showing only [C], position 0 gives C and indexOf
		// returns 2. indexOf uses equals, returns the first match for duplicates and returns -1
		// when the item is absent.
		StoreItem item = ((StoreItemAdapter) mAdapter)
				.getItemAtPosition(position);
		// the parent may be a "reduced" list, so we need to
		// pass on the item's index from the full set, so that
		// it will be displayed correctly.
		int origPos = this.mOriginalItems.indexOf(item);

		showDetailsFragment(origPos);
	}
	
	
	// Returns the item's index in the full set instead of showing the details directly.
	public int onGasListItemClick(int origPos) {
		StoreItem item = ((StoreItemAdapter) mAdapter).getItemAtPosition(origPos);
		// the parent may be a "reduced" list, (filtered) so we need to 
		// pass on the item's index from the full set, so that 
		// it will be displayed correctly.
		return this.mOriginalItems.indexOf(item);
	}

	public void setSelection(int position) {
		mList.setSelection(position);
	}

	public int getSelectedItemPosition() {
		return mList.getSelectedItemPosition();
	}

	public long getSelectedItemId() {
		return mList.getSelectedItemId();
	}

	public ListView getListView() {
		return mList;
	}

	/**
	 * Does nothing before an adapter is set. The fade-in animation runs only while attached to an
	 * activity.
	 */
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			if (this.getActivity() != null) {
				Animation hyperspaceJump = AnimationUtils.loadAnimation(
						getActivity(), R.anim.fragment_fade_in);
				mList.startAnimation(hyperspaceJump);
			}
		}
	}

	/**
	 * The layout must contain a view with the framework empty id, otherwise this throws. The empty
	 * view is attached to the list only on the first call; later calls just change its text.
	 */
	public void setEmptyText(CharSequence text) {
		mEmptyTextView = (TextView) mRoot.findViewById(android.R.id.empty);
		if (mEmptyTextView == null)
			throw new IllegalStateException(
					"Can't be used with a custom content view");
		this.mEmptyTextView.setText(text);
		if (mEmptyText == null) {
			mList.setEmptyView(this.mEmptyTextView);
		}
		this.mEmptyText = text;
	}

	/**
	 * A null view is ignored, leaving any current empty view in place.
	 */
	public void setEmptyView(View view) {
		if (view != null) {
			mList.setEmptyView(view);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int[] getClickableElements() {
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		return mRoot;
	}
	
	/**
	 * Returns true when a child back-stack entry was popped, and false when the stack is empty or
	 * the manager is destroyed.
	 */
	@Override
	public boolean onBackPressed() {
		FragmentManager childFM = getChildFragmentManager();
		if (!childFM.isDestroyed() && childFM.getBackStackEntryCount() > 0) {
			childFM.popBackStack();
			return true;
		} 
		else {
			return false;
		}
	}
	
	private void initSearchView() {
		mSearchView.setQueryHint(getHintForSearch());
		mSearchView.setOnSearchClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleSearchStateChanged(true);
			}
		});
		
		// Returning false lets SearchView go on with its default close behaviour after the
		// subclass is notified.
		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				handleSearchStateChanged(false);
				return false;
			}
		});
	}
	
	public abstract int getListSearchViewId();
	
	public abstract String getHintForSearch();
	
	
	public abstract void handleSearchStateChanged(boolean enableSearch);
}
