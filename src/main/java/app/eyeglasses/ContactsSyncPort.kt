/*
 * A single suspend method; implementers receive the whole id list in one call.
 */
package app.eyeglasses

/**
 * What the prescription lists need of a repository: deleting several prescriptions by id.
 */
interface ContactsSyncPort {
    suspend fun delete(ids: List<Long>)
}
