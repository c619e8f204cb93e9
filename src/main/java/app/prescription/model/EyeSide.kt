/*
 * The two eyes, declared right first, then left.
 */
package app.prescription.model

enum class EyeSide { Right, Left }
