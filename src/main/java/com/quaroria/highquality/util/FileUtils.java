/*
 * Keeps recordings in the app's private files directory. getFilesDirPath creates that directory
 * and a .nomedia marker on each call, and listAudioFiles scans it for .wav and .mp3 files.
 * createAudioFile names a new recording there from the current time, and moveFile relocates a
 * file, copying its bytes when a plain rename fails.
 */
package com.quaroria.highquality.util;

import com.nvp.util.TimeUtils;
import com.quaroria.highquality.MainApplication;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    public static String getFilesDirPath(){
        File f = MainApplication.instance.getFilesDir();
        String path = f.getPath();
        if(f.exists() || f.mkdirs()) {
            try {
                // createNewFile leaves an existing marker untouched, so repeated calls do no harm;
                // an IOException is only printed and the path is still returned.
                new File(f, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static List<File> listAudioFiles(){
        File dir = new File(getFilesDirPath());
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if(pathname.isFile()){
                    String name = pathname.getName().toLowerCase();
                    return name.endsWith(".wav") || name.endsWith(".mp3");
                }
                return false;
            }
        });
        // listFiles gives null when the directory can't be read, which becomes an empty list here.
        return files != null ? Arrays.asList(files) : new ArrayList<File>();
    }

    public static File createAudioFile(String format){
        // Any format other than the wav label, including null, gets the mp3 extension.
        String extension = Prefs.Messages.wav.equals(format) ? "wav" : "mp3";
        String fileName = "audio_" + TimeUtils.formatCurrentDate("HHmmss_ddMMyy") + "." + extension;
        return new File(getFilesDirPath(), fileName);
    }

    // Falls back to copy and delete when renaming fails
    public static boolean moveFile(File src, File dest){
        if(!src.renameTo(dest)){
            try (InputStream in = new FileInputStream(src)) {
                try (OutputStream out = new FileOutputStream(dest)) {

                    int read;
                    byte[] buffer = new byte[1024];

                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }

                } catch (Exception e) { dest.delete(); return false; }
            }catch (Exception e){ return false; }
            // The source is removed only after a full copy, and the result then reports whether
            // that delete worked.
            return src.delete();
        }
        return true;
    }


}
