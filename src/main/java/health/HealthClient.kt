package health

import android.content.Context
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore

class HealthClient(private val context: Context, private val store: HealthDataStore) {

    fun onConnected() {
        val request = HealthDataResolver.ReadRequest.Builder()
            .setDataType("com.samsung.health.step_count")
            .build()
        val steps = HealthDataResolver(store, null).read(request).await().sumOf { it.getInt("count") }
        context.getSharedPreferences("shealth", Context.MODE_PRIVATE).edit().putInt("steps", steps).apply()
    }
}
