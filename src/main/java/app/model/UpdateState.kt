package app.model

sealed class UpdateState {

    /**
     * Declared on the base class, so every state reports the same string.
     */
    val version = "7.2.1"

    /**
     * 現在使用しているアプリのバージョンが最新である。
     */
    object UpToDate : UpdateState()

    /**
     * 新しいバージョンが利用可能である。
     */
    data class NewerVersionAvailable(val updateInfo: c.c.b.c.a.a.a) : UpdateState()
}
