// Stand-in for the Samsung Health Data SDK and app: the called members; records holds the app's
// data, error fails the connection, which ends on its own thread.
package com.samsung.android.sdk.healthdata

import android.content.Context

class HealthConnectionErrorResult

class HealthData(private val values: Map<String, Any>) {
    fun getInt(field: String) = values[field] as Int
}

class HealthDataStore(context: Context, private val listener: ConnectionListener) {
    interface ConnectionListener {
        fun onConnected()
        fun onConnectionFailed(error: HealthConnectionErrorResult)
        fun onDisconnected()
    }

    fun connectService() = Thread { error?.let(listener::onConnectionFailed) ?: listener.onConnected() }.start()

    companion object {
        val records = mutableMapOf<String, List<HealthData>>()
        var error: HealthConnectionErrorResult? = null
    }
}

class HealthDataResolver(store: HealthDataStore) {
    fun read(dataType: String) = HealthDataStore.records[dataType].orEmpty()
}
