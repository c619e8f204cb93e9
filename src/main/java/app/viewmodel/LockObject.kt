package app.viewmodel

/** A plain monitor for synchronized blocks. */
internal class LockObject
