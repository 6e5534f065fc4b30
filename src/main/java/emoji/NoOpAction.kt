package emoji

/**
 * A no operation action.
 */
object NoOpAction : () -> Unit {
    /**
     * Empty body. Usable wherever a () -> Unit callback is expected.
     */
    override fun invoke() {}
}
