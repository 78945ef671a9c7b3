/*
 * The caller passes the DAO and one music item at construction, then call() hands the item to the
 * DAO's music insert adapter between begin and end of a transaction.
 */
package app.dao;

import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts one music item inside a transaction and returns Unit.
 */
public class InsertMusicCallable implements Callable {
    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            // How a clashing row is treated is up to the adapter's insert.
            dao.musicInsertAdapter.insert(this.music);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If insert throws, the success flag was never set, so ending the transaction rolls
            // the insert back and the exception still reaches the caller.
            dao.database.endTransaction();
        }
    }

    public final ModelMusic music;

    public final MediaDao_Impl dao;

    public InsertMusicCallable(MediaDao_Impl dao, ModelMusic music) {
        this.dao = dao;
        this.music = music;
    }
}
