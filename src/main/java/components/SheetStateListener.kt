package components

/** Told when the bottom sheet a list sits in is expanded or collapsed. */
interface SheetStateListener {
    fun onSheetExpanded()

    fun onSheetCollapsed()
}
