/*
 * Creates a view model by reflection and turns every reflective failure into a RuntimeException
 * naming the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

internal object ViewModelCreator {

    /** Builds the view model through its no-argument constructor. */
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        try {
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            // This covers a missing or inaccessible no-argument constructor and an exception
            // thrown inside the constructor.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
}
