package nodes;

public class NodeTraversal {
    // Depth-first walk without recursion: head() when a node is entered, tail() when it is left.
    public static void traverse(NodeVisitor visitor, org.jsoup.nodes.j_2 root) {
        org.jsoup.nodes.j_2 node = root;
        int depth = 0;

        while (node != null) {
            visitor.head(node, depth);
            if (node.k() > 0) {
                node = node.j(0);
                depth++;
            } else {
                // The depth > 0 check stops this loop at depth 0, the root's level.
                while (node.v() == null && depth > 0) {
                    visitor.tail(node, depth);
                    node = node.G();
                    depth--;
                }
                visitor.tail(node, depth);
                // The walk ends right after the root itself gets its tail() call.
                if (node == root)
                    break;
                node = node.v();
            }
        }
    }
}
