/*
 * Declares the storage operations for eyeglasses prescriptions: whole-entity insert, update and
 * delete, a bulk delete by a list of ids, and a two-column reminder update, plus table reads
 * exposed as Flows.
 */
package app.prescription.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.contacts.prescription.EyeglassesPrescription;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Writes take a Continuation and return Object, so Kotlin callers see them as suspend functions.
 * Reads return Flows for the caller to collect.
 */
public interface EyeglassesPrescriptionDao {

    /**
     * The Long the Continuation receives is the key of the new row, not the id carried in the
     * passed entity.
     */
    Object insert(EyeglassesPrescription eyeglassesPrescription, Continuation<? super Long> $completion);

    Object delete(EyeglassesPrescription eyeglassesPrescription, Continuation<? super Unit> $completion);

    Object update(EyeglassesPrescription eyeglassesPrescription, Continuation<? super Unit> $completion);

    Object deleteByIds(List<Long> ids, Continuation<? super Unit> $completion);

    Object updateReminder(long id, boolean selected, String date, Continuation<? super Unit> $completion);

    Flow<List<EyeglassesPrescription>> getAll();

    Flow<EyeglassesPrescription> getById(long id);

}
