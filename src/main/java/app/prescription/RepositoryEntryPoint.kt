/*
 * Lets code that Hilt does not inject fetch the two singleton repositories through EntryPoints and
 * the application context.
 */
package app.prescription

import app.eyeglasses.ContactsPrescriptionSync
import app.eyeglasses.EyeglassesRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RepositoryEntryPoint {
    val eyeglassesRepository: EyeglassesRepository
    val contactsRepository: ContactsPrescriptionSync
}
