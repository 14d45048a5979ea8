package manufacturer.about

/** The base of the parcels intro: the app's base activity. */
typealias AboutBaseActivity = base.BaseActivity
