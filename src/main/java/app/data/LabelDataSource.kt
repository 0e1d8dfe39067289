package app.data

import io.reactivex.Observable

interface LabelDataSource {

    fun saveLabel(id: Long?, title: String): Observable<String>

    fun deleteLabel(label: Label): Observable<Label>

    fun updateLabel(label: Label): Observable<Label>

    fun getLabels(noteId: Long): Observable<List<Label>>

    fun getAllLabels(): Observable<List<Label>>

    fun setNoteLabel(noteId: Long, label: Label): Observable<Label>
}
