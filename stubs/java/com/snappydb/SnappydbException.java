/*
 * Stand-in for snappydb's exception: what the store stand-in throws when a read or write fails.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
