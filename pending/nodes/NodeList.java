package nodes;

import java.util.ArrayList;

import org.jsoup.nodes.g_2;

public class NodeList extends ArrayList<g_2> {

    public NodeList() {
        super();
    }

    public NodeList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public NodeList clone() {
        // Presized to this list's current size.
        NodeList clone = new NodeList(size());
        for (g_2 e : this) {
            clone.add(e.clone());
        }
        return clone;
    }

    /**
     * Entries are joined with a newline between them and none at the end; an empty list gives an
     * empty string.
     */
    public String joinOuterHtml() {
        StringBuilder accum = new StringBuilder();
        for (g_2 node : this) {
            if (accum.length() != 0) {
                accum.append("\n");
            }
            accum.append(node.y());
        }
        return accum.toString();
    }

    @Override
    public String toString() {
        return joinOuterHtml();
    }

}
