/*
 * Persists one PlaceHistory in the app-private file compass.data. load replaces the in-memory
 * history with the file's contents, and save writes the whole current history back. getHistory
 * returns the live object, so changes made to it are stored by the next save.
 */
package com.solletor.compass;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PlaceStorage {
    private static final String LOG_TAG = "f";
    private final Context context;
    /**
     * Stays an empty history when load finds no file or fails partway, because the assignment
     * happens only after a complete read.
     */
    private PlaceHistory history = new PlaceHistory();


    PlaceStorage(Context context) {
        this.context = context;
    }


    void load() {
            try (InputStream in = new BufferedInputStream(
                        context.openFileInput("compass.data"), 8192)) {
                DataInputStream din = new DataInputStream(in);
                history = new PlaceHistory(din);
                din.close();
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, "No save file yet. First time running the app?", e);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Couldn't read from disc", e);
            }

    }


    void save() {
        // MODE_PRIVATE replaces the file's contents instead of appending to them.
        try (OutputStream out = new BufferedOutputStream(
                context.openFileOutput("compass.data", Context.MODE_PRIVATE), 8192)) {
            DataOutputStream dout = new DataOutputStream(out);
            history.write(dout);
            dout.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Cannot save to disc", e);
        }
    }


    PlaceHistory getHistory() {
        return history;
    }
}
