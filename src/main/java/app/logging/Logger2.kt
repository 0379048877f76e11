/*
 * Debug logging gated by the DEBUG constant; with it false, no method writes anything and logLazy
 * never invokes its supplier. appendCaller appends the file and line at stack index 3, which is
 * normally the code that called log or logLazy, or an empty location when the stack is shorter.
 */
package app.logging

import android.util.Log

object Logger2 {
  val DEBUG = false

  @JvmStatic
  fun log(tag: String, message: String) {
    if (DEBUG)
      Log.d(":$tag", appendCaller(message))
  }

  fun logError(tag: String, throwable: Throwable) {
    if (DEBUG)
      Log.e(":$tag", "", throwable)
  }

  fun logLazy(tag: String, message: () -> String) {
    if (DEBUG)
      Log.d(":$tag", appendCaller(message.invoke()))
  }

  fun logThrowable(tag: String, throwable: Throwable) {
    if (DEBUG) {
      Log.d(":$tag", "", throwable)
    }
  }

  fun callerLocation(index: Int): String {
    val stackTrace = Throwable().stackTrace
    return if (stackTrace.size <= index) {
      ""
    } else "${stackTrace[index].fileName}:${stackTrace[index].lineNumber}"
  }

  fun appendCaller(message: String) = "$message (${callerLocation(3)})"
}
