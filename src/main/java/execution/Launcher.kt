package execution

/**
 * Acts on a token when its time comes; reason says why (3: its time limit ran out).
 */
interface Launcher {
    fun launch(token: Token, reason: Int)
}
