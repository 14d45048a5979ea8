package bindings

import android.widget.ImageView

/** The views of layout/favorite_icon_view.xml that FavoriteIconView keeps: the heart [icon]. */
class FavoriteIconBinding(val icon: ImageView)
