package app.repositories

import app.remote.api.TgtgApi
import order.dao.LocalStore

/** Gives app-level screens the API and the local store. */
class AppRepository(val api: TgtgApi, private val localStore: LocalStore)
