package order.dao

import androidx.room.Dao

/** A DAO of LocalDatabase. Nothing in the app calls a member of it yet. */
@Dao
interface Preferences
