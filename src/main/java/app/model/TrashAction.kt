package app.model

/**
 * ゴミ箱の操作
 */
enum class TrashAction {
    /** ゴミ箱から戻す */
    Restore,

    /** ゴミ箱に入れる */
    IntoTrash
}
