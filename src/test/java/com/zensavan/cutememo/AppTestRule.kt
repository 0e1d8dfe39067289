/*
 * Wraps each test so that it runs with deterministic background work and undoes that setup
 * afterwards. The schedulers and the WorkManager delegate are installed before base.evaluate(),
 * and they are torn down in a finally block, so a failing test doesn't leak them into the next
 * one. awaitWork is separate: tests call it when they need a worker to have finished.
 */
package com.zensavan.cutememo

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Shared rule: Rx io/computation run on the calling thread, WorkManager runs on a synchronous
 * executor over an in-memory database, and Koin is stopped after each test (Robolectric builds a
 * new CuteNoteApplication, which starts Koin again, for every test).
 */
class AppTestRule : TestRule {

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            // trampoline runs each scheduled task on the calling thread, so a repository chain has
            // finished by the time blockingFirst returns or the looper is idled.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
            val config = Configuration.Builder()
                .setExecutor(SynchronousExecutor())
                .setTaskExecutor(SynchronousExecutor())
                .build()
            // setDelegate makes WorkManager.getInstance return this instance; the true flag
            // selects the in-memory database that the class comment describes.
            WorkManagerImpl.setDelegate(
                WorkManagerImpl(
                    RuntimeEnvironment.getApplication(),
                    config,
                    WorkManagerTaskExecutor(config.taskExecutor),
                    true
                )
            )
            try {
                base.evaluate()
            } finally {
                // RxJavaPlugins.reset() also clears any handler that a test installed on its own,
                // such as a queuing io scheduler.
                WorkManagerImpl.setDelegate(null)
                RxJavaPlugins.reset()
                stopKoin()
            }
        }
    }

    /**
     * Runs the main looper until the work tagged [tag] has finished (a CoroutineWorker's doWork
     * runs on Dispatchers.Default, so it is waited for).
     */
    fun awaitWork(tag: String) {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Gives up after 500 rounds of idling plus a 10 ms sleep, which is at least about 5
        // seconds.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // all() on an empty list is true, so a tag that has no enqueued work returns in the
            // first round.
            if (workManager.getWorkInfosByTag(tag).get().all { it.state.isFinished }) return
            Thread.sleep(10)
        }
        throw AssertionError("work $tag did not finish")
    }
}
