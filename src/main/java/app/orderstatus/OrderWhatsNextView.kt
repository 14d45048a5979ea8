/*
 * Shows an order's "what's next" pages as a swipeable pager with a tab indicator: two pages when
 * the order type is MANUFACTURER, three otherwise. bindOrder rebuilds the whole layout on each
 * call. It records the order type, inflates a fresh pager and attaches a new WhatsNextAdapter,
 * which reads isManufacturer and the outer context whenever it counts or builds pages. Child views
 * are looked up through viewCache, which must be emptied whenever the layout is re-inflated.
 */
package app.orderstatus

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.customview.HeightWrappingViewPager
import com.app.tgtg.model.remote.Order
import com.google.android.material.tabs.TabLayout
import base.BaseActivity
import logging.AppLogger
import androidx.viewpager.widget.PagerAdapter

class OrderWhatsNextView(context: BaseActivity) : OrderInfoLayout(context) {
    lateinit var pagerAdapter: WhatsNextAdapter
    var isManufacturer = false

    override fun bindOrder(order: Order) {
        this.order = order

        // The literal sits on the left, so a null orderType yields false rather than throwing.
        isManufacturer = "MANUFACTURER" == order.orderType



        // a rebind replaces the pager of the bind before
        removeAllViews()
        // Cached views belong to the layout just removed; without clearing, findCachedView would
        // return those detached views instead of the new ones.
        viewCache.clear()
        inflate(context, R.layout.order_whats_next, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val tabLayout = findCachedView(R.id.indicator) as TabLayout 
        // A new adapter is made on each bind, after isManufacturer is set, so getCount reports the
        // right number of pages when the pager first asks.
        pagerAdapter = WhatsNextAdapter()
        (findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager).offscreenPageLimit = 3
        (findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager).adapter = pagerAdapter
        // Makes one tab per adapter page; false means the tabs are not rebuilt automatically if
        // the adapter's data changes later.
        tabLayout.setupWithViewPager(findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager, false)
    }

    inner class WhatsNextAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return if (isManufacturer) 2 else 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            AppLogger.debug("instantiateItem() position = $position")
            val desc: String
            val icon: Drawable?

            when (position) {
                0 -> {
                    desc = if (isManufacturer) context.getString(R.string.mnu_order_need_to_know_body1) else context.getString(R.string.order_need_to_know_first_page_description)
                    icon = context.getDrawable(R.drawable.party_popper_waffle)
                }
                1 -> {
                    if (isManufacturer) {
                        desc = context.getString(R.string.mnu_order_need_to_know_body2)
                        icon = context.getDrawable(R.drawable.crouton_parachute2)
                    } else {
                        desc = context.getString(R.string.order_need_to_know_second_page_description)
                        icon = context.getDrawable(R.drawable.sweet_potato_watch)
                    }
                }
                2 -> {
                    desc = context.getString(R.string.order_need_to_know_third_page_description)
                    icon = context.getDrawable(R.drawable.starfruit_shooting_star)
                }
                else -> {
                    desc = ""
                    icon = null
                }
            }

            // Inflated unattached and added explicitly below; the returned page is the key that
            // isViewFromObject and destroyItem later match against.
            val layout = LayoutInflater.from(context).inflate(R.layout.order_whats_next_page, container, false) as ViewGroup

            val imageImageView: ImageView = layout.findViewById(R.id.image)
            imageImageView.setImageDrawable(icon)

            val descriptionTextView: TextView = layout.findViewById(R.id.description)
            descriptionTextView.text = desc

            container.addView(layout)

            return layout
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    val viewCache = mutableMapOf<Int, View?>()

    /**
     * getOrPut treats a stored null as absent, so an id that findViewById cannot resolve is looked
     * up again on every call instead of being cached.
     */
    fun findCachedView(id : Int): View? {
        return viewCache.getOrPut(id){
            findViewById(id)
        }
    }
}
