package recommendation

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A diet tile; [icon] -1 shows the label alone (the "no preference" tile). */
class DietItemView(context: Context, @StringRes label: Int, @DrawableRes icon: Int, selected: Boolean) :
    PreferenceTile(context, context.getString(label), icon, selected)
