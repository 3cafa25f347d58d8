package graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A node of an Adjacency. Each connection to another node carries an object, which both nodes
 * hold.
 */
public abstract class AdjacencyNode {

    Adjacency adjacency;

    // verbundene Knoten und das Objekt der jeweiligen Verbindung
    LinkedHashMap<AdjacencyNode, Object> connections = new LinkedHashMap<AdjacencyNode, Object>();

    public boolean connectNode(AdjacencyNode node) {
        return connectNode(node, null);
    }

    /**
     * Connects both nodes. A node outside this node's adjacency and the node itself are refused.
     */
    public boolean connectNode(AdjacencyNode node, Object con) {
        if (node == this || !inSameAdjacency(node)) {
            return false;
        }
        connections.put(node, con);
        node.connections.put(this, con);
        return true;
    }

    public boolean disconnectNode(AdjacencyNode node) {
        if (!connections.containsKey(node)) {
            return false;
        }
        connections.remove(node);
        node.connections.remove(this);
        return true;
    }

    public boolean inSameAdjacency(AdjacencyNode node) {
        return node != null && node.adjacency == adjacency;
    }

    /**
     * @return the index in the adjacency, -1 outside of any
     */
    public int getIndex() {
        return adjacency == null ? -1 : adjacency.getNodeIndex(this);
    }

    public int countConnectedNodes() {
        return connections.size();
    }

    /**
     * @return the objects of all connections at this node
     */
    public ArrayList<Object> getAdjacentObjects() {
        return new ArrayList<Object>(connections.values());
    }

    public abstract void addAssignment(Object obj);

    public abstract boolean hasAssignment();

    public abstract Object removeAssignment();
}
