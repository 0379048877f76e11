/*
 * Builds a set of fragment lifecycle callbacks in the object's init block, so they are built the
 * first time FragmentLogger is accessed. The callbacks cover created, resumed, paused, stopped and
 * destroyed. Each one calls the superclass method first, then passes the event to Logger2.logLazy
 * under the mutable tag. The event is wrapped in a message object that names the fragment by its
 * simple class name and hash code, for example "Pause -> SomeFragment@12345". Changing tag affects
 * the entries logged after the change.
 */
package app.logging

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentLogger {
  var tag = "Pug-F"

  @JvmStatic
  fun init(application: Application) {
	// No-op.
  }

init{
  // The callbacks are created but never registered.
  object : FragmentManager.FragmentLifecycleCallbacks() {

	override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
	  super.onFragmentCreated(fm, f, savedInstanceState)
	  Logger2.logLazy(tag, CreatedMessage("Created -> ${f.javaClass.simpleName}@${f.hashCode()}"))
	}

	override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
	  super.onFragmentDestroyed(fm, f)
	  Logger2.logLazy(tag, DestroyedMessage("Destroyed -> ${f.javaClass.simpleName}@${f.hashCode()}"))
	}

	override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
	  super.onFragmentResumed(fm, f)
	  Logger2.logLazy(tag,ResumedMessage( "Resume -> ${f.javaClass.simpleName}@${f.hashCode()}"))
	}

	override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
	  super.onFragmentPaused(fm, f)
	  Logger2.logLazy(tag,PausedMessage( "Pause -> ${f.javaClass.simpleName}@${f.hashCode()}"))
	}

	override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
	  super.onFragmentStopped(fm, f)
	  Logger2.logLazy(tag,StoppedMessage( "Stop -> ${f.javaClass.simpleName}@${f.hashCode()}"))
	}

  }
}
}
