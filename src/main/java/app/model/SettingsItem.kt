package app.model

/**
 * Entries carry no data, so the name or ordinal is the only identifier.
 */
enum class SettingsItem {
    /**
     * スタイル
     */
    Style,

    /**
     * ラベル
     */
    Label,

    /**
     * バージョン
     */
    Version,

    /**
     * OSSライセンス
     */
    Licenses,

    /**
     * プライバシーポリシー
     */
    PrivacyPolicy
}
