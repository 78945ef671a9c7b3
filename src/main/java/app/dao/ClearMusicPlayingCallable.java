/*
 * Runs the DAO's shared clear-music-playing statement inside one database transaction and returns
 * Unit, so a caller expecting a Callable result gets a value only after the change has committed.
 */
package app.dao;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public class ClearMusicPlayingCallable implements Callable {
    @Override
    public Object call() {
        final SupportSQLiteStatement statement = dao.clearMusicPlayingStatement.acquire();
        dao.database.beginTransaction();
        try {
            // The affected-row count is discarded; call() yields Unit whatever the count.
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;

        } finally {
            // The transaction commits only if setTransactionSuccessful was reached, so an
            // exception from the update rolls it back; the statement is then handed back to the
            // DAO's pool.
            dao.database.endTransaction();
            dao.clearMusicPlayingStatement.release(statement);
        }
    }

    public final MediaDao_Impl dao;

    public ClearMusicPlayingCallable(MediaDao_Impl dao) {
        this.dao = dao;
    }
}
