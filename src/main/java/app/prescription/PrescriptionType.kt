/*
 * The two prescription kinds; the home screen passes one with each delete.
 */
package app.prescription

enum class PrescriptionType { EYEGLASSES, CONTACTS }
