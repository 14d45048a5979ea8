/*
 * Shared stateless no-op, passed as the waiting dialog's positive action.
 */
package app.bottomsheet

object EmptyAction : (()->Unit) {
    override fun invoke() {}

}
