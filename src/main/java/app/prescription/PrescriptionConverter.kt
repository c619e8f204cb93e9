/*
 * Room type converters that store string lists as Gson JSON arrays and PdType values by enum name,
 * restoring each on read.
 */
package app.prescription

import androidx.room.TypeConverter
import app.prescription.model.PdType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrescriptionConverter {

    @TypeConverter
    fun listToJson(list: List<String>): String =
        Gson().toJson(list)

    @TypeConverter
    fun jsonToList(value: String): List<String> =
        Gson().fromJson(value, TypeToken.getParameterized(List::class.java, String::class.java).type)

    /**
     * Converts PdType to String.
     */
    @TypeConverter
    fun pdTypeToString(pdType: PdType): String {
        return pdType.name
    }

    /**
     * Converts String to PdType.
     */
    @TypeConverter
    fun stringToPdType(pdType: String): PdType {
        // valueOf throws IllegalArgumentException for a stored name matching no PdType.
        return PdType.valueOf(pdType)
    }

}
