/*
 * Base node holding a name and a per-grade distribution; BeliefDAG copies a solution's
 * distribution directly.
 */
package org.ixvorix.model.graph;

public abstract class AbstractNode {

	protected String name;
	protected Double[] distribution;

	public String getName() {
		return name;
	}

	public Double[] getDistribution() {
		return distribution;
	}

	public abstract boolean isSolution();
}
