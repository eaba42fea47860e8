/*
 * Same-named forwarder to the log package's AppLogger, written fully qualified because the two
 * simple names clash.
 */
package com.nj.baijiayun.logger.util;

public class AppLogger {
    public static void log(String msg) {
        com.nj.baijiayun.logger.log.AppLogger.log(msg);
    }
}
