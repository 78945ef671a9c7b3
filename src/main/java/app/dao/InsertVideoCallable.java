package app.dao;

import com.jaldezo.sdplayer.models.ModelVideo;

import g.q;

import java.util.concurrent.Callable;

/**
 * Inserts one video inside a transaction and returns q.a.
 */
public class InsertVideoCallable implements Callable {
    @Override
    public Object call() {
        database.database.c();
        try {
            database.videoDeleteAdapter.e(video);
            // Marks success; without it, the end call in finally rolls the insert back.
            database.database.l();
            return q.a;
        } finally {
            // Always ends the transaction, even when the insert throws.
            database.database.g();
        }
    }

    public final ModelVideo video;

    public final MediaDao database;

    public InsertVideoCallable(MediaDao database, ModelVideo video) {
        this.database = database;
        this.video = video;
    }
}
