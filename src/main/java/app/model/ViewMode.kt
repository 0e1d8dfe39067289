package app.model

/**
 * Carries no code, so only the name or ordinal identifies an entry.
 */
enum class ViewMode {
    /** リスト表示 */
    List,

    /** グリッド表示 */
    Grid
}
