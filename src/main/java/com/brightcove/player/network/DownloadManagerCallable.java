/*
 * Bundles a DownloadManager and a key so that one of three static DownloadManager tasks can run
 * later as a Callable, with the kind code picking the task.
 */
package com.brightcove.player.network;

import java.util.concurrent.Callable;

/**
 * Calls one of the {@link DownloadManager} tasks for a key, chosen by kind.
 */
public final class DownloadManagerCallable implements Callable<Object> {
  public final int kind;
  public final DownloadManager manager;
  public final Long key;

  public DownloadManagerCallable(DownloadManager manager, Long key, int kind) {
    this.kind = kind;
    this.manager = manager;
    this.key = key;
  }

  @Override
  public final Object call() {
    // Kind 0 runs the query and kind 1 the update; every other value, not only 2, runs the
    // removal.
    switch (kind) {
      case 0:
        return DownloadManager.runDownloadQuery(manager, key);

      case 1:
        return DownloadManager.runDownloadUpdate(manager, key);

      default:
        return DownloadManager.runDownloadRemoval(manager, key);
    }
  }
}
