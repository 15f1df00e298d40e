// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** App-defined part of a message: data, a description and extension bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc = "";
    private byte[] ext;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
