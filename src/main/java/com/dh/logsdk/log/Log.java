/*
 * Static logger set up through four setters, with everything off until setPrint or setWrite is
 * called. Every level builds its tag the same way. Printing and file writing are checked
 * separately, so a line can reach the file without reaching logcat, or the reverse.
 */
package com.dh.logsdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK log. Prints through android.util.Log under the tag prefix while print is on, and appends each line to
 * log.txt in the folder named by path on external storage while write is on.
 */
public final class Log {

    private static boolean print = false;
    private static boolean write = false;
    private static String tagPrefix = "";
    private static String path = "";

    public static void setPrint(boolean isPrint) {
        print = isPrint;
    }

    public static void setWrite(boolean isWrite) {
        write = isWrite;
    }

    public static void setCustomTagPrefix(String prefix) {
        tagPrefix = prefix;
    }

    public static void setPath(String logPath) {
        path = logPath;
    }

    public static void d(String msg) {
        d("", msg);
    }

    public static void d(String tag, String msg) {
        if (print) {
            android.util.Log.d(tag(tag), msg);
        }
        writeLine("D", tag, msg, null);
    }

    public static void i(String msg) {
        if (print) {
            android.util.Log.i(tag(""), msg);
        }
        writeLine("I", "", msg, null);
    }

    public static void e(String msg) {
        e("", msg);
    }

    public static void e(String tag, String msg) {
        if (print) {
            android.util.Log.e(tag(tag), msg);
        }
        writeLine("E", tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        if (print) {
            android.util.Log.e(tag(""), msg, tr);
        }
        writeLine("E", "", msg, tr);
    }

    private static String tag(String tag) {
        // With prefix "SDK", tag "" gives "SDK" and tag "net" gives "SDK:net".
        return tag == null || tag.isEmpty() ? tagPrefix : tagPrefix + ":" + tag;
    }

    /**
     * Synchronized, so lines from different threads are appended whole and in call order.
     */
    private static synchronized void writeLine(String level, String tag, String msg, Throwable tr) {
        if (!write) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // When the folder is missing and cannot be made, the line is dropped without notice.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The file is opened in append mode and closed again for every line, so nothing stays
        // buffered between calls.
        try (FileWriter out = new FileWriter(new File(dir, "log.txt"), true)) {
            // A throwable's stack trace follows the message in the same entry.
            out.write(level + "/" + tag(tag) + ": " + msg + (tr != null ? " " + android.util.Log.getStackTraceString(tr) : "") + "\n");
        } catch (IOException e) {
            android.util.Log.w(tagPrefix, "log write failed: " + e);
        }
    }
}
