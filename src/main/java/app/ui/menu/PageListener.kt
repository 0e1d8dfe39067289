package app.ui.menu

/**
 * Shows a short message, given as a string resource.
 */
interface PageListener {

    fun showNotice(messageRes: Int)
}
