package seltenor.composables

import kotlinx.serialization.Serializable

/** Step 2 of the contact-lens entry; it shares step 1's view model, so it carries no arguments. */
@Serializable
object ContactsLensEntrySecond
