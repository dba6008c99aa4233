/*
 * Runs a one-shot callback 2000 ms after startTimer is called, unless killTime cancels it first.
 */
package com.fenrabex.net.tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: WaitForRequest
 * @Description: 监听一个指定的事件
 */

public class WaitForRequest {

    Timer timer = null;


    public void killTime() {
        if (timer != null) {
            // Cancelling and nulling the timer makes repeated calls harmless. doTimeOut runs on
            // the Timer's own background thread.
            timer.cancel();
            timer = null;
        }
    }

    //	timeout 是否超时
    public void startTimer(final TimeOut timeOut) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeOut.doTimeOut();
            }
        }, 2000);//时间后执行timeOut
    }

    public static interface TimeOut {
        public void doTimeOut();
    }

}
