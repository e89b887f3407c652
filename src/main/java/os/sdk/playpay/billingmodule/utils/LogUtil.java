/*
 * Static logging wrapper over Android Log. Each level method does nothing until setDebugLog(true)
 * is called; once it is, each message gets a suffix naming the calling thread, method, file and
 * line, found by scanning the current stack trace. The flag is process-wide shared state, so one
 * caller enabling it turns on output for every caller.
 */
package os.sdk.playpay.billingmodule.utils;

import android.util.Log;

public class LogUtil {
    private static boolean isDebug = false;

    public static void d(String tag, String message) {
        if (isDebug) {
            Log.d(tag, getMsgFormat(message));
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Log.e(tag, getMsgFormat(message));
        }
    }

    /**
     * Runs only when a message will actually be logged, because each level method checks the flag
     * before building the formatted message.
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // Walks frames from the top and skips native frames, Thread frames such as getStackTrace
        // itself, and this class's own frames, so the first frame left is the code that called d,
        // e, i, v or w.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
            }

            return "[ Thread:" + Thread.currentThread().getName() + ", at " + st.getClassName() + "." + st.getMethodName()
                    + "(" + st.getFileName() + ":" + st.getLineNumber() + ")" + " ]";
        }

        return null;
    }

    private static String getMsgFormat(String message) {
        // When no frame qualifies, the suffix reads "null", because Java string concatenation
        // prints a null reference that way.
        return message + " ;" + getFunctionName();
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag, getMsgFormat(message));
        }
    }

    public static void setDebugLog(boolean isDebugMode) {
        isDebug = isDebugMode;
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag, getMsgFormat(message));
        }
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            Log.w(tag, getMsgFormat(message));
        }
    }
}
