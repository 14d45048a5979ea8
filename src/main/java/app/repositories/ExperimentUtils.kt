package app.repositories

import app.remote.api.TgtgApi
import consent.ConsentOptions
import discover.DiscoverCache
import order.dao.ErrorSettingsRouter
import order.dao.UserManager

/** The item repository of the discover and item screens, with the discover cache it fills. */
class ExperimentUtils(
    val api: TgtgApi,
    private val userRepository: UserRepository,
    private val errorSettingsRouter: ErrorSettingsRouter,
    private val userManager: UserManager,
    val discoverCache: DiscoverCache,
    private val consentOptions: ConsentOptions
)
