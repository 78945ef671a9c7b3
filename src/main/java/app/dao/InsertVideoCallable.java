/*
 * Built with the DAO and a single video, call() passes that video to the DAO's video insert
 * adapter inside a transaction and finishes once the transaction ends.
 */
package app.dao;

import com.jaldezo.sdplayer.models.ModelVideo;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts one video inside a transaction and returns Unit.
 */
public class InsertVideoCallable implements Callable {
    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            // Any handling of a conflicting row belongs to the adapter.
            dao.videoInsertAdapter.insert(video);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // An exception from the insert skips the success flag, so ending here rolls back and
            // the exception propagates to whoever ran call().
            dao.database.endTransaction();
        }
    }

    public final ModelVideo video;

    public final MediaDao_Impl dao;

    public InsertVideoCallable(MediaDao_Impl dao, ModelVideo video) {
        this.dao = dao;
        this.video = video;
    }
}
