package com.jaldezo.sdplayer.services;

import androidx.lifecycle.Observer;

// Observing keeps the queue LiveData up to date; the value itself is not used here.
public final class QueueObserver<T> implements Observer {
    public static final QueueObserver INSTANCE;

    static {
        INSTANCE = new QueueObserver();
    }

    @Override
    public final void onChanged(Object value) {
    }
}
