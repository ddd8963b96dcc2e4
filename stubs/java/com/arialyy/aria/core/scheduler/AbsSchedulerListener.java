// Stand-in for the Aria download library: base of the generated $$DownloadListenerProxy classes; all no-ops.
package com.arialyy.aria.core.scheduler;

public class AbsSchedulerListener<TASK, ENTITY> {

    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void setListener(Object obj) {
    }
}
