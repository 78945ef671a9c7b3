package app.dao;

import g.q;

import java.util.concurrent.Callable;

import k.v.u;
import k.x.a.f.f;

/**
 * Runs the shared clear-video-queue statement in a transaction.
 */
public class ClearVideoQueueCallable implements Callable {
    @Override
    public Object call() {
        u sharedStatement = database.clearVideoQueueStatement;
        // Borrows the shared statement; it must be handed back in finally.
        final f statement = sharedStatement.a();
        database.database.c();
        try {
            statement.a();
            // Marks success; without it, the clear is rolled back.
            database.database.l();
            return q.a;

        } finally {
            database.database.g();
            // Releases the statement after the transaction ends, even if execution threw.
            database.clearVideoQueueStatement.c(statement);
        }
    }

    public final MediaDao database;

    public ClearVideoQueueCallable(MediaDao database) {
        this.database = database;
    }
}
