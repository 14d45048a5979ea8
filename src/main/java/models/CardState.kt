package models

/** How the Browse map's item card is shown. */
enum class CardState {
    Hidden,
    Collapsed,
    Expanded,
}
