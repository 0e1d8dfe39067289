/*
 * Defines serializable UI states for loading a label. Every state carries a mutable isSelected
 * flag.
 */
package app.model

import app.data.Label
import java.io.Serializable

sealed class ViewState : Serializable {
    /**
     * アイドル状態
     */
    class Idle : ViewState()

    /**
     * 読み込み中の状態
     */
    class Loading : ViewState()

    /**
     * エラー発生
     */
    class Error : ViewState()

    /**
     * 成功
     */
    class Success(val value: Label) : ViewState() {
        /**
         * Two Success values are equal when their labels share an id, even if their other label
         * fields differ.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Success) this.value.id == other.value.id else false
        }

        /**
         * The hash comes from the whole label, not from its id alone.
         */
        override fun hashCode(): Int {
            return value.hashCode()
        }
    }

    /**
     * 選択中の状態
     */
    var isSelected: Boolean = false
}
