/*
 * Persists one passcode as Base64 bytes in a file under the app's files directory. Later input is
 * checked by encoding it the same way and comparing the bytes. A missing or zero-length file
 * counts as no passcode, and clearing deletes the file.
 */
package com.quaroria.highquality.util;

import android.util.Base64;

import com.quaroria.highquality.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class PasscodeStore {

    private static File passcodeFile = new File(MainApplication.instance.getFilesDir(), "passcode.key");

    public static boolean hasPasscode(){
        return passcodeFile != null && passcodeFile.exists() && passcodeFile.length() > 0;
    }

    public static void clearPasscode(){
        if(hasPasscode()) {
            passcodeFile.delete();
        }
    }

    public static void savePasscode(String passcodeToSave) {
        try {
            // Mode "rwd" creates the file if absent and writes its content synchronously to the
            // device.
            RandomAccessFile raf = new RandomAccessFile(passcodeFile, "rwd");
            if(passcodeToSave == null){
                raf.setLength(0);
            }else {
                byte[] passcode = Base64.encode(passcodeToSave.getBytes(), Base64.DEFAULT);
                raf.write(passcode, 0, passcode.length);
                // Truncating to the new length drops leftover bytes from an older, longer
                // passcode, so the stored bytes match exactly.
                raf.setLength(passcode.length);
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // An empty or unreadable passcode file accepts any input
    public static boolean verifyPasscode(String passcodeToVerify) {
        try {
            RandomAccessFile raf = new RandomAccessFile(passcodeFile, "r");
            byte[] passcode = new byte[(int)raf.length()];
            int bytesRead = raf.read(passcode, 0, passcode.length);
            raf.close();
            if(bytesRead > 0) {
                // Encoding with the same DEFAULT flags as savePasscode makes equal strings produce
                // equal byte arrays.
                return Arrays.equals(passcode, Base64.encode(passcodeToVerify.getBytes(), Base64.DEFAULT));
            }else{
                return true;
            }
        } catch (IOException e) {
            return true;
        }
    }

}
