/*
 * Declares the Room database over the orders table with four DAO accessors, and hands out one
 * shared instance. getInstance reads the volatile field without a lock, then checks again under
 * the companion's lock, so concurrent first callers build it once.
 */
package com.app.tgtg.gateway.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.app.tgtg.model.remote.Order
import converter.LazyFactory
import order.dao.CartDao
import order.dao.OrderDao
import order.dao.Preferences
import order.dao.Session

/** The app's Room database. Its implementation is LocalDatabase_Impl. */
@Database(entities = [Order::class], version = 1, exportSchema = false)
@TypeConverters(LazyFactory::class)
abstract class LocalDatabase : RoomDatabase() {

    abstract fun orderDao(): OrderDao

    abstract fun cartDao(): CartDao

    abstract fun sessionDao(): Session

    abstract fun preferencesDao(): Preferences

    companion object {
        @Volatile
        private var instance: LocalDatabase? = null

        fun getInstance(context: Context): LocalDatabase =
            instance ?: synchronized(this) {
                // The application context keeps the singleton from holding on to an Activity
                // passed in.
                instance ?: Room.databaseBuilder(context.applicationContext, LocalDatabase::class.java, "local_database")
                    .build()
                    .also { instance = it }
            }
    }
}
