// Stand-in for the Aria download library: what a download target reports about its file.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadEntity extends AbsNormalEntity {

    private final String downloadPath;

    DownloadEntity(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
