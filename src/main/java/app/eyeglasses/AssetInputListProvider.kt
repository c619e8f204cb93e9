package app.eyeglasses

import Z7.r_2
import android.content.Context
import app.contacts.prescription.PrescriptionInputLists
import app.prescription.AssetReader

class AssetInputListProvider(
    private val context: Context
) : InputListProvider {

    private var cachedLists: PrescriptionInputLists? = null

    override fun getInputLists(): PrescriptionInputLists {
        // The assets are read only on the first call. Later calls return the same object, even
        // when some lists came back null or empty.
        if (cachedLists == null) {
            cachedLists = PrescriptionInputLists(
                sphereList = readList("sphere_list"),
                cylinderList = readList("cylinder_list"),
                additionList = readList("add_list"),
                prismList = readList("prism_list"),
                dualPD = readList("dual_pd_list"),
                singlePD = readList("single_pd_list"),
                baseCurve = readList("base_curve_list"),
                diameter = readList("diameter_list")
            )
        }
        // This is non-null here because it was assigned just above when it was empty.
        return cachedLists!!
    }

    // A missing asset gives null; a failed read gives an empty list.
    private fun readList(name: String): List<String>? {
        return try {
            val content = AssetReader.readAsset(context, "input_lists/$name")
            if (content != null) r_2.d0(content) else null
        } catch (e: Exception) {
            emptyList()
        }
    }
}
