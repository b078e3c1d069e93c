/*
 * Runs a background job that first promotes itself to a foreground job with an ongoing
 * minimal-importance notification, then connects to the health data store and reports success only
 * if the connection succeeds. The connection listener completes a deferred value, which doWork
 * suspends on after starting the connection. The notification's channel, title, text and icon come
 * from a JSON "config" input parsed with Gson when the worker is built.
 */
package com.tordevo.shealth

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import health.HealthClient
import health.Settings
import kotlinx.coroutines.CompletableDeferred

class BackgroundWorker(
    private val context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    /**
     * Completed by whichever connection callback fires first; later complete calls have no effect,
     * so the first outcome wins.
     */
    private val connected = CompletableDeferred<Boolean>()

    private val connectionListener = object : HealthDataStore.ConnectionListener {
        override fun onConnected() {
            // First access to the lazy healthClient happens here, building it around the same
            // store.
            healthClient.onConnected()
            connected.complete(true)
        }

        override fun onConnectionFailed(error: HealthConnectionErrorResult) {
            connected.complete(false)
        }

        override fun onDisconnected() {
            // Do nothing
        }
    }

    private val healthDataStore: HealthDataStore by lazy { HealthDataStore(context, connectionListener) }
    private val healthClient: HealthClient by lazy { HealthClient(context, healthDataStore) }
    /**
     * Parsed once at construction from the worker's "config" input string.
     */
    private val config = Gson()
        .fromJson(inputData.getString("config"), Settings.NotificationConfig::class.java)

    private fun createNotificationChannel() {
        val notificationManager =
            context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        val notificationChannel =
            NotificationChannel(
                config.channelId(),
                config.channelName(),
                NotificationManager.IMPORTANCE_MIN
            )
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val notification = NotificationCompat.Builder(context, config.channelId())
            .setContentTitle(config.title())
            .setContentText(config.text())
            .setSmallIcon(config.icon())
            .setOngoing(true)
            .build()
        // The fixed notification id 1 means every run reuses the same notification slot.
        return ForegroundInfo(1, notification)
    }

    override suspend fun doWork(): Result {
        // Runs before connecting so the job is already in the foreground while it waits for the
        // callback.
        setForeground(createForegroundInfo())
        try {
            healthDataStore.connectService()
        } catch (e: Exception) {
            return Result.failure()
        }

        // Suspends until onConnected or onConnectionFailed fires; onDisconnected never completes
        // it.
        return if (connected.await()) Result.success() else Result.failure()
    }
}
