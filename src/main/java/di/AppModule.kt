/*
 * Tells Hilt how to build app-wide dependencies. There is one Room database, whose DAOs are
 * fetched from it on each injection, and the input-list and billing interfaces are bound to
 * concrete classes that Hilt constructs itself.
 */
package di

import android.content.Context
import androidx.room.Room
import app.billing.BillingApi
import app.billing.BillingManager
import app.eyeglasses.AssetInputListProvider
import app.eyeglasses.InputListProvider
import app.prescription.dao.ContactsPrescriptionDao
import app.prescription.dao.EyeglassesPrescriptionDao
import com.telrivan.mimera.data.db.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton, so every DAO comes from the same database, which is stored in the file
     * "mimera_database".
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "mimera_database").build()

    @Provides
    fun provideEyeglassesDao(db: AppDatabase): EyeglassesPrescriptionDao = db.getEyeglassesDao()

    @Provides
    fun provideContactsDao(db: AppDatabase): ContactsPrescriptionDao = db.getContactsDao()

    @Provides
    @Singleton
    fun provideInputListProvider(provider: AssetInputListProvider): InputListProvider = provider

    /**
     * Unscoped here, so whether one BillingManager is shared depends on that class's own scope.
     */
    @Provides
    fun provideBillingApi(manager: BillingManager): BillingApi = manager
}
