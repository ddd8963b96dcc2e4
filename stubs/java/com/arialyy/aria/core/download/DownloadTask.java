// Stand-in for the Aria download library: process-wide state of one url's download, plus the worker that does it.
package com.arialyy.aria.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask {
    /**
     * Task state lives only in this in-memory map and is lost when the process ends, whereas Aria
     * keeps its download records in its own database, so there a partly downloaded task can still
     * be resumed after a restart.
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";/\\\\]+)\"?");

    static synchronized DownloadTask of(String url) {
        return TASKS.computeIfAbsent(url, DownloadTask::new);
    }

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String filePath;
    private boolean serverName;
    private Proxy proxy = Proxy.NO_PROXY;
    private volatile String downloadPath; // the file written, once a transfer began
    private volatile long fileSize;
    private volatile long progress;
    private volatile boolean complete;
    private volatile Thread worker;      // the running transfer; null when stopped

    private DownloadTask(String url) {
        this.url = url;
    }

    public String getKey() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return progress;
    }

    public String getDownloadPath() {
        return downloadPath != null ? downloadPath : filePath;
    }

    boolean isRunning() {
        return worker != null;
    }

    int getPercent() {
        return complete ? 100 : fileSize <= 0 ? 0 : (int) Math.min(99, progress * 100 / fileSize);
    }

    synchronized void setFilePath(String path) {
        filePath = path;
    }

    synchronized void useServerFileName(boolean use) {
        serverName = use;
    }

    synchronized void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    synchronized void addHeader(String key, String value) {
        headers.put(key, value);
    }

    synchronized void start() {
        if (worker != null || complete)
            return;
        // One thread carries the whole transfer, whereas Aria can split a download across several
        // threads.
        worker = new Thread(this::transfer, "aria-download");
        worker.start();
    }

    synchronized void stop() {
        if (worker == null)
            return;
        worker = null; // the worker sees this before its next write and ends; the partial file stays
        DownloadReceiver.dispatch(DownloadReceiver.STOP, this);
    }

    void cancel() {
        stop();
        if (downloadPath != null)
            new File(downloadPath).delete();
        synchronized (DownloadTask.class) {
            TASKS.remove(url, this);
        }
    }

    /** Downloads the url, resuming a partial file with a Range request when the server allows. */
    private void transfer() {
        Thread self = Thread.currentThread();
        HttpURLConnection connection = null;
        try {
            long offset = downloadPath == null ? 0 : new File(downloadPath).length();
            synchronized (this) {
                connection = (HttpURLConnection) new URL(url).openConnection(proxy);
                for (Map.Entry<String, String> header : headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (offset > 0)
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            if (connection.getResponseCode() >= 300)
                throw new IOException("HTTP " + connection.getResponseCode());
            boolean append = offset > 0 && connection.getResponseCode() == 206;
            if (!append) {
                offset = 0;
                Matcher name = FILE_NAME.matcher(String.valueOf(connection.getHeaderField("Content-Disposition")));
                downloadPath = serverName && name.find() ? new File(new File(filePath).getParentFile(), name.group(1)).getPath() : filePath;
            }
            File file = new File(downloadPath);
            file.getParentFile().mkdirs();
            progress = offset;
            fileSize = offset + Math.max(0, connection.getContentLengthLong());
            DownloadReceiver.dispatch(DownloadReceiver.START, this);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        if (worker != self)
                            return;
                        out.write(buffer, 0, n);
                        progress += n;
                    }
                    if (System.currentTimeMillis() - lastReport >= 100) {
                        lastReport = System.currentTimeMillis();
                        DownloadReceiver.dispatch(DownloadReceiver.RUNNING, this);
                    }
                }
            }
            synchronized (this) {
                if (worker != self)
                    return;
                fileSize = progress;
                complete = true;
                worker = null;
            }
            DownloadReceiver.dispatch(DownloadReceiver.RUNNING, this);
            DownloadReceiver.dispatch(DownloadReceiver.COMPLETE, this);
        } catch (IOException e) {
            stopIfCurrent(self);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private synchronized void stopIfCurrent(Thread self) {
        if (worker == self)
            stop();
    }
}
