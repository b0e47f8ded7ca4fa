package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.SupportedLanguage;

import java.util.List;

/** The login screen's language list: one row per language the server supports, the current one in bold. */
public class LanguagesAdapter extends BaseAdapter {

    /** A row: the language and whether it is the current one. */
    public static class UiItem {
        private final SupportedLanguage language;
        private final boolean selected;

        public UiItem(SupportedLanguage language, boolean selected) {
            this.language = language;
            this.selected = selected;
        }

        public SupportedLanguage getLanguage() {
            return language;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    private final Context context;
    private final List<UiItem> items;

    public LanguagesAdapter(Context context, List<UiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_language, parent, false);
        TextView text = view.findViewById(R.id.language_name);
        UiItem item = items.get(position);
        text.setText(item.getLanguage().getDisplayText());
        text.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
