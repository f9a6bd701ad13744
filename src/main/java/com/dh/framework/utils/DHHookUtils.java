/*
 * Finds singletons by class name through reflection.
 */
package com.dh.framework.utils;

import com.dh.logsdk.log.Log;

/**
 * Reflection helpers.
 */
public class DHHookUtils {

    /**
     * The object that the named class's static getInstance() returns; null when the class or the method is
     * absent or fails.
     */
    public static Object getClassSingleton(String className) {
        try {
            // Only a public static getInstance counts; failures inside it arrive as
            // InvocationTargetException and class initialisation errors as LinkageError, and both
            // give null.
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.d("no singleton: " + className + " (" + e + ")");
            return null;
        }
    }
}
