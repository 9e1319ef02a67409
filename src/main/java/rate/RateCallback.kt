/*
 * A single-method target; what a click does is up to each implementation.
 */
package rate

/**
 * The target RateDialogClickListener hands a click to when it is not the More screen.
 */
interface RateCallback {
    fun handleClick()
}
