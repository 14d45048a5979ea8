package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The user's item preferences: categories MEAL, BAKED_GOODS, GROCERIES, OTHER; diets VEGETARIAN,
 * VEGAN; collection times MORNING, NOON, AFTERNOON, EVENING, NIGHT.
 */
@Serializable
data class UserItemPreferences(
    var enabled: Boolean = false,
    val itemCategories: MutableList<String> = mutableListOf(),
    val dietCategories: MutableList<String> = mutableListOf(),
    val collectionTimeRanges: MutableList<String> = mutableListOf()
)
