/*
 * Builds a three-level goal graph with four solution leaves, computes beliefs through BeliefDAG
 * and checks the six-entry results for G3 and the root. Constructing PlotDAG also writes chart
 * PNGs and finalTree.dot as a side effect.
 */
package org.ixvorix.model;

import java.util.Collection;
import java.util.HashSet;

import org.ixvorix.model.graph.AbstractNode;
import org.ixvorix.model.graph.InvalidWeightsException;
import org.ixvorix.model.graph.Node;
import org.ixvorix.model.graph.Solution;
import org.ixvorix.view.PlotDAG;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class BeliefDAGTester {

	public BeliefDAGTester() {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() throws InvalidWeightsException {
		Node g1 = new Node("G1");
		Node g2 = new Node("G2");
		Node g3 = new Node("G3");
		Collection<AbstractNode> g1Children = new HashSet<AbstractNode>();
		g1Children.add(g2);
		g1.setChildren(g1Children);
		Collection<AbstractNode> g2Children = new HashSet<AbstractNode>();
		Solution s = new Solution("Programming");
		s.setDistribution(new Double[] { 0.0, 0.0, .5, .1, 0.0 });
		Solution t = new Solution("Enthusiasm");
		t.setDistribution(new Double[] { 1.0, 0.0, 0.0, 0.0, 0.0 });
		g2Children.add(t);
		g2Children.add(s);
		g2Children.add(g3);
		g2.setChildren(g2Children);
		Collection<AbstractNode> g3Children = new HashSet<AbstractNode>();
		Solution u = new Solution("Education");
		u.setDistribution(new Double[] { 0.0, 0.0, 0.5, 0.1, 0.0 });
		Solution v = new Solution("Height");
		v.setDistribution(new Double[] { 1.0, 0.0, 0.0, 0.0, 0.0 });
		g3Children.add(v);
		g3Children.add(u);
		g3.setChildren(g3Children);

		BeliefDAG dag = new BeliefDAG(g1);
		PlotDAG plotter = new PlotDAG(dag);

		// G3 halves Height and Education; G2 averages Enthusiasm, Programming and G3; G1 takes G2 whole
		double[] g3Belief = { 0.5, 0.0, 0.25, 0.05, 0.0, 0.2 };
		// The sixth entry, 0.2, is what the first five, summing to 0.8, leave of 1.
		assertBelief(g3Belief, dag.getBeliefs().get(g3));
		// With G2's equal weights of 1/3 the fourth entry is (0 + 0.1 + 0.05) / 3 = 0.05, and the
		// other entries likewise equal G3's, so the root shares G3's array.
		assertBelief(g3Belief, dag.getBeliefs().get(g1));
	}

	/**
	 * Unboxes to primitives for assertArrayEquals, so lengths must match and a null entry throws,
	 * while the 1e-9 tolerance absorbs rounding from dividing by three.
	 */
	public static void assertBelief(double[] expected, Double[] actual) {
		double[] values = new double[actual.length];
		for (int i = 0; i < actual.length; i++)
			values[i] = actual[i];
		assertArrayEquals(expected, values, 1e-9);
	}

}
