/*
 * The constants are declared in lifecycle order, with None before anything is built.
 */
package com.dh.gamedatasdk.net.tcp.connection;

/**
 * Life of the send thread: built (Creating, Created), started (Starting, Running), ended (Runned).
 */
public enum ConnectionState {
    None, Creating, Created, Starting, Running, Runned
}
