package app.ui.menu

/**
 * Called with the position of the page that has just been selected.
 */
interface PageListener {

    fun onPageSelected(position: Int)
}
