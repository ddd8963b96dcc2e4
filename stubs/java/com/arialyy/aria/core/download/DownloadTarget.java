// Stand-in for the Aria download library: chaining handle on the process-wide download task of one url.
package com.arialyy.aria.core.download;

import java.net.Proxy;

public class DownloadTarget {

    private final String url;

    DownloadTarget(String url) {
        this.url = url;
    }

    /** Looked up on every call, so a handle kept across cancel() sees the fresh state. */
    private DownloadTask task() {
        return DownloadTask.of(url);
    }

    public boolean isRunning() {
        return task().isRunning();
    }

    public DownloadTarget stop() {
        task().stop();
        return this;
    }

    public DownloadTarget cancel() {
        task().cancel();
        return this;
    }

    public DownloadTarget start() {
        task().start();
        return this;
    }

    public int getPercent() {
        return task().getPercent();
    }

    public DownloadEntity getDownloadEntity() {
        return new DownloadEntity(task().getDownloadPath());
    }

    /** force is accepted; the stand-in always overwrites an existing file. */
    public DownloadTarget setFilePath(String path, boolean force) {
        task().setFilePath(path);
        return this;
    }

    public DownloadTarget useServerFileName(boolean use) {
        task().useServerFileName(use);
        return this;
    }

    public DownloadTarget setUrlProxy(Proxy proxy) {
        task().setProxy(proxy);
        return this;
    }

    public DownloadTarget addHeader(String key, String value) {
        task().addHeader(key, value);
        return this;
    }
}
