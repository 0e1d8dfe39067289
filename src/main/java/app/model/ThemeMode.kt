package app.model

/**
 * テーマ
 */
enum class ThemeMode {
    /** ライトモード */
    Light,
    /** ダークモード */
    Dark,
    /** システムの設定に従う */
    FollowSystem;

    /**
     * An empty companion lets extension functions be declared on ThemeMode.
     */
    companion object
}
