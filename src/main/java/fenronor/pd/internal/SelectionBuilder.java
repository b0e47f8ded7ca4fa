package fenronor.pd.internal;

import java.util.Set;

/**
 * A selection of profile rows by place key, with the keys as arguments.
 */
public class SelectionBuilder {

    public final String selection;
    public final String[] args;

    private SelectionBuilder(String selection, String[] args) {
        this.selection = selection;
        this.args = args;
    }

    public static SelectionBuilder forKeys(Set<String> keys) {
        StringBuilder selection = new StringBuilder(ProfileRow.COLUMN_KEY).append(" IN (");
        for (int i = 0; i < keys.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        return new SelectionBuilder(selection.toString(), keys.toArray(new String[0]));
    }
}
