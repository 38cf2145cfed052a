// Stands in for media3's DownloadManager (the maker's fork, with hooks for the internal handler, the
// requirements watcher and the requirements): downloads run on task threads, their state is kept in
// the download index, listeners hear of changes on the creating thread's looper.
package com.bitmovin.media3.exoplayer.offline;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bitmovin.media3.exoplayer.scheduler.Requirements;
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager {
    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(Requirements.NETWORK);

    public interface Listener {
        default void onInitialized(DownloadManager downloadManager) {}
        default void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {}
        default void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {}
        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}
        default void onIdle(DownloadManager downloadManager) {}
        default void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {}
        default void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {}
    }

    public static final class DownloadUpdate {
        public final Download download;
        public final boolean isRemoved;
        public final List<Download> downloads;
        public final Exception finalException;

        public DownloadUpdate(Download download, boolean isRemoved, List<Download> downloads, Exception finalException) {
            this.download = download;
            this.isRemoved = isRemoved;
            this.downloads = downloads;
            this.finalException = finalException;
        }
    }

    static final int MSG_INITIALIZED = 0;
    static final int MSG_PROCESSED = 1;
    static final int MSG_DOWNLOAD_UPDATE = 2;
    static final int MSG_INITIALIZE = 0;
    static final int MSG_SET_DOWNLOADS_PAUSED = 1;
    static final int MSG_SET_NOT_MET_REQUIREMENTS = 2;
    static final int MSG_ADD_DOWNLOAD = 6;
    static final int MSG_REMOVE_DOWNLOAD = 7;
    static final int MSG_REMOVE_ALL_DOWNLOADS = 8;
    static final int MSG_TASK_STOPPED = 9;
    static final int MSG_RELEASE = 12;

    protected final Context context;
    private final WritableDownloadIndex downloadIndex;
    private final Handler mainHandler;
    protected final Handler internalHandler;
    protected final RequirementsWatcher.Listener requirementsListener;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    protected RequirementsWatcher requirementsWatcher;
    protected int pendingMessages;
    private int activeTaskCount;
    private boolean initialized;
    protected boolean downloadsPaused = true;
    private int notMetRequirements;
    private boolean waitingForRequirements;
    private List<Download> downloads = Collections.emptyList();

    public DownloadManager(Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory) {
        this.context = context.getApplicationContext();
        this.downloadIndex = downloadIndex;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mainHandler = new Handler(looper, this::handleMainMessage);
        HandlerThread internalThread = new HandlerThread("ExoPlayer:DownloadManager");
        internalThread.start();
        internalHandler = createInternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler);
        requirementsListener = this::onRequirementsStateChanged;
        requirementsWatcher = createRequirementsWatcher(this.context, requirementsListener, getRequirements());
        notMetRequirements = requirementsWatcher.start();
        pendingMessages = 1;
        internalHandler.obtainMessage(MSG_INITIALIZE, notMetRequirements, 0).sendToTarget();
    }

    protected InternalHandler createInternalHandler(HandlerThread thread, WritableDownloadIndex downloadIndex,
            DownloaderFactory downloaderFactory, Handler mainHandler) {
        return new InternalHandler(thread, downloadIndex, downloaderFactory, mainHandler,
                getMaxParallelDownloads(), getMinRetryCount(), downloadsPaused);
    }

    protected RequirementsWatcher createRequirementsWatcher(Context context, RequirementsWatcher.Listener listener,
            Requirements requirements) {
        return new RequirementsWatcher(context, listener, requirements);
    }

    public Requirements getRequirements() {
        return requirementsWatcher != null ? requirementsWatcher.getRequirements() : DEFAULT_REQUIREMENTS;
    }

    /**
     * Fixed at 3 in this stub, while media3 keeps it in a field that setMaxParallelDownloads can
     * change.
     */
    public int getMaxParallelDownloads() { return 3; }

    /**
     * Fixed at 5 here, while media3 lets setMinRetryCount change it.
     */
    public int getMinRetryCount() { return 5; }

    public void addListener(Listener listener) { listeners.add(listener); }

    public void removeListener(Listener listener) { listeners.remove(listener); }

    public boolean isInitialized() { return initialized; }

    public boolean isIdle() { return activeTaskCount == 0 && pendingMessages == 0; }

    public boolean isWaitingForRequirements() { return waitingForRequirements; }

    public boolean getDownloadsPaused() { return downloadsPaused; }

    public int getNotMetRequirements() { return notMetRequirements; }

    public List<Download> getCurrentDownloads() { return downloads; }

    public DownloadIndex getDownloadIndex() { return downloadIndex; }

    public void addDownload(DownloadRequest request) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_ADD_DOWNLOAD, request).sendToTarget();
    }

    public void removeDownload(String id) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_REMOVE_DOWNLOAD, id).sendToTarget();
    }

    public void removeAllDownloads() {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_REMOVE_ALL_DOWNLOADS).sendToTarget();
    }

    public void pauseDownloads() { setDownloadsPaused(true); }

    public void resumeDownloads() { setDownloadsPaused(false); }

    private void setDownloadsPaused(boolean paused) {
        if (downloadsPaused == paused) return;
        downloadsPaused = paused;
        pendingMessages++;
        internalHandler.obtainMessage(MSG_SET_DOWNLOADS_PAUSED, paused ? 1 : 0, 0).sendToTarget();
        updateWaitingForRequirements();
        for (Listener listener : listeners) listener.onDownloadsPausedChanged(this, paused);
    }

    /**
     * Returns without waiting for the internal thread, unlike media3's release, which blocks until
     * that thread has released.
     */
    public void release() {
        requirementsWatcher.stop();
        internalHandler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    /** Takes the watcher's news: stores the not-met requirements and hands them to the internal thread. */
    protected void onRequirementsStateChanged(RequirementsWatcher watcher, int notMetRequirements) {
        Requirements requirements = watcher.getRequirements();
        if (this.notMetRequirements != notMetRequirements) {
            this.notMetRequirements = notMetRequirements;
            pendingMessages++;
            internalHandler.obtainMessage(MSG_SET_NOT_MET_REQUIREMENTS, notMetRequirements, 0).sendToTarget();
        }
        updateWaitingForRequirements();
        for (Listener listener : listeners) listener.onRequirementsStateChanged(this, requirements, notMetRequirements);
    }

    private void updateWaitingForRequirements() {
        boolean waiting = false;
        if (!downloadsPaused && notMetRequirements != 0) {
            for (Download download : downloads) {
                if (download.state == Download.STATE_QUEUED) waiting = true;
            }
        }
        if (waiting != waitingForRequirements) {
            waitingForRequirements = waiting;
            for (Listener listener : listeners) listener.onWaitingForRequirementsChanged(this, waiting);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean handleMainMessage(Message message) {
        switch (message.what) {
            case MSG_INITIALIZED:
                initialized = true;
                downloads = Collections.unmodifiableList((List<Download>) message.obj);
                for (Listener listener : listeners) listener.onInitialized(this);
                break;
            case MSG_PROCESSED:
                pendingMessages -= message.arg1;
                activeTaskCount = message.arg2;
                break;
            case MSG_DOWNLOAD_UPDATE:
                DownloadUpdate update = (DownloadUpdate) message.obj;
                downloads = Collections.unmodifiableList(update.downloads);
                for (Listener listener : listeners) {
                    if (update.isRemoved) listener.onDownloadRemoved(this, update.download);
                    else listener.onDownloadChanged(this, update.download, update.finalException);
                }
                updateWaitingForRequirements();
                break;
            default:
                return false;
        }
        if (initialized && isIdle()) {
            for (Listener listener : listeners) listener.onIdle(this);
        }
        return true;
    }

    /** Runs on the download thread: keeps the downloads, starts and stops their tasks. */
    public static class InternalHandler extends Handler {
        protected final WritableDownloadIndex downloadIndex;
        private final DownloaderFactory downloaderFactory;
        protected final Handler mainHandler;
        protected final ArrayList<Download> downloads = new ArrayList<>();
        private final HashMap<String, Task> activeTasks = new HashMap<>();
        private final HandlerThread thread;
        private final int maxParallelDownloads;
        private final int minRetryCount;
        private boolean downloadsPaused;
        private int notMetRequirements;

        public InternalHandler(HandlerThread thread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory,
                Handler mainHandler, int maxParallelDownloads, int minRetryCount, boolean downloadsPaused) {
            super(thread.getLooper());
            this.thread = thread;
            this.downloadIndex = downloadIndex;
            this.downloaderFactory = downloaderFactory;
            this.mainHandler = mainHandler;
            this.maxParallelDownloads = maxParallelDownloads;
            this.minRetryCount = minRetryCount;
            this.downloadsPaused = downloadsPaused;
        }

        @Override
        public final void handleMessage(Message message) {
            boolean external = message.what != MSG_TASK_STOPPED;
            processMessage(message);
            mainHandler.obtainMessage(MSG_PROCESSED, external ? 1 : 0, activeTasks.size()).sendToTarget();
        }

        protected void processMessage(Message message) {
            switch (message.what) {
                case MSG_INITIALIZE:
                    notMetRequirements = message.arg1;
                    try (DownloadCursor cursor = downloadIndex.getDownloads()) {
                        while (cursor.moveToNext()) {
                            Download download = cursor.getDownload();
                            // Downloads that were running when the app stopped start again queued.
                            downloads.add(download.state == Download.STATE_DOWNLOADING
                                    ? copyWithState(download, Download.STATE_QUEUED) : download);
                        }
                    } catch (IOException e) {
                        Log.e("DownloadManager", "Failed to load index.", e);
                        downloads.clear();
                    }
                    mainHandler.obtainMessage(MSG_INITIALIZED, new ArrayList<>(downloads)).sendToTarget();
                    syncTasks();
                    break;
                case MSG_SET_DOWNLOADS_PAUSED:
                    downloadsPaused = message.arg1 != 0;
                    syncTasks();
                    break;
                case MSG_SET_NOT_MET_REQUIREMENTS:
                    notMetRequirements = message.arg1;
                    syncTasks();
                    break;
                case MSG_ADD_DOWNLOAD:
                    addDownload((DownloadRequest) message.obj);
                    break;
                case MSG_REMOVE_DOWNLOAD:
                    removeDownload((String) message.obj);
                    break;
                case MSG_REMOVE_ALL_DOWNLOADS:
                    for (Download download : new ArrayList<>(downloads)) removeDownload(download.request.id);
                    break;
                case MSG_TASK_STOPPED:
                    onTaskStopped((Task) message.obj);
                    break;
                case MSG_RELEASE:
                    for (Task task : activeTasks.values()) task.cancel();
                    activeTasks.clear();
                    thread.quit();
                    break;
                default:
                    break;
            }
        }

        /** Whether queued downloads may start now. */
        protected boolean canStartDownloads() {
            return !downloadsPaused && notMetRequirements == 0;
        }

        protected int getDownloadIndex(String id) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).request.id.equals(id)) return i;
            }
            return -1;
        }

        private void addDownload(DownloadRequest request) {
            Download old = getDownload(request.id);
            long now = System.currentTimeMillis();
            Download download;
            if (old == null) {
                download = new Download(request, Download.STATE_QUEUED, now, now, -1, Download.STOP_REASON_NONE,
                        Download.FAILURE_REASON_NONE, new DownloadProgress());
            } else {
                int state = old.state == Download.STATE_REMOVING || old.state == Download.STATE_RESTARTING
                        ? Download.STATE_RESTARTING
                        : old.state == Download.STATE_DOWNLOADING ? Download.STATE_DOWNLOADING : Download.STATE_QUEUED;
                download = new Download(request, state, old.startTimeMs, now, -1, old.stopReason,
                        Download.FAILURE_REASON_NONE, old.progress);
            }
            putDownload(download);
            syncTasks();
        }

        /** The download from the list, or (finished ones leave the list) from the index. */
        private Download getDownload(String id) {
            int index = getDownloadIndex(id);
            if (index != -1) return downloads.get(index);
            try {
                return downloadIndex.getDownload(id);
            } catch (IOException e) {
                Log.e("DownloadManager", "Failed to load download: " + id, e);
                return null;
            }
        }

        private void removeDownload(String id) {
            Download download = getDownload(id);
            if (download == null) return;
            if (download.state != Download.STATE_REMOVING) putDownload(copyWithState(download, Download.STATE_REMOVING));
            syncTasks();
        }

        /** Starts and stops the tasks the downloads' states and the pause and requirements ask for. */
        protected void syncTasks() {
            int running = 0;
            for (Task task : activeTasks.values()) if (!task.isRemove) running++;
            for (Download download : new ArrayList<>(downloads)) {
                Task task = activeTasks.get(download.request.id);
                switch (download.state) {
                    case Download.STATE_QUEUED:
                    case Download.STATE_DOWNLOADING:
                        if (task != null) {
                            if (!canStartDownloads()) task.cancel();
                        } else if (canStartDownloads() && running < maxParallelDownloads) {
                            Download started = copyWithState(download, Download.STATE_DOWNLOADING);
                            putDownload(started);
                            startTask(started, false);
                            running++;
                        }
                        break;
                    case Download.STATE_REMOVING:
                    case Download.STATE_RESTARTING:
                        if (task == null) startTask(download, true);
                        else if (!task.isRemove) task.cancel();
                        break;
                    default:
                        if (task != null && !task.isRemove) task.cancel();
                        break;
                }
            }
        }

        private void startTask(Download download, boolean isRemove) {
            Downloader downloader = downloaderFactory.createDownloader(download.request);
            Task task = new Task(download, downloader, isRemove, minRetryCount, this);
            activeTasks.put(download.request.id, task);
            task.start();
        }

        private void onTaskStopped(Task task) {
            String id = task.download.request.id;
            activeTasks.remove(id);
            int index = getDownloadIndex(id);
            if (index == -1) return;
            Download download = downloads.get(index);
            if (task.isRemove) {
                if (download.state == Download.STATE_RESTARTING) {
                    putDownload(copyWithState(download, Download.STATE_QUEUED));
                } else {
                    downloads.remove(index);
                    try {
                        downloadIndex.removeDownload(id);
                    } catch (IOException e) {
                        Log.e("DownloadManager", "Failed to remove from database", e);
                    }
                    mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                            new DownloadUpdate(download, true, new ArrayList<>(downloads), null)).sendToTarget();
                }
            } else if (task.canceled) {
                if (download.state == Download.STATE_DOWNLOADING) putDownload(copyWithState(download, Download.STATE_QUEUED));
            } else {
                onDownloadTaskStopped(download, task.finalException);
            }
            syncTasks();
        }

        /** A download task ended: the download is completed, or failed with the exception. */
        protected void onDownloadTaskStopped(Download download, Exception finalException) {
            download = new Download(download.request,
                    finalException == null ? Download.STATE_COMPLETED : Download.STATE_FAILED,
                    download.startTimeMs, System.currentTimeMillis(), download.contentLength, download.stopReason,
                    finalException == null ? Download.FAILURE_REASON_NONE : Download.FAILURE_REASON_UNKNOWN,
                    download.progress);
            downloads.remove(getDownloadIndex(download.request.id));
            try {
                downloadIndex.putDownload(download);
            } catch (IOException e) {
                Log.e("DownloadManager", "Failed to update index.", e);
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(download, false, new ArrayList<>(downloads), finalException)).sendToTarget();
        }

        private void putDownload(Download download) {
            int index = getDownloadIndex(download.request.id);
            if (index == -1) downloads.add(download);
            else downloads.set(index, download);
            try {
                downloadIndex.putDownload(download);
            } catch (IOException e) {
                Log.e("DownloadManager", "Failed to update index.", e);
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(download, false, new ArrayList<>(downloads), null)).sendToTarget();
        }

        private static Download copyWithState(Download download, int state) {
            return new Download(download.request, state, download.startTimeMs, System.currentTimeMillis(),
                    download.contentLength, download.stopReason, Download.FAILURE_REASON_NONE, download.progress);
        }
    }

    /** Runs one downloader (or its removal) on its own thread, retrying failures. */
    static final class Task extends Thread implements Downloader.ProgressListener {
        final Download download;
        final boolean isRemove;
        private final Downloader downloader;
        private final int minRetryCount;
        private final Handler internalHandler;
        volatile boolean canceled;
        Exception finalException;

        Task(Download download, Downloader downloader, boolean isRemove, int minRetryCount, Handler internalHandler) {
            this.download = download;
            this.downloader = downloader;
            this.isRemove = isRemove;
            this.minRetryCount = minRetryCount;
            this.internalHandler = internalHandler;
        }

        void cancel() {
            canceled = true;
            downloader.cancel();
            interrupt();
        }

        @Override
        public void run() {
            try {
                if (isRemove) {
                    downloader.remove();
                } else {
                    int errorCount = 0;
                    while (!canceled) {
                        try {
                            downloader.download(this);
                            break;
                        } catch (IOException | RuntimeException e) {
                            if (canceled) break;
                            // The error count never resets here, and runtime exceptions are
                            // retried as well; media3 resets the count when bytes were downloaded
                            // since the last error, and retries only IOException.
                            if (++errorCount > minRetryCount) throw e;
                            Thread.sleep(Math.min((errorCount - 1) * 1000L, 5000L));
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                finalException = e;
            }
            internalHandler.obtainMessage(MSG_TASK_STOPPED, this).sendToTarget();
        }

        @Override
        public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
            download.progress.bytesDownloaded = bytesDownloaded;
            download.progress.percentDownloaded = percentDownloaded;
        }
    }
}
