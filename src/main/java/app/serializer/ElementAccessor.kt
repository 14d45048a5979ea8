package app.serializer

import element.Element
import element.TypedElement

/**
 * Maps a [TypedElement] to a copy built from its own value with the flag set to true;
 * any other [Element] maps to null.
 */
object ElementAccessor : (Element) -> Element? {

    /**
     * A non-typed element yields null from the safe cast rather than throwing.
     */
    override fun invoke(element: Element): Element? {
        return (element as? TypedElement)?.let { it.copyWith(it.value, true) }
    }
}
