package orderview

import base.BaseActivity

/**
 * Base of the order screen. The order screen's view model comes from the activity's default
 * view-model factory, which the app's activity graph supplies.
 */
abstract class OrderBaseActivity : BaseActivity()
