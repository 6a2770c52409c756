/*
 * Opens byte streams for game data: read-only assets bundled with the app, and files under
 * getFilesDir that read back what was written. Callers own each stream and must close it.
 */
package games.framework;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets are read from the APK; files are read and written in the app's private folder.
 */
public class FileIO {
    final Context context;

    public FileIO(Context context) {
        this.context = context;
    }

    public InputStream readAsset(String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    public InputStream readFile(String fileName) throws IOException {
        return new FileInputStream(new File(context.getFilesDir(), fileName));
    }

    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream replaces any file of that name, and a missing file on read throws
        // FileNotFoundException.
        return new FileOutputStream(new File(context.getFilesDir(), fileName));
    }
}
