/*
 * Computes, for each node reachable from a root, a belief per grade plus an unassigned remainder,
 * and keeps the results in a map keyed by node.
 */
package org.ixvorix.model;

import java.util.HashMap;
import java.util.Map;

import org.ixvorix.model.graph.AbstractNode;
import org.ixvorix.model.graph.Node;

public class BeliefDAG {

	private AbstractNode dag;
	private int scale;
	private Map<AbstractNode, Double[]> beliefs;

	public BeliefDAG(AbstractNode dag) {
		this.dag = dag;
		// The grade count comes from the root's distribution, so each solution's distribution
		// needs at least that many entries.
		this.scale = dag.getDistribution().length;
		this.beliefs = new HashMap<AbstractNode, Double[]>();
		computeBelief(dag);
	}

	// the belief in each grade, then the belief assigned to no grade ("?")
	private Double[] computeBelief(AbstractNode node) {
		// Memoised: a node reached through several parents is computed only once.
		if (beliefs.containsKey(node))
			return beliefs.get(node);
		Double[] belief = new Double[scale + 1];
		for (int i = 0; i < scale; i++)
			belief[i] = 0.0;
		if (node.isSolution()) {
			for (int i = 0; i < scale; i++)
				belief[i] = node.getDistribution()[i];
		} else {
			// Any node that is not a solution must be a Node, or this cast fails.
			Node goal = (Node) node;
			for (AbstractNode child : goal.getChildren().keySet()) {
				Double[] childBelief = computeBelief(child);
				for (int i = 0; i < scale; i++)
					belief[i] += goal.getWeight(child) * childBelief[i];
			}
		}
		// For example, grades summing to 0.8 leave 0.2 unassigned.
		double unassigned = 1.0;
		for (int i = 0; i < scale; i++)
			unassigned -= belief[i];
		belief[scale] = unassigned;
		beliefs.put(node, belief);
		return belief;
	}

	public AbstractNode getDAG() {
		return dag;
	}

	public Map<AbstractNode, Double[]> getBeliefs() {
		return beliefs;
	}

	public int getScale() {
		return scale;
	}
}
