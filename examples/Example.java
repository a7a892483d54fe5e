/*
 * Builds a three-level tree of nodes whose lowest node holds three checklist answers, and wraps
 * the root in GSN2BeliefTree to get a BeliefDAG. It then prints the root's belief for each grade
 * plus the share left to no grade, and hands the same BeliefDAG to PlotDAG.
 */
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.ixvorix.adaptors.gsn.GSN2BeliefTree;
import org.ixvorix.adaptors.gsn.QuestionResponse;
import org.ixvorix.model.BeliefDAG;
import org.ixvorix.model.graph.AbstractNode;
import org.ixvorix.model.graph.Node;
import org.ixvorix.view.PlotDAG;

/*
 * Builds a small GSN (goal G1, sub-goal G2, solution Sn1 with three answered
 * checklist questions), rates it and plots it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Node g1 = new Node("G1");
		Node g2 = new Node("G2");
		Node sn1 = new Node("Sn1");

		// score 0 to 4 (grade 1 to 5) and the confidence in that answer
		Collection<AbstractNode> answers = new HashSet<AbstractNode>();
		answers.add(new QuestionResponse("Is it based on a standard, well-recognised process/technique?", "q1", 3, 0.9));
		answers.add(new QuestionResponse("Has the evidence gone through at least one level of review?", "q2", 4, 0.6));
		answers.add(new QuestionResponse("Is further evidence not required to support the claim?", "q3", 2, 0.5));
		sn1.setChildren(answers);
		g2.setChildren(Arrays.<AbstractNode>asList(sn1));
		g1.setChildren(Arrays.<AbstractNode>asList(g2));

		BeliefDAG dag = new GSN2BeliefTree(g1).getBeliefDAG();
		// The BeliefDAG constructor has already filled the map, so the root's entry is present; it
		// holds one value per grade followed by one unassigned value.
		Double[] belief = dag.getBeliefs().get(dag.getDAG());
		System.out.println("Belief in " + dag.getDAG().getName() + ":");
		for (int i = 0; i < dag.getScale(); i++)
			System.out.printf("  grade %d: %.3f%n", i + 1, belief[i]);
		// Index scale is the extra last slot: the belief not assigned to any grade.
		System.out.printf("  ?      : %.3f%n", belief[dag.getScale()]);

		new PlotDAG(dag);
		System.out.println("Charts: " + System.getProperty("java.io.tmpdir") + File.separator + "<node>.png");
		System.out.println("Tree:   " + new File("finalTree.dot").getAbsolutePath()
				+ " (draw it with: dot -Tpng finalTree.dot -o tree.png, where Graphviz is installed)");
	}
}
