/*
 * Adapts the view fragment's refresh call into a no-argument function.
 */
package app.locationpicker

class ViewFragmentRefresher(
    private val view: DialogConstants) : () -> Unit
{
    override fun invoke() {
        view.viewFragment.refresh()
    }
}
