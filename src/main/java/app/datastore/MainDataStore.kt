/*
 * Keeps a premium flag, an int counter and a JSON array of EyeglassesPrescription in one DataStore
 * file. Every read is a Flow mapped from each new snapshot of the store, with a default when its
 * key is missing, so collectors see later writes. Writes go through edit, which applies its block
 * as one atomic change.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.contacts.prescription.EyeglassesPrescription
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.mainDataStore by preferencesDataStore(name = "main_data_store")

/**
 * The app's preferences: the premium flag, the number the next new prescription is named after,
 * and the latest eyeglasses prescriptions kept outside the database, by id.
 */
@Singleton
class MainDataStore @Inject constructor(@ApplicationContext context: Context) {

    private val store = context.mainDataStore
    private val premiumKey = booleanPreferencesKey("premium_enabled")
    private val counterKey = intPreferencesKey("prescription_counter")
    private val latestKey = stringPreferencesKey("latest_prescriptions")
    // Gives Gson the element type, which a raw List class would lose, so decoded items are
    // EyeglassesPrescription objects.
    private val listType = TypeToken.getParameterized(List::class.java, EyeglassesPrescription::class.java).type

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[premiumKey] = enabled }
    }

    fun getFlow(): Flow<Boolean> = store.data.map { it[premiumKey] ?: false }

    // Starts at 1 while unset.
    fun observeCounter(): Flow<Int> = store.data.map { it[counterKey] ?: 1 }

    // Emits null, not an empty list, while the key is absent.
    fun observeLatest(): Flow<List<EyeglassesPrescription>?> =
        store.data.map { prefs -> prefs[latestKey]?.let { Gson().fromJson<List<EyeglassesPrescription>>(it, listType) } }

    suspend fun deleteById(id: Long) {
        // With no stored list the block returns early, so deleting never creates the key.
        // Otherwise every entry with a matching id is dropped and the rest are written back.
        store.edit { prefs ->
            val latest = prefs[latestKey]?.let { Gson().fromJson<List<EyeglassesPrescription>>(it, listType) } ?: return@edit
            prefs[latestKey] = Gson().toJson(latest.filter { it.id != id })
        }
    }
}
