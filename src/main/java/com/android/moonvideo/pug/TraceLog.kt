/*
 * Wraps android.util.Log with verbose, debug, warn, error and info calls, all gated by one
 * recordable flag, so message lambdas are evaluated only when logging is on. Single-trace variants
 * add the source file and line of the code that called TraceLog to the message. The variants
 * ending in 2 also add the two frames above that caller. Both read these from the stack trace of a
 * freshly created Throwable.
 */
package com.android.moonvideo.pug

import android.util.Log

object TraceLog {

    /**
     * Every public method checks this first; while it is false nothing reaches Log and no message
     * lambda is invoked.
     */
    private val recordable = false

    /**
     * Joined to the caller's tag with a colon to form every log tag.
     */
    private const val GLOBAL_TAG = ""

    /**
     * Frame 0 is getTrace, 1 the append helper and 2 the public logging method, so INDEX + 1 = 3
     * points at the code that called TraceLog.
     */
    private const val INDEX = 2

    fun v(TAG: String, log: () -> String) {
        if (recordable) {
            Log.v("$GLOBAL_TAG:$TAG", appendSingleTrace(log()))
        }
    }

    fun v2(TAG: String, log: () -> String) {
        if (recordable) {
            Log.v("$GLOBAL_TAG:$TAG", appendMultipleTrace(log()))
        }
    }

    @JvmStatic
    fun d(TAG: String, log: String) {
        if (recordable) {
            Log.d("$GLOBAL_TAG:$TAG", TraceLog.appendSingleTrace(log))
        }
    }

    fun d(TAG: String, log: () -> String) {
        if (recordable) {
            Log.d("$GLOBAL_TAG:$TAG", appendSingleTrace(log()))
        }
    }

    fun d2(TAG: String, log: () -> String) {
        if (recordable) {
            Log.d("$GLOBAL_TAG:$TAG", appendMultipleTrace(log()))
        }
    }

    /**
     * Passes an empty message, so the logged text is only the throwable's stack trace.
     */
    fun d(TAG: String, t: Throwable) {
        if (recordable) {
            Log.d("$GLOBAL_TAG:$TAG", "", t)
        }
    }

    fun d(TAG: String, log: () -> String, t: Throwable) {
        if (recordable) {
            Log.d("$GLOBAL_TAG:$TAG", appendSingleTrace(log()), t)
        }
    }

    fun w(TAG: String, log: () -> String) {
        if (recordable) {
            Log.w("$GLOBAL_TAG:$TAG", appendSingleTrace(log()))
        }
    }

    fun w2(TAG: String, log: () -> String) {
        if (recordable) {
            Log.w("$GLOBAL_TAG:$TAG", appendMultipleTrace(log()))
        }
    }

    fun w(TAG: String, t: Throwable) {
        if (recordable) {
            Log.w("$GLOBAL_TAG:$TAG", t)
        }
    }

    fun w(TAG: String, log: () -> String, t: Throwable) {
        if (recordable) {
            Log.w("$GLOBAL_TAG:$TAG", appendSingleTrace(log()), t)
        }
    }

    fun e(TAG: String, log: () -> String) {
        if (recordable) {
            Log.e("$GLOBAL_TAG:$TAG", appendSingleTrace(log()))
        }
    }

    fun e2(TAG: String, log: () -> String) {
        if (recordable) {
            Log.e("$GLOBAL_TAG:$TAG", appendMultipleTrace(log()))
        }
    }

    fun e(TAG: String, t: Throwable) {
        if (recordable) {
            Log.e("$GLOBAL_TAG:$TAG", "", t)
        }
    }

    fun e(TAG: String, log: () -> String, t: Throwable) {
        if (recordable) {
            Log.e("$GLOBAL_TAG:$TAG", appendSingleTrace(log()), t)
        }
    }

    fun i(TAG: String, log: () -> String) {
        if (recordable) {
            Log.i("$GLOBAL_TAG:$TAG", appendSingleTrace(log()))
        }
    }

    fun i2(TAG: String, log: () -> String) {
        if (recordable) {
            Log.i("$GLOBAL_TAG:$TAG", appendMultipleTrace(log()))
        }
    }

    /**
     * Builds "file:line" for one stack frame; asking for index 3 on a stack of only 3 frames
     * returns an empty string instead of indexing out of range.
     */
    private fun getTrace(index: Int): String {
        val ste = Throwable().stackTrace
        return if (ste.size <= index) {
            ""
        } else "${ste[index].fileName}:${ste[index].lineNumber}"
    }

    private fun appendSingleTrace(log: String): String {
        return "$log (${getTrace(INDEX + 1)})"
    }

    /**
     * Frames 3, 4 and 5 are the caller and the two methods above it, joined by " - ".
     */
    private fun appendMultipleTrace(log: String): String {
        return "$log (${getTrace(INDEX + 1)}) - (${getTrace(INDEX + 2)}) - (${getTrace(INDEX + 3)})"
    }
}
