/*
 * Holds jsoup Elements in an ArrayList, adding a deep clone and a joined HTML rendering that
 * toString also returns.
 */
package nodes;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

public class NodeList extends ArrayList<Element> {

    public NodeList() {
        super();
    }

    public NodeList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public NodeList clone() {
        // Each element is cloned as well, so changing the copy leaves the original elements
        // untouched.
        NodeList clone = new NodeList(size());
        for (Element e : this) {
            clone.add(e.clone());
        }
        return clone;
    }

    public String joinOuterHtml() {
        StringBuilder accum = new StringBuilder();
        for (Element node : this) {
            // The newline goes only between elements, so a single element gives its outer HTML
            // alone and an empty list gives an empty string.
            if (accum.length() != 0) {
                accum.append("\n");
            }
            accum.append(node.outerHtml());
        }
        return accum.toString();
    }

    @Override
    public String toString() {
        return joinOuterHtml();
    }

}
