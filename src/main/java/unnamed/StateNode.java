/*
 * Node whose int state is 1 when active and 0 otherwise, holding a set of child nodes.
 */
package unnamed;

import java.util.HashSet;

public class StateNode {

    public int state;
    public HashSet<StateNode> children;

    public StateNode() {
        state = 0;
        children = new HashSet<StateNode>(2);
    }


    /**
     * Children only receive onActivated here, while deactivate recurses through the whole subtree.
     */
    public void activate() {
        state = 1;
        for (StateNode child:children) {
            child.onActivated();
        }
    }

    public void onActivated() {
        //Inheriting classes implement their own behavior on activation
    }


    public void deactivate() {
        state = 0;
        for (StateNode child:children) {
            child.deactivate();
        }
    }

    public boolean isActive() {
        return state == 1;
    }

}
