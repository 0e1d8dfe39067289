// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.tasks

/** A request whose result is already known: listeners hear it as soon as they are added. */
class Task<ResultT>(private val result: ResultT) {
    fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>): Task<ResultT> {
        // Runs the listener at once here; Play's Task calls it later.
        listener.onSuccess(result)
        return this
    }
}
