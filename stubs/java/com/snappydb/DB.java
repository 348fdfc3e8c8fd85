/*
 * Stand-in for snappydb's DB (the served snappydb needs Android-native code): a key-value store
 * with the members the app calls. DBFactory opens the file-backed one.
 */
package com.snappydb;

public interface DB {

    boolean isOpen() throws SnappydbException;

    void close() throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    void put(String key, Object value) throws SnappydbException;

    /**
     * Keeps the elements, each with its own class, so that getObjectArray can hand them back as
     * an array of the type asked for.
     */
    void put(String key, Object[] value) throws SnappydbException;

    <T> T getObject(String key, Class<T> className) throws SnappydbException;

    <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException;
}
