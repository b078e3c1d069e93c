// Stand-in for the Samsung Health Data SDK and the Samsung Health app, which no registry serves:
// only the members the project calls; records holds the app's data.
package com.samsung.android.sdk.healthdata

import android.content.Context
import android.os.Handler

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

    fun connectService() = listener.onConnected()

    companion object {
        val records = mutableMapOf<String, List<HealthData>>()
    }
}

class HealthResultHolder(private val records: List<HealthData>) {
    fun await() = records
}

class HealthDataResolver(store: HealthDataStore, handler: Handler?) {
    class ReadRequest(val dataType: String) {
        class Builder {
            private var dataType = ""
            fun setDataType(type: String) = apply { dataType = type }
            fun build() = ReadRequest(dataType)
        }
    }

    fun read(request: ReadRequest) = HealthResultHolder(HealthDataStore.records[request.dataType].orEmpty())
}
