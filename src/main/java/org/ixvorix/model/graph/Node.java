/*
 * Inner graph node that maps each child to a weight, with getWeight reading back the equal share
 * setChildren assigns.
 */
package org.ixvorix.model.graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Node extends AbstractNode {

	protected  Map<AbstractNode, Double> children;
	
	/**
	 * The child must already be a key, because a missing one yields null and unboxing it throws
	 * NullPointerException.
	 */
	public double getWeight(AbstractNode child){
		return children.get(child);
	}
	
	public Node(String name){
		this.name = name;
		children = new HashMap<AbstractNode, Double>();
		distribution = new Double[5];
	}
	
	public void setChildren(Collection<AbstractNode> children) throws InvalidWeightsException {	
		// Three children each get 1/3; an empty collection adds nothing, and existing entries
		// stay, so repeated calls merge.
		double weight = 1/(double)children.size();	
		
		for (AbstractNode n : children) {
				this.children.put(n, weight);
		}
	}
	
	@Override
	public boolean isSolution() {
		return false;
	}

	public Map<AbstractNode, Double> getChildren() {
		return children;
	}

}
