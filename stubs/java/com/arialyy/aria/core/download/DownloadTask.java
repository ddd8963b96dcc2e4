// Stand-in for the Aria download library: process-wide state of one url's download, plus the worker that does it.
package com.arialyy.aria.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class DownloadTask {

    private static final Map<String, DownloadTask> TASKS = new HashMap<>();

    static DownloadTask of(String url) {
        synchronized (TASKS) {
            DownloadTask task = TASKS.get(url);
            if (task == null) {
                task = new DownloadTask(url);
                TASKS.put(url, task);
            }
            return task;
        }
    }

    /** One start() run; stop() flags it so the worker writes and reports nothing more. */
    private static final class Worker {
        volatile boolean stopped;
        volatile HttpURLConnection conn;
    }

    private final String url;
    // Changed under the lock on this task; the volatile ones are also read without it.
    private volatile String filePath;
    private boolean serverName;
    private Proxy proxy;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile String downloadPath; // the file actually written, once a transfer began
    private boolean encoded;              // that file came gzip/deflate-encoded: not resumable by offset
    private volatile long fileSize;
    private volatile long progress;
    private volatile boolean running;
    private volatile boolean complete;
    private Worker worker;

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
        String path = downloadPath;
        return path != null ? path : filePath;
    }

    boolean isRunning() {
        return running;
    }

    int getPercent() {
        if (complete) return 100;
        long size = fileSize;
        return size <= 0 ? 0 : (int) Math.min(99, progress * 100 / size);
    }

    synchronized void setFilePath(String path) {
        if (Objects.equals(path, filePath)) return;
        filePath = path;
        if (!running && !complete) { // a partial file of the old path is not resumed
            downloadPath = null;
            progress = 0;
            fileSize = 0;
        }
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

    void start() {
        final Worker w;
        synchronized (this) {
            if (running || complete) return;
            running = true;
            w = worker = new Worker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(w);
            }
        }, "aria-download").start();
    }

    void stop() {
        Worker w;
        synchronized (this) {
            if (!running) return;
            running = false;
            w = worker;
            worker = null;
            w.stopped = true;
        }
        final HttpURLConnection c = w.conn;
        if (c != null) { // unblocks the worker's read; off this thread, as closing may touch the network
            new Thread(new Runnable() {
                @Override
                public void run() {
                    c.disconnect();
                }
            }).start();
        }
        DownloadReceiver.dispatch(DownloadReceiver.STOP, this);
    }

    void cancel() {
        stop();
        String path;
        synchronized (this) {
            path = downloadPath;
            downloadPath = null;
        }
        if (path != null) new File(path).delete();
        synchronized (TASKS) {
            if (TASKS.get(url) == this) TASKS.remove(url);
        }
    }

    private void transfer(Worker w) {
        HttpURLConnection c = null;
        OutputStream out = null;
        try {
            String path, configured;
            boolean useServer;
            Proxy p;
            Map<String, String> h;
            long offset;
            synchronized (this) {
                path = downloadPath;
                configured = filePath;
                useServer = serverName;
                p = proxy;
                h = new LinkedHashMap<>(headers);
                offset = path != null && !encoded ? new File(path).length() : 0;
            }
            int code;
            while (true) {
                URL u = new URL(url);
                c = (HttpURLConnection) (p != null ? u.openConnection(p) : u.openConnection());
                w.conn = c;
                if (w.stopped) return;
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                for (Map.Entry<String, String> e : h.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
                if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
                code = c.getResponseCode();
                if (code != 416 || offset == 0) break;
                c.disconnect(); // range not satisfiable: ask for the whole file
                offset = 0;
            }
            if (code >= 300) throw new IOException("HTTP " + code); // 3xx here is a redirect that was not followed
            boolean append = offset > 0 && code == 206;
            if (!append) offset = 0;
            String enc = c.getContentEncoding();
            enc = enc == null ? "" : enc.trim().toLowerCase(Locale.ROOT);
            boolean isEncoded = enc.equals("gzip") || enc.equals("x-gzip") || enc.equals("deflate");
            long len = c.getContentLengthLong();
            String target = path;
            if (!append) {
                if (configured == null) throw new IOException("No file path set");
                String name = useServer ? serverFileName(c.getHeaderField("Content-Disposition")) : null;
                target = name == null ? configured : new File(new File(configured).getParentFile(), name).getPath();
            }
            CountingStream counter = new CountingStream(c.getInputStream());
            InputStream in = !isEncoded ? counter
                    : enc.equals("deflate") ? new InflaterInputStream(counter) : new GZIPInputStream(counter);
            File f = new File(target);
            synchronized (this) {
                if (w.stopped) return;
                if (path != null && !path.equals(target)) new File(path).delete();
                File dir = f.getAbsoluteFile().getParentFile();
                if (dir != null) dir.mkdirs();
                out = new FileOutputStream(f, append);
                downloadPath = target;
                encoded = isEncoded;
                progress = offset;
                fileSize = len >= 0 ? len + offset : 0;
                DownloadReceiver.dispatch(DownloadReceiver.START, this);
            }
            byte[] buf = new byte[8192];
            long lastTime = System.nanoTime();
            long lastBytes = offset;
            int n;
            while ((n = in.read(buf)) != -1) {
                synchronized (this) { // stop() cannot slip in between this check and the write
                    if (w.stopped) return;
                    out.write(buf, 0, n);
                    progress = offset + counter.count;
                    long now = System.nanoTime();
                    if (now - lastTime >= 100_000_000L || progress - lastBytes >= 65536) {
                        lastTime = now;
                        lastBytes = progress;
                        DownloadReceiver.dispatch(DownloadReceiver.RUNNING, this);
                    }
                }
            }
            out.close();
            if (!isEncoded && len >= 0 && counter.count < len) throw new IOException("Connection closed early");
            synchronized (this) {
                if (w.stopped) return;
                if (fileSize <= 0 || isEncoded) fileSize = progress;
                complete = true;
                running = false;
                worker = null;
                DownloadReceiver.dispatch(DownloadReceiver.RUNNING, this);
                DownloadReceiver.dispatch(DownloadReceiver.COMPLETE, this);
            }
        } catch (Exception e) { // I/O error, HTTP error, bad url or proxy
            synchronized (this) {
                if (w.stopped) return;
                running = false;
                worker = null;
                DownloadReceiver.dispatch(DownloadReceiver.STOP, this);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (c != null) c.disconnect();
        }
    }

    /** The file name of a Content-Disposition header (filename* preferred), without any folders. */
    private static String serverFileName(String disposition) {
        if (disposition == null) return null;
        String plain = null, extended = null;
        for (String part : disposition.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = part.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("filename")) {
                plain = value;
            } else if (key.equals("filename*")) {
                int q = value.indexOf("''");
                String charset = q > 0 ? value.substring(0, q) : "UTF-8";
                try {
                    String raw = q >= 0 ? value.substring(q + 2) : value;
                    extended = URLDecoder.decode(raw.replace("+", "%2B"), charset);
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                }
            }
        }
        String name = extended != null ? extended : plain;
        if (name == null) return null;
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        return name.isEmpty() || name.equals(".") || name.equals("..") ? null : name;
    }

    private static final class CountingStream extends FilterInputStream {
        long count;

        CountingStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) count++;
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) count += n;
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long s = super.skip(n);
            count += s;
            return s;
        }
    }
}
