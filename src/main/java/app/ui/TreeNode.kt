/*
 * Base for tree nodes, each exposing a possibly null list of children.
 */
package app.ui

abstract class TreeNode {
    abstract fun getChildren(): List<TreeNode>?
}
