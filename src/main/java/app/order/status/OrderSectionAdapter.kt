package app.order.status

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.orderstatus.OrderInfoLayout

/** Shows the sections of the manufacturer order screen (the card, what's next), one row each. */
class OrderSectionAdapter : RecyclerView.Adapter<OrderSectionAdapter.SectionHolder>() {
    private val items = ArrayList<OrderInfoLayout>()

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(sections: List<OrderInfoLayout>) {
        items.clear()
        items.addAll(sections)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // Each section is its own view type, so a row always holds its own section.
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val section = items[viewType]
        (section.parent as? ViewGroup)?.removeView(section)
        val row = SectionRow(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.addView(section, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return SectionHolder(row)
    }

    /**
     * The row around one section: the sections set list-row layout params on themselves each time
     * they bind, so the row keeps the list's own params and gives the section its own.
     */
    private class SectionRow(context: Context) : LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.layoutParams !is LayoutParams) child.layoutParams = generateLayoutParams(child.layoutParams)
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {}
}
