/*
 * Stand-in for the e-logging service's client, which no registry serves (see README).
 */
package com.zendanix.ssweb2.elogging;

import org.apache.log4j.Logger;

/**
 * Writes each e-logging event as one line through log4j instead of sending it to the service.
 */
public final class ELogger {

    private static final Logger _LOGGER = Logger.getLogger(ELogger.class);

    private ELogger() {
    }

    public static void logCommunicationEvent(String subType, RecordType type, String request,
            String response, String phase) {
        _LOGGER.info(subType + " " + type + " " + phase + " request=" + request + " response=" + response);
    }

    public static void logCommunicationErrorEvent(RecordType type, String subType, String request,
            Exception e) {
        _LOGGER.error(subType + " " + type + " error request=" + request + " exception=" + e);
    }
}
