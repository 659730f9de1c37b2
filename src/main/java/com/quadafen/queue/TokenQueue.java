/*
 * Keeps a StackHolder of Node2 entries that starts from one shared ACTIVE node, where each node
 * pairs a NodeState with a token object.
 */
package com.quadafen.queue;

import com.quadafen.lifecycle.StackHolder;

public class TokenQueue extends StackHolder<TokenQueue.Node2> {
    /**
     * Every TokenQueue starts from this same instance, and its token is a fresh Object, so only
     * nodes holding that exact token equal it.
     */
    public static final Node2 INITIAL_NODE = new Node2(NodeState.ACTIVE, new Object());

    public TokenQueue() {
        super(INITIAL_NODE);
    }

    public enum NodeState {
        BUSY("BUSY"),
        ACTIVE("ACTIVE"),
        ;

        public final String verb;

        NodeState(String verb) {
            this.verb = verb;
        }
    }

    public static class Node2 {
        public final NodeState item;
        public final Object token;
        // Equality and hash code are based on the token only.

        public Node2(NodeState item, Object token) {
            this.item = item;
            this.token = token;
        }

        @Override
        public String toString() {
            return "Node{" +
                "item=" + item +
                ", token=" + token +
                '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Node2 node2 = (Node2) o;

            // Tokens are compared by identity, so two nodes with the same token but different
            // states are equal; hashCode needs a non-null token.
            return token == node2.token;
        }

        @Override
        public int hashCode() {
            return token.hashCode();
        }
    }
}
