/*
 * Once the health store connects, totals the step records and keeps the sum in app preferences.
 */
package health

import android.content.Context
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore

class HealthClient(private val context: Context, private val store: HealthDataStore) {

    fun onConnected() {
        // Adds the count field of each step record; 4000 and 2500 give 6500, and no records give
        // 0.
        val steps = HealthDataResolver(store).read("com.samsung.health.step_count").sumOf { it.getInt("count") }
        context.getSharedPreferences("shealth", Context.MODE_PRIVATE).edit().putInt("steps", steps).apply()
    }
}
