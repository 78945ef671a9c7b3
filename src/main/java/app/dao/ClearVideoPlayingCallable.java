package app.dao;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs the shared clear-video-playing statement in a transaction.
 */
public class ClearVideoPlayingCallable implements Callable {
    @Override
    public Object call() {
        SharedSQLiteStatement sharedStatement = database.clearVideoPlayingStatement;
        // Borrows the shared statement; it must be handed back in finally.
        final SupportSQLiteStatement statement = sharedStatement.acquire();
        database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Marks success; without it, the clear is rolled back.
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;

        } finally {
            database.database.endTransaction();
            // Releases the statement after the transaction ends, even if execution threw.
            database.clearVideoPlayingStatement.release(statement);
        }
    }

    public final MediaDao_Impl database;

    public ClearVideoPlayingCallable(MediaDao_Impl database) {
        this.database = database;
    }
}
