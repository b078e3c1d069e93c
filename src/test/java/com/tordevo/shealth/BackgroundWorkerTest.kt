/*
 * Runs the background worker under Robolectric with a JSON notification config and seeded step
 * records. It checks that the worker succeeds, creates the notification channel and stores the
 * step total, and then that a failed health connection makes it fail.
 */
package com.tordevo.shealth

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkerTest {
    @Test
    fun doWorkKeepsTheStepTotal() {
        val context = RuntimeEnvironment.getApplication()
        // Two step records of 4000 and 2500 should be summed to 6500.
        HealthDataStore.records["com.samsung.health.step_count"] = listOf(4000, 2500).map { HealthData(mapOf("count" to it)) }
        // The keys mirror the fields of Settings.NotificationConfig, and the icon is a platform
        // drawable id.
        val config = """{"channelId":"steps","channelName":"Step sync","title":"Steps","text":"","icon":${android.R.drawable.star_on}}"""
        val builder = TestListenableWorkerBuilder<BackgroundWorker>(context).setInputData(workDataOf("config" to config))

        assertEquals(Result.success(), runBlocking { builder.build().doWork() })
        assertEquals("Step sync", context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("steps").name)
        assertEquals(6500, context.getSharedPreferences("shealth", Context.MODE_PRIVATE).getInt("steps", 0))
        // With an error set, connecting calls onConnectionFailed instead of onConnected, so a new
        // worker from the same builder must fail.
        HealthDataStore.error = HealthConnectionErrorResult()
        assertEquals(Result.failure(), runBlocking { builder.build().doWork() })
    }
}
