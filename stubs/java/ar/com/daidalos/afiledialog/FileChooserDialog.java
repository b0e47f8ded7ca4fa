// Stand-in for the afiledialog file chooser (ar.com.daidalos.afiledialog), which no registry serves: only what the app calls.
package ar.com.daidalos.afiledialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dialog that lists a folder: its sub-folders ("name/", and ".." to go up) and the files whose
 * names match the filter. Picking a file tells the listeners; picking a folder opens it.
 */
public class FileChooserDialog extends Dialog {
    public interface OnFileSelectedListener {
        void onFileSelected(Dialog source, File file);

        /** a file to be created in the folder (not offered by this chooser) */
        void onFileSelected(Dialog source, File folder, String name);
    }

    private final List<OnFileSelectedListener> listeners = new CopyOnWriteArrayList<OnFileSelectedListener>();
    private final ListView list;
    private final List<File> entries = new ArrayList<File>();
    private String filter;
    private boolean showFullPath;
    private boolean showOnlySelectable;
    private boolean showHiddenFiles;
    private File folder;

    public FileChooserDialog(Context context) {
        super(context);
        list = new ListView(context);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picked = entries.get(position);
                if (picked.isDirectory()) {
                    loadFolder(picked.getPath());
                } else {
                    for (OnFileSelectedListener listener : listeners)
                        listener.onFileSelected(FileChooserDialog.this, picked);
                }
            }
        });
        setContentView(list);
    }

    /** a regular expression that the names of the files shown match */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setShowFullPath(boolean showFullPath) {
        this.showFullPath = showFullPath;
    }

    /** hides the files that the filter does not take (else they are listed, but not picked) */
    public void setShowOnlySelectable(boolean showOnlySelectable) {
        this.showOnlySelectable = showOnlySelectable;
    }

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        this.showHiddenFiles = showHiddenFiles;
    }

    public void addListener(OnFileSelectedListener listener) {
        listeners.add(listener);
    }

    public void loadFolder(String path) {
        folder = new File(path);
        entries.clear();
        List<String> names = new ArrayList<String>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (!showHiddenFiles && child.isHidden())
                    continue;
                boolean selectable = child.isDirectory() || filter == null || child.getName().matches(filter);
                if (!selectable && showOnlySelectable)
                    continue;
                entries.add(child);
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        setTitle(showFullPath ? folder.getAbsolutePath() : folder.getName());
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public boolean isEnabled(int position) {
                File entry = entries.get(position);
                return entry.isDirectory() || filter == null || entry.getName().matches(filter);
            }
        });
    }
}
