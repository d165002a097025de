/*
 * Receives each node twice from NodeTraversal, along with its depth below the root.
 */
package nodes;

public interface NodeVisitor {


    void head(org.jsoup.nodes.Node node, int depth);


    void tail(org.jsoup.nodes.Node node, int depth);
}
