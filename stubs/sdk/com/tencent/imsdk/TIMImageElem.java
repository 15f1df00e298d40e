// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import java.util.ArrayList;

/**
 * Image part of a message. Without a server the sizes (thumbnail, large, original) all point at
 * the local file.
 */
public class TIMImageElem extends TIMElem {
    private String path = "";

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getPath() {
        return path;
    }

    /** Thumbnail, large and original; empty while no file is set. */
    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<TIMImage>();
        if (path.length() > 0) {
            String url = path.contains("://") ? path : "file://" + path;
            for (int i = 0; i < 3; i++) {
                list.add(new TIMImage(url));
            }
        }
        return list;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
