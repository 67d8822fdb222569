/*
 * Stand-in for the Dropbox Android SDK's API object with its session, and for the Dropbox server:
 * a small working replacement that keeps the app's Dropbox files in a folder on this machine. The
 * folder is the system property "dropbox.folder", by default "dropbox" under the app's files
 * directory. Linking needs no web sign-in here; the link state is kept in the app's preferences.
 * The app calls metadata to list, getFile to download and putFileOverwrite to upload.
 */
package com.dropbox.client2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropboxAPI {

    private static final String LINKED_KEY = "dropbox_linked";

    /** A file or folder: isDir tells a folder, contents holds a listed folder's children (null otherwise). */
    public static class Entry {

        public boolean isDir;
        public List<Entry> contents;
        private final String name;

        Entry(String name, boolean isDir) {
            this.name = name;
            this.isDir = isDir;
        }

        public String fileName() {
            return name;
        }
    }

    private final SharedPreferences session;
    private final File folder;

    public DropboxAPI(Context context) {
        this.session = context.getSharedPreferences("dropbox_session", Context.MODE_PRIVATE);
        this.folder = new File(System.getProperty("dropbox.folder",
                new File(context.getFilesDir(), "dropbox").getPath()));
    }

    public boolean isLinked() {
        return session.getBoolean(LINKED_KEY, false);
    }

    public void link() {
        session.edit().putBoolean(LINKED_KEY, true).commit();
    }

    public void unlink() {
        session.edit().putBoolean(LINKED_KEY, false).commit();
    }

    /** Metadata of path; for a folder with list set, its first fileLimit children by name. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File file = file(path);
        if (!file.exists()) {
            throw new DropboxException("Not found: " + path);
        }
        Entry entry = new Entry(file.getName(), file.isDirectory());
        if (list && file.isDirectory()) {
            String[] names = file.list();
            Arrays.sort(names);
            entry.contents = new ArrayList<Entry>();
            for (int i = 0; i < names.length && i < fileLimit; i++) {
                entry.contents.add(new Entry(names[i], new File(file, names[i]).isDirectory()));
            }
        }
        return entry;
    }

    /** Writes the file at path into out. */
    public Entry getFile(String path, String rev, OutputStream out, Object listener) throws DropboxException {
        File file = file(path);
        if (!file.isFile()) {
            throw new DropboxException("Not found: " + path);
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new DropboxException(e.getMessage());
        }
        return new Entry(file.getName(), false);
    }

    /** Stores length bytes from in as the file at path, replacing an earlier one. */
    public Entry putFileOverwrite(String path, InputStream in, long length, Object listener) throws DropboxException {
        File file = file(path);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (copy(in, out) != length) {
                    throw new DropboxException("Size mismatch: " + path);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new DropboxException(e.getMessage());
        }
        return new Entry(file.getName(), false);
    }

    private File file(String path) throws DropboxException {
        if (!isLinked()) {
            throw new DropboxException("Not linked");
        }
        folder.mkdirs();
        return new File(folder, path);
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        return total;
    }
}
