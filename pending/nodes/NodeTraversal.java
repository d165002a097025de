/*
 * Visits a jsoup node subtree with a loop instead of recursion, passing each node and its depth
 * below the root to a NodeVisitor.
 */
package nodes;

public class NodeTraversal {
    // Depth-first walk without recursion: head() when a node is entered, tail() when it is left.
    public static void traverse(NodeVisitor visitor, org.jsoup.nodes.Node root) {
        org.jsoup.nodes.Node node = root;
        int depth = 0;

        while (node != null) {
            visitor.head(node, depth);
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
                depth++;
            } else {
                // Climbs out of finished subtrees, closing each one, until it reaches a node with
                // a next sibling or the depth of the root.
                while (node.nextSibling() == null && depth > 0) {
                    visitor.tail(node, depth);
                    node = node.parentNode();
                    depth--;
                }
                visitor.tail(node, depth);
                // Stopping at the root means siblings of the root itself are never visited.
                if (node == root)
                    break;
                node = node.nextSibling();
            }
        }
    }
}
