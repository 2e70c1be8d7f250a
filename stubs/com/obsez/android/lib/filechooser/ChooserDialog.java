// Stand-in for the obsez file chooser (not served): a dialog listing folders and matching files; a picked file is reported.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context context;
    private int titleRes = -1;
    /**
     * The OK label is stored but never used: this stub adds no OK button, while the library's OK
     * button picks the folder being shown when only folders are chosen.
     */
    private int okRes = -1;
    private int cancelRes = -1;
    private boolean dirOnly;
    private boolean allowHidden;
    private List<String> suffixes = new ArrayList<>();
    private File current;
    private Result result;
    private AlertDialog dialog;

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    public ChooserDialog withStringResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = Arrays.asList(suffixes);
        return this;
    }

    /** A path that is not an existing folder starts in external storage. */
    public ChooserDialog withStartFile(String startFile) {
        File file = startFile == null ? null : new File(startFile);
        if (file != null && !file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), startFile);
        }
        current = file != null && file.isDirectory() ? file : Environment.getExternalStorageDirectory();
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (current == null) {
            withStartFile(null);
        }
        return this;
    }

    public ChooserDialog show() {
        final List<File> entries = listEntries();
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File f = entries.get(i);
            names[i] = f.equals(current.getParentFile()) ? ".." : f.getName() + (f.isDirectory() ? "/" : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        } else {
            builder.setTitle(current.getPath());
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                File picked = entries.get(which);
                // With dirOnly a tapped folder is reported at once instead of being opened, unlike
                // the library, which opens it and leaves the choice to its OK button.
                if (picked.isDirectory() && !dirOnly) {
                    current = picked;
                    show();
                } else if (result != null) {
                    result.onChoosePath(picked.getAbsolutePath(), picked);
                }
            }
        });
        if (cancelRes != -1) {
            builder.setNegativeButton(cancelRes, null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        return this;
    }

    private List<File> listEntries() {
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = current.listFiles();
        if (children != null) {
            for (File f : children) {
                if (!allowHidden && f.isHidden()) {
                    continue;
                }
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (!dirOnly && matches(f)) {
                    files.add(f);
                }
            }
        }
        Collections.sort(dirs);
        Collections.sort(files);
        List<File> entries = new ArrayList<>();
        if (current.getParentFile() != null) {
            entries.add(current.getParentFile());
        }
        entries.addAll(dirs);
        entries.addAll(files);
        return entries;
    }

    private boolean matches(File f) {
        if (suffixes.isEmpty()) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (name.endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
