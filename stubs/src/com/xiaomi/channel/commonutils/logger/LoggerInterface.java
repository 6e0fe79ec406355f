/*
 * Stand-in for the MiPush SDK, which no registry serves: records the calls it is given.
 */
package com.xiaomi.channel.commonutils.logger;

/**
 * Where the SDK writes its log, set with com.xiaomi.mipush.sdk.Logger.setLogger.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
