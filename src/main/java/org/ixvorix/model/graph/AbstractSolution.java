/*
 * Base type for leaf nodes, whose isSolution answers true so graph walks treat them as ends.
 */
package org.ixvorix.model.graph;

public class AbstractSolution extends AbstractNode {
	
	@Override
	public boolean isSolution(){
		return true;
	}
}
