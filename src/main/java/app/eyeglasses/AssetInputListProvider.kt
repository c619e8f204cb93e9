/*
 * Supplies the eight prescription value lists by reading text assets under input_lists, one entry
 * per line. It keeps the built PrescriptionInputLists in memory, so the assets are read only on
 * the first getInputLists call that finds the cache empty.
 */
package app.eyeglasses

import android.content.Context
import app.contacts.prescription.PrescriptionInputLists
import app.prescription.AssetReader
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AssetInputListProvider @Inject constructor(
    @ApplicationContext private val context: Context
) : InputListProvider {

    /**
     * Null until the first getInputLists call; after that, the same instance is returned.
     */
    private var cachedLists: PrescriptionInputLists? = null

    override fun getInputLists(): PrescriptionInputLists {
        if (cachedLists == null) {
            cachedLists = PrescriptionInputLists(
                sphereList = readList("sphere_list"),
                cylinderList = readList("cylinder_list"),
                addList = readList("add_list"),
                prismList = readList("prism_list"),
                dualPdList = readList("dual_pd_list"),
                singlePdList = readList("single_pd_list"),
                baseCurveList = readList("base_curve_list"),
                diameterList = readList("diameter_list")
            )
        }
        return cachedLists!!
    }

    // A missing asset gives null; a failed read gives an empty list.
    private fun readList(name: String): List<String>? {
        return try {
            val content = AssetReader.load(context, "input_lists/$name")
            // Splitting "a\nb\n" gives "a", "b" and a trailing empty entry.
            if (content != null) content.lines() else null
        } catch (e: Exception) {
            emptyList()
        }
    }
}
