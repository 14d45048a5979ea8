/*
 * Exposes one shared-preferences key as LiveData: a subclass supplies read() for the key's type,
 * and the base class reloads the value on becoming active and follows changes only while it has
 * observers.
 */
package util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * A saved setting as LiveData: it holds the value stored under [key] (or [defaultValue]) while
 * observed, and follows each later change of that key.
 */
abstract class SharedPreferenceLiveData<T>(
    val preferences: SharedPreferences,
    val key: String,
    val defaultValue: T
) : LiveData<T>() {

    /**
     * Kept as one field so that onInactive unregisters the same listener object that onActive
     * registered.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
        if (changed == key) value = read()
    }

    abstract fun read(): T

    override fun onActive() {
        super.onActive()
        // Reading here picks up changes made while there were no observers, because the listener
        // was unregistered then.
        value = read()
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}

class SharedPreferenceStringLiveData(preferences: SharedPreferences, key: String, defaultValue: String) :
    SharedPreferenceLiveData<String>(preferences, key, defaultValue) {
    override fun read(): String = preferences.getString(key, defaultValue) ?: defaultValue
}

class SharedPreferenceLongLiveData(preferences: SharedPreferences, key: String, defaultValue: Long) :
    SharedPreferenceLiveData<Long>(preferences, key, defaultValue) {
    override fun read(): Long = preferences.getLong(key, defaultValue)
}
