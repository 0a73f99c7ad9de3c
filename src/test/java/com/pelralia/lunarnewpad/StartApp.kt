/*
 * Starts the test backend, points this JVM at it, builds whatever activity the package's launch
 * intent names, and prints the visible view tree line by line.
 */
package com.pelralia.lunarnewpad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start in its host: starts the backend stand-in, launches the manifest's launcher
 * activity with MApp and prints what the screen shows. Not one of the tests; the README runs it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = BackendServer()
        val port = backend.start()
        backend.useFromThisJvm()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails if the package declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        println("${app.javaClass.simpleName} started ${screen.simpleName}; backend stand-in on 127.0.0.1:$port")
        show(activity.findViewById(android.R.id.content), "")
    }

    private fun show(view: View, indent: String) {
        // Hidden views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        // EditText must come before TextView because it is a TextView subclass. A TextView with a
        // click listener prints as a button. Groups recurse with the same indent, so the output is
        // flat.
        when (view) {
            is EditText -> println("$indent[field] ${view.hint}: \"${view.text}\"")
            is TextView -> println("$indent[${if (view.hasOnClickListeners()) "button" else "text"}] ${view.text}" +
                    if (view.isEnabled) "" else " (disabled)")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
        }
    }
}
