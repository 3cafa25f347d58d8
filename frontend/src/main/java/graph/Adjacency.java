package graph;

import java.util.ArrayList;

/**
 * An undirected graph. The nodes keep their connections themselves; the adjacency holds the nodes.
 */
public class Adjacency {

    protected ArrayList<AdjacencyNode> nodes = new ArrayList<AdjacencyNode>();

    /**
     * Adds a node that does not belong to any adjacency yet.
     */
    public boolean addNode(AdjacencyNode node) {
        if (node == null || node.adjacency != null) {
            return false;
        }
        node.adjacency = this;
        return nodes.add(node);
    }

    /**
     * Removes the node together with all its connections.
     */
    public boolean removeNode(AdjacencyNode node) {
        if (!nodes.remove(node)) {
            return false;
        }
        for (AdjacencyNode other : new ArrayList<AdjacencyNode>(node.connections.keySet())) {
            node.disconnectNode(other);
        }
        node.adjacency = null;
        return true;
    }

    public void removeNodes() {
        for (AdjacencyNode node : new ArrayList<AdjacencyNode>(nodes)) {
            removeNode(node);
        }
    }

    public boolean hasNodeAttached(AdjacencyNode node) {
        return nodes.contains(node);
    }

    public int getNodeIndex(AdjacencyNode node) {
        return nodes.indexOf(node);
    }

    @Override
    public String toString() {
        String s = "";
        for (AdjacencyNode node : nodes) {
            s += "  #" + nodes.indexOf(node) + " ->";
            for (AdjacencyNode other : node.connections.keySet()) {
                s += " #" + nodes.indexOf(other);
            }
            s += "\n";
        }
        return s;
    }
}
