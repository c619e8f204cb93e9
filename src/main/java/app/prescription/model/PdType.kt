/*
 * SINGLE and DUAL are stored by name, so their spelling must stay fixed.
 */
package app.prescription.model

/**
 * How the pupillary distance is given: one value for both eyes, or one per eye. Stored by name.
 */
enum class PdType {
    SINGLE, DUAL
}
