/*
 * Lists a directory off the main thread, then back on the main thread installs a fresh FileAdapter
 * on the activity's RecyclerView.
 */
package app.privatefolder;

import android.os.AsyncTask;

import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ListLoadTask extends AsyncTask<Void, Void, ArrayList<File>> {

    @Override
    public ArrayList<File> doInBackground(Void... voids) {
        // listFiles returns null when dir is not a directory or cannot be read; that null is
        // passed on to onPostExecute.
        File[] files = dir.listFiles();
        ArrayList<File> fileArrayList = null;

        if (files != null) {
            fileArrayList = new ArrayList<>(Arrays.asList(files));
        }

        return fileArrayList;
    }

    @Override
    public void onPostExecute(ArrayList<File> objects) {
        super.onPostExecute(objects);
        // A null listing still installs an adapter over an empty list, so the view is replaced
        // either way.
        if (objects == null) {
            PrivateListerActivity activity = (PrivateListerActivity) callback;
            FileAdapter fileAdapter = new FileAdapter(activity, new ArrayList<>(), activity, activity.privateType);
            activity.recyclerView.setAdapter(fileAdapter);
            // Setting the listener after setAdapter is enough because long presses read
            // adapter.listener when they happen, not at bind time.
            fileAdapter.listener = new ListerCallback(activity);
        } else {

            PrivateListerActivity activity = (PrivateListerActivity) callback;
            FileAdapter fileAdapter = new FileAdapter(activity, objects, activity, activity.privateType);
            activity.recyclerView.setAdapter(fileAdapter);
            fileAdapter.listener = new ListerCallback(activity);
        }
    }

    public File dir;
    public ListerHost callback;

    public ListLoadTask(File dir, ListerHost callback) {
        this.dir = dir;
        this.callback = callback;
    }
}
