/*
 * Runs card reads on whichever thread owns the given looper. readSFZ posts a message to that
 * looper, and handleMessage performs one blocking read through a shared ParseSFZAPI, then reports
 * either the person or the failure status to the listener.
 */
package com.daldevex.rmmv.id_card_reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在给定线程（读卡线程）上读卡，结果通过监听回调（回调也在该线程上）。
 */
public class AsyncParseSFZ extends Handler {
    private static final int READ = 1;

    private final ParseSFZAPI parseSFZAPI = new ParseSFZAPI();
    private OnReadSFZListener onReadSFZListener;

    public AsyncParseSFZ(Looper looper, Context context) {
        super(looper);
    }

    public void setOnReadSFZListener(OnReadSFZListener listener) {
        this.onReadSFZListener = listener;
    }

    /**
     * 在读卡线程上读一次卡，type 为读卡命令（保留给调用方）
     */
    public void readSFZ(int type) {
        obtainMessage(READ, type, 0).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != READ) {
            return;
        }
        // The read happens even when no listener is set; its result is then dropped.
        ParseSFZAPI.People people = parseSFZAPI.read();
        if (onReadSFZListener == null) {
            return;
        }
        if (people != null) {
            onReadSFZListener.onReadSuccess(people);
        } else {
            // getStatus is only meaningful right after read, because each read overwrites it.
            onReadSFZListener.onReadFail(parseSFZAPI.getStatus());
        }
    }

    public interface OnReadSFZListener {
        void onReadSuccess(ParseSFZAPI.People people);

        /**
         * status：2 未寻到卡(有返回数据)，3 无返回数据(超时)，4 串口打开失败等，5 无指纹数据
         */
        void onReadFail(int status);
    }
}
