/*
 * Holds one shared String constant, "update_bind", used as an event type identifier.
 */
package com.solmerel.beans.event;

/**
 * event事件类型
 */

public class EventType {
    public final static String UPDATA_BIND = "update_bind";
}
