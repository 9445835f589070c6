/*
 * Runs queued DownloadTask objects one at a time, in the order they were added, on a single
 * background thread owned by a process-wide singleton. addTask appends a task and starts the
 * thread when none is alive. The thread downloads the head of the queue, removes it, and stops
 * once finished() finds the queue empty, clearing the thread field so the next addTask starts a
 * new one. Static helpers strip file extensions so isTaskInQueue can match tasks by name.
 */
package com.cynovik.ai.koreassistant.media;

import java.util.Vector;

public class DownloadWorker implements Runnable {

    private final String LOG_TAG = getClass().getSimpleName();

    private Vector<DownloadTask> queue = null;
    private static DownloadWorker instance;
    private Thread thread;

    private DownloadWorker() {
        this.queue = new Vector<DownloadTask>();
    }

    private void startThread() {

        thread = new Thread(this, LOG_TAG);
        thread.start();
    }

    @Override
    public void run() {

        // The head stays in the queue while it downloads, so getCurrentTask returns it during the
        // transfer.
        do {
            final DownloadTask task = queue.firstElement();
            task.downloadFile();
            queue.removeElement(task);
        } while (!finished());
    }

    /**
     * Decided under the lock addTask takes, so a task added as the thread ends starts a new thread.
     */
    private synchronized boolean finished() {
        if (queue.isEmpty())
            thread = null;
        return thread == null;
    }

    public static synchronized DownloadWorker getInstance() {

        if (instance == null) {
            instance = new DownloadWorker();
        }

        return instance;
    }

    /**
     * Synchronized on the worker, like finished(), so checking the thread and appending cannot
     * interleave with the thread deciding to exit.
     */
    public synchronized void addTask(DownloadTask task) {

        if (task.isMediaAvailable()) {
            return;
        }

        queue.addElement(task);

        if(thread == null || !thread.isAlive()) {
            startThread();
        }
    }

    public boolean isTaskInQueue(String downloadKey) {

        boolean isTaskAvailable = false;
        // Held on the queue's own lock, so the worker thread can't remove a task while it is read.
        synchronized (queue) {
            int i = 0, size = queue.size();
            for (i = 0; i < size; i++) {
                DownloadTask task = queue.get(i);
                // Names are compared without extensions and ignoring case, so a task named
                // "Clip.MP4" matches the key "clip".
                if (removeExtension(task.getFileName()).equalsIgnoreCase(removeExtension(downloadKey))) {
                    isTaskAvailable = true;
                    break;
                }
            }
        }

        return isTaskAvailable;
    }

    public DownloadTask getCurrentTask() {

        return queue.isEmpty() ? null : queue.firstElement();
    }

    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        return index == -1 ? filename : filename.substring(0, index);
    }

    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf('.');
        int lastSeparator = indexOfLastSeparator(filename);
        // A dot before the last separator belongs to a directory name, not the file. Example: in
        // "a.b/c" the dot is at 1 and the slash at 3, so -1 is returned and removeExtension keeps
        // the whole string.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        int lastUnixPos = filename.lastIndexOf('/');
        int lastWindowsPos = filename.lastIndexOf('\\');
        // Either slash style counts, and the later one wins; -1 means there is no separator at
        // all.
        return Math.max(lastUnixPos, lastWindowsPos);
    }
}
