/*
 * DataStore serializer for UserPreferences that uses kotlinx.serialization's default Json for both
 * directions.
 */
package com.zalvador.inzziids.data.local

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.zalvador.inzziids.presentation.UserPreferences
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Stores the settings as JSON; a file that can't be read as such is reported as corrupt.
 */
object DigitalSignageStateSerializer : Serializer<UserPreferences> {
    /**
     * What DataStore gives while no settings file exists yet.
     */
    override val defaultValue: UserPreferences = UserPreferences()

    override suspend fun readFrom(input: InputStream): UserPreferences {
        try {
            // Reads the whole stream as UTF-8 text. With the default Json, unknown keys also fail.
            // Only serialization errors become corruption; IO errors pass through as they are.
            return Json.decodeFromString(UserPreferences.serializer(), input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            throw CorruptionException("Unable to read UserPreferences", e)
        }
    }

    override suspend fun writeTo(t: UserPreferences, output: OutputStream) {
        // The stream belongs to DataStore, which closes it, so it is not closed here.
        output.write(Json.encodeToString(UserPreferences.serializer(), t).encodeToByteArray())
    }
}
