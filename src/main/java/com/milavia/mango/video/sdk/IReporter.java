/*
 * The analytics hook that the video module sends named events through, with or without parameters.
 */
package com.milavia.mango.video.sdk;

import java.util.Map;

public interface IReporter {
    void reportEvent(String event);

    void reportEventObject(String event, Map<String, Object> params);
}
