package com.lorvivel.wtf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.core.attributes.InvalidUserAttributeException;
import com.lorvivel.core.attributes.StringAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A picker whose choices the search box filters. The choice picked is sent to the server as a user
 * attribute, and the screen returns.
 */
public abstract class SearchablePickerFragment extends PickerFragment {

    private final List<String> choices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The choices, in the order they show. */
    protected abstract List<String> loadChoices(Context context, Bundle args);

    /** The name of the user attribute the choice is sent as. */
    protected abstract String getAttributeName(Bundle args);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        choices.clear();
        choices.addAll(loadChoices(requireContext(), args));
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>(choices));
        setListAdapter(adapter);
    }

    /** Shows the choices that hold the text, ignoring case. */
    public void filter(String text) {
        String wanted = text.toLowerCase(Locale.getDefault());
        adapter.clear();
        for (String choice : choices) {
            if (choice.toLowerCase(Locale.getDefault()).contains(wanted)) {
                adapter.add(choice);
            }
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        String choice = adapter.getItem(position);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        StringAttribute attribute = new StringAttribute();
        try {
            attribute.set(getAttributeName(args), choice);
            AttributeWriter.save(requireContext(), attribute);
            picked = true;
        } catch (InvalidUserAttributeException e) {
            Logger.logExceptionWithContext(requireContext(), Logger.Level.ERROR, Logger.Category.DATA, "SearchablePickerFragment", "onListItemClick()", e);
        }
        requireActivity().onBackPressed();
    }
}
