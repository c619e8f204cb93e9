// requireOwner, Owner.dragAndDropManager and DragAndDropEvent.positionInRoot are internal to compose-ui.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.dragdrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.draganddrop.positionInRoot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.traverseDescendants

/**
 * [DragAndDropModifierNode] which hands drag and drop events to the target returned by
 * [targetProvider] or to the descendant node under the pointer.
 */
internal class DragAndDropTargetNode(
    private val targetProvider: (DragAndDropEvent) -> DragAndDropTarget
) : DragAndDropModifierNode, TraversableNode, Modifier.Node() {

    /**
     * Every instance uses the same private object as its key, so traversals from one node reach
     * the other DragAndDropTargetNode instances beneath it.
     */
    override val traverseKey: Any = Uninitialized

    /**
     * The descendant node under the pointer, found in onMoved. It is null while the pointer is
     * over no interested descendant.
     */
    private var currentTarget: DragAndDropModifierNode? = null
    /**
     * This node's own target from targetProvider. It is set in acceptDragAndDropTransfer and
     * cleared in onEnded and onReset.
     */
    private var childTarget: DragAndDropTarget? = null

    override fun onEntered(event: DragAndDropEvent) {
        // The node's own target takes priority. The current descendant is used only when no own
        // target was provided.
        if (childTarget == null) {
            currentTarget?.onEntered(event)
        } else {
            childTarget!!.onEntered(event)
        }
    }

    /**
     * Same routing as onEntered.
     */
    override fun onChanged(event: DragAndDropEvent) {
        if (childTarget == null) {
            currentTarget?.onChanged(event)
        } else {
            childTarget!!.onChanged(event)
        }
    }

    override fun onDrop(event: DragAndDropEvent): Boolean {
        // Unlike onEntered, a drop over a descendant goes to that descendant first. It returns
        // false when neither target is set.
        return if (currentTarget != null) {
            currentTarget!!.onDrop(event)
        } else {
            childTarget?.onDrop(event) ?: false
        }
    }

    /**
     * Both targets are told of the exit, but only currentTarget is cleared. childTarget stays for
     * the rest of the session.
     */
    override fun onExited(event: DragAndDropEvent) {
        childTarget?.onExited(event)
        currentTarget?.onExited(event)

        currentTarget = null
    }

    /**
     * Clears both targets without notifying either one.
     */
    override fun onReset() {
        childTarget = null
        currentTarget = null
    }

    /**
     * Returns true if this node or one of its descendants got a target for the drag and drop
     * session started by [event].
     */
    override fun acceptDragAndDropTransfer(event: DragAndDropEvent): Boolean {
        var acceptsEvent = false
        traverseSelfAndDescendants {
            // Detached nodes and their subtrees get no target for this session.
            if (!it.isAttached) return@traverseSelfAndDescendants TraverseDescendantsAction.SkipSubtreeAndContinueTraversal

            it.run {
                // Throws IllegalStateException if a target from an earlier session was never
                // cleared by onEnded or onReset.
                check(childTarget == null) {
                    "DragAndDropTarget self reference must be null at the start of a drag and drop session"
                }

                // Inside run, this refers to the visited node, so each node gets its own target
                // from its own provider and registers its own interest with the owner's manager.
                childTarget = targetProvider(event)
                if (childTarget != null) {
                    this@DragAndDropTargetNode.requireOwner().dragAndDropManager.registerNodeInterest(this)
                    acceptsEvent = true
                }
            }

            // Continuing lets every attached descendant take part, not just the first.
            TraverseDescendantsAction.ContinueTraversal
        }

        return acceptsEvent
    }

    override fun onMoved(event: DragAndDropEvent) {
        // While the pointer stays inside the current descendant's bounds, it is reused without
        // searching the tree.
        val dropTarget =
            if (currentTarget != null && currentTarget!!.contains(event.positionInRoot)) {
                currentTarget!!
            } else {
                findDropTarget(event)
            }

        when {
            // The pointer moved from this node's own area into a descendant: the descendant is
            // entered and this node's own target is exited.
            dropTarget != null && currentTarget == null -> {
                dropTarget.dispatchEntered(event)

                childTarget?.onExited(event)
            }
            // The pointer left a descendant for this node's own area: this node's own target is
            // re-entered and the descendant is exited.
            dropTarget == null && currentTarget != null -> {
                childTarget?.dispatchEntered(event)

                currentTarget?.onExited(event)
            }
            // The pointer moved from descendant A to sibling B: B is entered and moved first, then
            // A is exited.
            dropTarget != currentTarget -> {
                dropTarget?.dispatchEntered(event)

                currentTarget?.onExited(event)
            }
            dropTarget != null -> {
                dropTarget.onMoved(event)
            }
            else -> {
                // The pointer is over no descendant before or after, so only this node's own
                // target gets the move.
                childTarget?.onMoved(event)
            }
        }

        // The result is kept for the next move, and onDrop uses it.
        currentTarget = dropTarget
    }

    /**
     * This function is called whenever a drag and drop session is completed either if it is
     * dropped or not.
     */
    override fun onEnded(event: DragAndDropEvent) {
        traverseSelfAndDescendants {
            if (!it.node.isAttached) return@traverseSelfAndDescendants TraverseDescendantsAction.SkipSubtreeAndContinueTraversal

            it.run {
                // Each visited node ends and clears its own target. Descendants are reached by
                // this traversal, not through currentTarget. Clearing both lets the check in
                // acceptDragAndDropTransfer pass in the next session.
                childTarget?.onEnded(event)

                childTarget = null
                currentTarget = null
            }
            TraverseDescendantsAction.ContinueTraversal
        }
    }

    /**
     * Traverse the tree for an interested node that contains the event position.
     */
    private fun findDropTarget(event: DragAndDropEvent): DragAndDropModifierNode? {
        if (!node.isAttached) return null
        var foundNode: DragAndDropModifierNode? = null
        requireOwner().dragAndDropManager.run {
            // Only same-key descendants that registered interest and whose bounds hold the
            // position qualify. The first one in traversal order wins, and cancelling stops the
            // search there.
            traverseDescendants {
                if (isInterestedNode(it) && it.contains(event.positionInRoot)) {
                    foundNode = it
                    TraverseDescendantsAction.CancelTraversal
                } else {
                    TraverseDescendantsAction.ContinueTraversal
                }
            }
        }
        return foundNode
    }

    override fun drag(transferData: DragAndDropTransferData, decorationSize: Size, drawDragDecoration: DrawScope.() -> Unit) {
        // The transfer data and decoration are passed unchanged to the owner's drag-and-drop
        // manager.
        requireOwner().dragAndDropManager.drag(transferData, decorationSize, drawDragDecoration)
    }

    companion object {
        private object Uninitialized
    }
}

/** Visits this node, then its descendants unless [block] skips or cancels at this node. */
private fun <T : TraversableNode> T.traverseSelfAndDescendants(block: (T) -> TraverseDescendantsAction) {
    if (block(this) == TraverseDescendantsAction.ContinueTraversal) traverseDescendants(block)
}

/** An entered target also gets the event's position as a move. */
private fun DragAndDropTarget.dispatchEntered(event: DragAndDropEvent) {
    onEntered(event)
    onMoved(event)
}

private fun DragAndDropModifierNode.contains(positionInRoot: Offset): Boolean {
    // Returns early for a detached node, before asking for its layout coordinates.
    if (!node.isAttached) return false
    val coordinates = requireLayoutCoordinates()
    // Bounds and position are both in root coordinates. The right and bottom edges are excluded,
    // so for bounds from 0 to 100, x = 100 falls outside.
    return coordinates.isAttached && coordinates.boundsInRoot().contains(positionInRoot)
}
