package h7

import android.widget.ImageView
import android.widget.TextView

/** The views of layout/item_badge_layout.xml that BadgeView binds. */
class BadgeBinding(val icon: ImageView, val description: TextView, val title: TextView)
