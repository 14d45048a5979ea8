package app.browse.filter

import app.browse.filter2.SearchFilterView

/** Told when the inline search of the filter row is committed (or closed). */
typealias FilterSearchListener = (SearchFilterView) -> Unit
