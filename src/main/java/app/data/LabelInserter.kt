package app.data

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Inserts a new label row and emits the title as given, not the escaped form.
 */
class LabelInserter(private val repository: LabelRepository, private val title: String) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val database = repository.database.readableDatabase
        // Double single quotes so the title fits in the SQL string literal
        val title = this.title.replace("'".toRegex(), "''")
        database.execSQL("INSERT INTO labels (title) values('$title');")
        database.close()
        emitter.onNext(this.title)
    }

}
