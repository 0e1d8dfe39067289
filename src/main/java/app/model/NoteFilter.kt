/*
 * Holds the SQL pieces for a note query. buildSelection picks the WHERE text from them.
 */
package app.model

/**
 * メモのフィルタ
 */
class NoteFilter {
    /** where */
    var whereClause: String = ""

    /** order by */
    var orderBy: String = ""

    /** 検索文字列 */
    var searchText: String = ""

    fun buildSelection(): String {
        return if (whereClause.isEmpty()) {
            // A search adds two placeholders and excludes secret notes. A non-empty whereClause
            // replaces both defaults.
            if (searchText.isNotEmpty()) {
                "notes.in_trash = 0 " +
                        "AND notes.is_secret = 0 " +
                        "AND notes.value LIKE ? ESCAPE ?"
            } else {
                "notes.in_trash = 0"
            }
        } else {
            whereClause
        }
    }
}
