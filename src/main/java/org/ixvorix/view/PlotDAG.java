/*
 * Renders a BeliefDAG as files: first a bar chart PNG per node in the system temp directory, then
 * a Graphviz DOT file that embeds those images and draws weighted edges. The constructor runs
 * createCharts before createDotTree because the DOT step iterates the chart map filled first and
 * points at PNGs already written. Question-response nodes are left out of the DOT output and of
 * the reachability walk that supplies its edges. Write failures surface as UncheckedIOException.
 */
package org.ixvorix.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ixvorix.adaptors.gsn.QuestionResponse;
import org.ixvorix.model.BeliefDAG;
import org.ixvorix.model.graph.AbstractNode;
import org.ixvorix.model.graph.Node;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class PlotDAG {

	private BeliefDAG tree;
	/**
	 * Chart per node of the belief map; its key set also supplies the DOT vertices.
	 */
	private Map<AbstractNode, JFreeChart> nodeMap;

	public PlotDAG(BeliefDAG tree) {
		this.tree = tree;
		this.nodeMap = new HashMap<AbstractNode, JFreeChart>();
	    createCharts();
	 	createDotTree();
	}

	private void createDotTree() {
		try {
			// Written to the working directory and overwritten on each run.
			FileWriter outFile = new FileWriter("finalTree.dot");
			PrintWriter out = new PrintWriter(outFile);
			out.println("digraph{");
			Iterator<AbstractNode> nodeIt = nodeMap.keySet().iterator();
			while (nodeIt.hasNext()) {
				AbstractNode current = nodeIt.next();
				if(current instanceof QuestionResponse)
					continue;
				// Names go into the DOT text unquoted, so they must be valid DOT identifiers; the
				// image path matches the file name createCharts saves.
				out.println(current.getName()
						+ " "
						+ "[shape=box style=filled fillcolor=palegreen label=< <table border=\"0\">"
						+ " <tr> <td border=\"0\"><img src=\"" 
						+ System.getProperty("java.io.tmpdir") + File.separator + current.getName() + ".png" + "\"/></td> </tr> "
						+ " </table> >]");
				out.println();
			}

			
			AbstractNode structure = this.tree.getDAG();
			Collection<AbstractNode> nodes = new HashSet<AbstractNode>();
			// Edges come from a fresh walk from the root rather than from nodeMap.
			getNodes(structure, nodes);
			Iterator<AbstractNode> treeIt = nodes.iterator();

			while (treeIt.hasNext()) {
				AbstractNode n = treeIt.next();
				if (n.isSolution())
					continue;
				// Every non-solution reached here is treated as a Node, and the cast fails for any
				// other type.
				Node node = (Node) n;
				Set<AbstractNode> children = new HashSet<AbstractNode>();
				
				//remove questions
				for (AbstractNode child: node.getChildren().keySet()){
					if (child instanceof QuestionResponse)
						continue;
					else
						children.add(child);
				}
				
				for (AbstractNode 
						child : children) {

					// Line width scales with weight, so a weight of 1/3 draws width about 1.33 and
					// is labelled with the full double 0.3333333333333333.
					out.println(n.getName() + "->"
							+ child.getName() + "[dir=\"none\","
							+ "style=\"setlinewidth("
							+ (4 * node.getWeight(child)) + ")\","
							+ "label=\"" + node.getWeight(child) + "\", fontsize=22]");
				}

			}
			out.println("}");
			out.close();
			// PrintWriter swallows write errors, so checkError is where they are detected.
			if (out.checkError())
				throw new IOException("Could not write finalTree.dot");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

	}

	/**
	 * Depth-first collection of the root and every node reachable through non-question children,
	 * with the root added even if it is a question. Shared subtrees are walked again, with
	 * duplicates absorbed when the caller passes a set, and a cycle would recurse without end.
	 */
	public static void getNodes(AbstractNode root, Collection<AbstractNode> current) {
		current.add(root);
		if (root instanceof Node) {
			Node n = (Node) root;
			Set<AbstractNode> children = new HashSet<AbstractNode>();
			
			//remove questions
			for (AbstractNode child: n.getChildren().keySet()){
				if (child instanceof QuestionResponse)
					continue;
				else
					children.add(child);
			}
			for (AbstractNode an : children) {
				getNodes(an, current);
			}
		}
	}

	/**
	 * Colours bars by column index, ignoring the row.
	 */
	class CustomRenderer extends BarRenderer {
		private Paint[] colors;

		public CustomRenderer(Paint[] colors) {
			this.colors = colors;
		}

		@Override
		public Paint getItemPaint(int row, int column) {
			// With scale 5 the palette has six entries: columns 0 to 4 are green and column 5, the
			// "?" bar, is red.
			return this.colors[column % this.colors.length];
		}

	}

	private void createCharts() {
		Map<AbstractNode, Double[]> beliefs = tree.getBeliefs();
		Iterator<AbstractNode> nodeIt = beliefs.keySet().iterator();
		while (nodeIt.hasNext()) {
			AbstractNode node = nodeIt.next();
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			Double[] distribution = beliefs.get(node);
			// One green slot per scale point plus one red slot for the "?" bar.
			Paint[] painter = new Paint[tree.getScale() + 1];
			for (int i = 0; i < tree.getScale(); i++) {
				painter[i] = Color.GREEN;
			}
			painter[tree.getScale()] = Color.RED;
			CategoryItemRenderer renderer = new CustomRenderer(painter);
			int lim = tree.getScale();
			
			// the root's chart gets an extra "?" bar
			if (node.equals(tree.getDAG()))
				lim++;
			
			for (int i = 0; i < lim; i++) {
				String label = Integer.toString(i + 1);
				if (i > tree.getScale() - 1)
					label = "?";
				// The distribution needs at least lim entries, which is scale for ordinary nodes
				// and scale plus one for the root.
				dataset.addValue(distribution[i], node.getName(), label);
			}
			JFreeChart jfc = ChartFactory.createBarChart(node.getName(),
					"Perceived Quality", "Confidence", dataset,
					PlotOrientation.VERTICAL, false, false, false);
			CategoryPlot p = (CategoryPlot) jfc.getPlot();
			p.setRenderer(renderer);
			ValueAxis range = p.getRangeAxis();
			// A fixed range from 0 to 1 keeps the heights of all charts comparable.
			range.setRange(0.0, 1.0);
			range.setVerticalTickLabels(true);
			Font f = new Font("sansserif", Font.BOLD, 18);
			range.setTickLabelFont(f);
			range.setLabelFont(f);
			p.getDomainAxis().setLabelFont(f);
			p.getDomainAxis().setTickLabelFont(f);

			jfc.setAntiAlias(true);
			nodeMap.put(node, jfc);
			try {
				// Saved as 400x300 under the node name that createDotTree references, so nodes
				// with equal names overwrite each other's image.
				ChartUtilities.saveChartAsPNG(new File(System.getProperty("java.io.tmpdir") + File.separator+ node.getName() + ".png"), jfc, 400, 300);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
}
