// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.tasks

interface OnSuccessListener<ResultT> {
    fun onSuccess(result: ResultT)
}
