package app.data

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Renames the label with this id. this.title is the property, so the unescaped title is emitted.
 */
class LabelRenamer(private val repository: LabelRepository, private val title: String, private val id: Long) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val database = repository.database.readableDatabase
        // Double single quotes so the title fits in the SQL string literal
        val title = title.replace("'".toRegex(), "''")
        database.execSQL("UPDATE labels set title = '$title' where id = $id;")
        database.close()
        emitter.onNext(this.title)
    }

}
