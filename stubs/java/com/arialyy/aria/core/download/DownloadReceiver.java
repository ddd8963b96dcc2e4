// Stand-in for the Aria download library: registers an object's $$DownloadListenerProxy and loads targets by url.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DownloadReceiver {

    static final int START = 0, STOP = 1, RUNNING = 2, COMPLETE = 3;

    /** Registered proxies, keyed by the identity of the object they forward to. */
    private static final Map<Object, AbsSchedulerListener<DownloadTask, ?>> LISTENERS = new IdentityHashMap<>();

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        synchronized (LISTENERS) {
            if (LISTENERS.containsKey(obj)) return;
        }
        String name = obj.getClass().getName() + "$$DownloadListenerProxy";
        AbsSchedulerListener<DownloadTask, ?> proxy;
        try {
            Class<?> cls = Class.forName(name, true, obj.getClass().getClassLoader());
            proxy = (AbsSchedulerListener<DownloadTask, ?>) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + name, e);
        }
        proxy.setListener(obj);
        synchronized (LISTENERS) {
            LISTENERS.putIfAbsent(obj, proxy);
        }
    }

    public void unRegister() {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /** Posts an event to the main thread; it reaches every proxy registered at delivery time. */
    static void dispatch(final int event, final DownloadTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<AbsSchedulerListener<DownloadTask, ?>> listeners;
                synchronized (LISTENERS) {
                    listeners = new ArrayList<>(LISTENERS.values());
                }
                for (AbsSchedulerListener<DownloadTask, ?> l : listeners) {
                    switch (event) {
                        case START: l.onTaskStart(task); break;
                        case STOP: l.onTaskStop(task); break;
                        case RUNNING: l.onTaskRunning(task); break;
                        default: l.onTaskComplete(task); break;
                    }
                }
            }
        });
    }
}
