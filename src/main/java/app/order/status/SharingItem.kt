package app.order.status

import android.graphics.drawable.Drawable

/** An app that can take a share: its [icon], its [label] and the [target] activity's class name. */
class SharingItem(val icon: Drawable, val label: String, val target: String)
