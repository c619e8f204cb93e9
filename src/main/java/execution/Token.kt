package execution

/**
 * Identifies one piece of scheduled work; equal ids are the same token.
 */
data class Token(val id: String)
