// Replacement for the cloud drive server: keeps an account's remote copies in a folder on this machine (system property "drive.dir", else the app's "drive" folder).
package com.quaroria.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DriveClient {

    private static final String PART = ".part";

    private final File dir;

    /** Opens the account's folder; IOException when it cannot be reached. */
    public DriveClient(Context context, String account) throws IOException {
        String root = System.getProperty("drive.dir");
        dir = new File(root != null ? new File(root) : context.getDir("drive", Context.MODE_PRIVATE), account);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Drive not reachable: " + dir);
        }
    }

    /** Names of the files on the drive. */
    public List<String> list() throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Drive not reachable: " + dir);
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(PART)) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public void upload(File file) throws IOException {
        copy(file, new File(dir, file.getName()));
    }

    public void download(String name, File dest) throws IOException {
        copy(new File(dir, name), dest);
    }

    public void rename(String oldName, String newName) throws IOException {
        if (!new File(dir, oldName).renameTo(new File(dir, newName))) {
            throw new IOException("Cannot rename " + oldName);
        }
    }

    /** A name that is not on the drive is already deleted. */
    public void delete(String name) throws IOException {
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + name);
        }
    }

    // Written under a temporary name first, so a broken copy never shows as a whole file.
    private static void copy(File src, File dest) throws IOException {
        File part = new File(dest.getPath() + PART);
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!part.renameTo(dest)) {
            part.delete();
            throw new IOException("Cannot write " + dest);
        }
    }
}
