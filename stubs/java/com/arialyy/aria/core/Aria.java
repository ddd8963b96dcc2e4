// Stand-in for the Aria download library: entry point that hands out a DownloadReceiver for an object.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public final class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
