/*
 * Stand-in for the e-logging service's client, which no registry serves (see README).
 */
package com.zendanix.ssweb2.elogging;

public enum RecordType {
    CUSTOM
}
