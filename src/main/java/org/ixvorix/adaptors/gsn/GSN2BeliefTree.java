/*
 * Wraps a root node in a BeliefDAG, which is computed once in the constructor.
 */
package org.ixvorix.adaptors.gsn;

import org.ixvorix.model.BeliefDAG;
import org.ixvorix.model.graph.AbstractNode;

public class GSN2BeliefTree {

	private BeliefDAG beliefDAG;

	public GSN2BeliefTree(AbstractNode gsn) {
		this.beliefDAG = new BeliefDAG(gsn);
	}

	public BeliefDAG getBeliefDAG() {
		return beliefDAG;
	}
}
