package com.cynovik.korefileuploadsdk.core;

import com.cynovik.korelib.utils.KoreLogger;

import java.util.LinkedList;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs uploads one after another in the background, in the order they were added; each says
 * through its listener when it is done (failed ones too), and the next then starts.
 */
public class KoreWorker {
    private static final String LOG_TAG = KoreWorker.class.getSimpleName();
    private static KoreWorker instance;
    private final LinkedList<Work> pending = new LinkedList<>();
    private boolean running;

    private KoreWorker() {
    }

    public static synchronized KoreWorker getInstance() {
        if (instance == null)
            instance = new KoreWorker();
        return instance;
    }

    public synchronized void addTask(Work work) {
        pending.add(work);
        if (!running)
            startNext();
    }

    private synchronized void startNext() {
        final Work work = pending.poll();
        running = work != null;
        if (work == null)
            return;
        Completable.fromAction(() -> work.initiateFileUpload(this::startNext))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> KoreLogger.errorLog(LOG_TAG, "Upload failed: " + throwable.getMessage(), throwable));
    }
}
