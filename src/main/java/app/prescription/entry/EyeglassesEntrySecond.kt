package app.prescription.entry

import kotlinx.serialization.Serializable

/** Step 2 of the eyeglasses entry; it shares step 1's view model, so it carries no arguments. */
@Serializable
object EyeglassesEntrySecond
