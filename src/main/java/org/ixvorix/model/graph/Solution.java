/*
 * Leaf node whose five-entry distribution starts at zero until setDistribution replaces the whole
 * array.
 */
package org.ixvorix.model.graph;

public class Solution extends AbstractSolution{


	public Solution(String name) {
		this.name = name;
		this.distribution = new Double[5];
		for(int i=0; i<5; i++ )
			distribution[i] = 0.0;
	}
	
	public void setDistribution(Double[] dist) {
		this.distribution = dist;
	}

	
}
