/*
 * Hands out one PrescriptionInputLists bundle, whose lists may be null or empty.
 */
package app.eyeglasses

import app.contacts.prescription.PrescriptionInputLists

interface InputListProvider {
    fun getInputLists(): PrescriptionInputLists
}
