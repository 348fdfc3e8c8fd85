/*
 * Stand-in for snappydb's DBFactory: opens a store that keeps each key as a file of serialized
 * Java objects in the app's files folder, so what is put survives a restart of the app.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.net.URLEncoder;

public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        File folder = new File(context.getFilesDir(), dbName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SnappydbException("Cannot create " + folder, null);
        }
        return new FileDB(folder);
    }

    private static class FileDB implements DB {
        private final File folder;
        private boolean open = true;

        FileDB(File folder) {
            this.folder = folder;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean exists(String key) throws SnappydbException {
            return file(key).isFile();
        }

        @Override
        public void put(String key, Object value) throws SnappydbException {
            write(key, value);
        }

        @Override
        public void put(String key, Object[] value) throws SnappydbException {
            write(key, value.clone());
        }

        @Override
        public <T> T getObject(String key, Class<T> className) throws SnappydbException {
            Object value = read(key);
            if (!className.isInstance(value)) {
                throw new SnappydbException(key + " does not hold a " + className.getName(), null);
            }
            return className.cast(value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
            Object value = read(key);
            if (!(value instanceof Object[])) {
                throw new SnappydbException(key + " does not hold an array", null);
            }
            Object[] elements = (Object[]) value;
            T[] result = (T[]) Array.newInstance(className, elements.length);
            try {
                System.arraycopy(elements, 0, result, 0, elements.length);
            } catch (ArrayStoreException e) {
                throw new SnappydbException(key + " does not hold " + className.getName() + " elements", e);
            }
            return result;
        }

        private File file(String key) throws SnappydbException {
            if (!open) {
                throw new SnappydbException("The database is closed", null);
            }
            try {
                return new File(folder, URLEncoder.encode(key, "UTF-8"));
            } catch (IOException e) {
                throw new SnappydbException(key, e);
            }
        }

        /**
         * Each stored object and each array element must be Serializable here, or writeObject
         * throws NotSerializableException, which deletes the file and surfaces as a
         * SnappydbException; snappydb itself serializes with Kryo, which does not require
         * Serializable.
         */
        private void write(String key, Object value) throws SnappydbException {
            File file = file(key);
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(value);
            } catch (IOException e) {
                file.delete();
                throw new SnappydbException("Cannot write " + key, e);
            }
        }

        private Object read(String key) throws SnappydbException {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new SnappydbException("Cannot read " + key, e);
            }
        }
    }
}
