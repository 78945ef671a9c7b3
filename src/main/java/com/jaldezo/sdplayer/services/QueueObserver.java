package com.jaldezo.sdplayer.services;

import java.util.List;

import androidx.lifecycle.Observer;

// Observing keeps the queue LiveData up to date; the value itself is not used here.
public final class QueueObserver<T> implements Observer {
    public static final QueueObserver INSTANCE;

    static {
        QueueObserver instance = new QueueObserver();
        INSTANCE = instance;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List)value;
    }
}
