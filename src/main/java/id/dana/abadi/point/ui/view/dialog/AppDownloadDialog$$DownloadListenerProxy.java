/*
 * Forwards Aria scheduler download events (start, running, stop, complete) to an AppDownloadDialog
 * instance, with one method per event. Each method looks up a set of task keys stored under the
 * event's name in keyMapping. With no set, the event is forwarded for every task; with a set, it
 * is forwarded only for tasks whose key is in it. setListener must run before any event arrives,
 * because each forward calls obj.
 */
package id.dana.abadi.point.ui.view.dialog;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AppDownloadDialog$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity>{

  private AppDownloadDialog obj;

  /**
   * Maps an event name such as "onTaskStop" to the task keys allowed through; an absent entry
   * means no filtering for that event.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<String, Set<String>>();

  @Override
  public void onTaskStop(DownloadTask task) {
    Set<String> strSet = keyMapping.get("onTaskStop");
    if (null != strSet) {
      if (strSet.contains(task.getKey())) {
        obj.onTaskStop(task);
      }
    } else {
      obj.onTaskStop(task);
    }
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    Set<String> strSet = keyMapping.get("onTaskComplete");
    if (null != strSet) {
      if (strSet.contains(task.getKey())) {
        obj.onTaskComplete(task);
      }
    } else {
      obj.onTaskComplete(task);
    }
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    Set<String> strSet = keyMapping.get("onTaskRunning");
    if (null != strSet) {
      if (strSet.contains(task.getKey())) {
        obj.onTaskRunning(task);
      }
    } else {
      obj.onTaskRunning(task);
    }
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    Set<String> strSet = keyMapping.get("onTaskStart");
    if (null != strSet) {
      if (strSet.contains(task.getKey())) {
        obj.onTaskStart(task);
      }
    } else {
      obj.onTaskStart(task);
    }
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (AppDownloadDialog)obj;
  }
}
