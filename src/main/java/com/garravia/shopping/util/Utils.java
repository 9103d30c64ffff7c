/*
 * Persists Java-serialized objects under string keys in a DiskLruCache in the app's cache
 * directory. Each call opens the cache, does one write or read and closes it, so no handle is
 * shared between calls; a failure is printed, and a failed read yields null.
 */
package com.garravia.shopping.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {
    public static void storeObjectInCache(Context context, String Key,Object objectToStore) {
        try {
            DiskLruCache mDiskCache;
            File mDirectory = context.getCacheDir();
            // Version 1 with one value per entry; 20 * 2^20 is 20 MiB, then lowered to 2097152
            // bytes, 2 MiB, for this write.
            mDiskCache = DiskLruCache.open(mDirectory, 1, 1, (long) (20 * Math.pow(2, 20)));
            mDiskCache.setMaxSize(2097152);

            // edit returns null while another edit on the same key is open, and then nothing is
            // written.
            DiskLruCache.Editor editor = mDiskCache.edit(Key);
            if (editor != null) {
                // objectToStore must be Serializable, or writeObject throws and the catch skips
                // the commit.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(editor.newOutputStream(0));
                objectOutputStream.writeObject(objectToStore);
                objectOutputStream.close();
                editor.commit();
            }
            mDiskCache.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObjectFromCache(Context context,String Key) {
        Object data = null;
        try {
            DiskLruCache mDiskCache;
            File mDirectory = context.getCacheDir();
            mDiskCache = DiskLruCache.open(mDirectory, 1, 1, (long) (Math.pow(2, 20) * 20));
            DiskLruCache.Snapshot snapshot = mDiskCache.get(Key);
            if (snapshot != null) {
                ObjectInputStream objectInputStream = new ObjectInputStream(snapshot.getInputStream(0));
                data = objectInputStream.readObject();
                objectInputStream.close();
                snapshot.close();
            }
            mDiskCache.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
