/*
 * Builds small goal graphs by hand from Node, Solution and QuestionResponse objects, converts each
 * root through GSN2BeliefTree into a BeliefDAG, and checks the resulting beliefs against values
 * worked out by hand from the answers. Each sn node holds fifteen scored answers as its children,
 * and goals link to sn nodes or to other goals, with some sn nodes shared by two parents. The
 * first test also builds a PlotDAG and checks the PNG charts and the DOT text it expects on disk.
 * The second spreads answers over several scores, one of them above the asserted range.
 */
package org.ixvorix.adaptors.gsn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.ixvorix.model.BeliefDAG;
import org.ixvorix.model.graph.AbstractNode;
import org.ixvorix.model.graph.Node;
import org.ixvorix.model.graph.Solution;
import org.ixvorix.view.PlotDAG;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.ixvorix.model.BeliefDAGTester.assertBelief;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GSNTester {
	
	/**
	 * Root of the graph under test; each test assigns it just before handing it to the converter.
	 */
	AbstractNode gsn;
	
	@Before
	public void setUp() {
	}

	@After
	public void tearDown() throws Exception {
	}

	/*
	 * Builds a GSN with dummy question responses as leaf node assessments
	 * and converts it to a BeliefDAG
	 */
	@Test
	public void GSNBeliefDAGTest() throws Exception {
		
		// Goal nodes for the graph wired below; the names G1 and sn1 reappear in the chart file
		// names and the DOT edge checked at the end.
		Node g1 = new Node("G1");
		Node g2= new Node("G2");
		Node g3= new Node("G3");
		Node g4= new Node("G4");
		Node g5= new Node("G5");

		Node g7= new Node("G7");
		Node g8= new Node("G8");
		Node g9= new Node("G9");
		
		// Each sn node gets fifteen QuestionResponse children and is itself a child of one or two
		// goals.
		Node sn1= new Node("sn1");
		Node sn2= new Node("sn2");

		Node sn3= new Node("sn3");
		Node sn4= new Node("sn4");
		
		// tbd gets no answer and is G4's only child; the G1 expectation below counts G4 as 0.
		Solution tbd= new Solution("tbd");
		
		
		//Add dummy questions & responses
		Collection<AbstractNode> s1Children = new HashSet<AbstractNode>();
		// Every answer in all four sets uses score 0, so the sets differ only in confidence, and
		// here only the first four are non-zero.
		s1Children.add(new QuestionResponse("Is it based on a standard, well-recogonised process/technique.","s1qr1",0,1.0));
		s1Children.add(new QuestionResponse("I have applied the process/technqiue uniformly and systematically.","s1qr2",0,0.5));	
		s1Children.add(new QuestionResponse("I followed a defined procedure for the process/technique used.","s1q3",0,0.5));	
		s1Children.add(new QuestionResponse("All the assumptions in the application of the process/technique have been recorded","s1qr4",0,0.5));
		s1Children.add(new QuestionResponse("The techinque has been used in the past and has yielded significant results","s1qr5",0,0.0));	
		s1Children.add(new QuestionResponse("There has been a high level of independence between the teams involved.","s1qr6",0,0.0));	
		s1Children.add(new QuestionResponse("The results of using the process/technique has gone through atleast one level of review.","s1qr7",0,0.0));	
		s1Children.add(new QuestionResponse("I have previous experience of using the techinque to create the evidence.","s1qr8",0,0.0));
		s1Children.add(new QuestionResponse("I have been trained in the process of creating the evidence.","s1qr9",0,0.0));	
		s1Children.add(new QuestionResponse("I have the required domain knowledge/expertise for creating this evidence.","s1qr10",0,0.0));	
		s1Children.add(new QuestionResponse("During the past, the evidence created by me was qualified for its intent.","s1qr11",0,0.0));	
		s1Children.add(new QuestionResponse("The evidence has been used in the past.","s1qr12",0,0.0));
		s1Children.add(new QuestionResponse("During its past usage, the evidence has satisfied its intent.","s1qr13",0,0.0));	
		s1Children.add(new QuestionResponse("The argument that supports the evidence is sufficient.","s1qr14",0,0.0));	
		s1Children.add(new QuestionResponse("Further evidence is not required to support the claim made.","s1qr15",0,0.0));
		sn1.setChildren(s1Children);
		
		Collection<AbstractNode> s2Children = new HashSet<AbstractNode>();
		// sn2's only non-zero answers are s2qr4 and s2qr9 at 1.0 each, a total of 2.0, which over
		// fifteen answers is 2/15.
		s2Children.add(new QuestionResponse("Is it based on a standard, well-recogonised process/technique.","s2qr1",0,0.0));
		s2Children.add(new QuestionResponse("I have applied the process/technqiue uniformly and systematically.","s2qr2",0,0.0));	
		s2Children.add(new QuestionResponse("I followed a defined procedure for the process/technique used.","s2qr3",0,0.0));	
		s2Children.add(new QuestionResponse("All the assumptions in the application of the process/technique have been recorded","s2qr4",0,1.0));
		s2Children.add(new QuestionResponse("The techinque has been used in the past and has yielded significant results","s2qr5",0,0.0));	
		s2Children.add(new QuestionResponse("There has been a high level of independence between the teams involved.","s2qr6",0,0.0));	
		s2Children.add(new QuestionResponse("The results of using the process/technique has gone through atleast one level of review.","s2qr7",0,0.0));	
		s2Children.add(new QuestionResponse("I have previous experience of using the techinque to create the evidence.","s2qr8",0,0.0));
		s2Children.add(new QuestionResponse("I have been trained in the process of creating the evidence.","s2qr9",0,1.0));	
		s2Children.add(new QuestionResponse("I have the required domain knowledge/expertise for creating this evidence.","s2qr10",0,0.0));	
		s2Children.add(new QuestionResponse("During the past, the evidence created by me was qualified for its intent.","s2qr11",0,0.0));	
		s2Children.add(new QuestionResponse("The evidence has been used in the past.","s2qr12",0,0.0));
		s2Children.add(new QuestionResponse("During its past usage, the evidence has satisfied its intent.","s2qr13",0,0.0));	
		s2Children.add(new QuestionResponse("The argument that supports the evidence is sufficient.","s2qr14",0,0.0));	
		s2Children.add(new QuestionResponse("Further evidence is not required to support the claim made.","s2qr15",0,0.0));
		sn2.setChildren(s2Children);
		
		Collection<AbstractNode> s3Children = new HashSet<AbstractNode>();
		// sn3 has a single 0.5, which over fifteen answers is 1/30.
		s3Children.add(new QuestionResponse("Is it based on a standard, well-recogonised process/technique.","s3qr1",0,0.0));
		s3Children.add(new QuestionResponse("I have applied the process/technqiue uniformly and systematically.","s3qr2",0,0.0));	
		s3Children.add(new QuestionResponse("I followed a defined procedure for the process/technique used.","s3qr3",0,0.0));	
		s3Children.add(new QuestionResponse("All the assumptions in the application of the process/technique have been recorded","s3qr4",0,0.0));
		s3Children.add(new QuestionResponse("The techinque has been used in the past and has yielded significant results","s3qr5",0,0.0));	
		s3Children.add(new QuestionResponse("There has been a high level of independence between the teams involved.","s3qr6",0,0.0));	
		s3Children.add(new QuestionResponse("The results of using the process/technique has gone through atleast one level of review.","s3qr7",0,0.0));	
		s3Children.add(new QuestionResponse("I have previous experience of using the techinque to create the evidence.","s3qr8",0,0.0));
		s3Children.add(new QuestionResponse("I have been trained in the process of creating the evidence.","s3qr9",0,0.0));	
		s3Children.add(new QuestionResponse("I have the required domain knowledge/expertise for creating this evidence.","s3qr10",0,0.0));	
		s3Children.add(new QuestionResponse("During the past, the evidence created by me was qualified for its intent.","s3qr11",0,0.0));	
		s3Children.add(new QuestionResponse("The evidence has been used in the past.","s3qr12",0,0.0));
		s3Children.add(new QuestionResponse("During its past usage, the evidence has satisfied its intent.","s3qr13",0,0.5));	
		s3Children.add(new QuestionResponse("The argument that supports the evidence is sufficient.","s3qr14",0,0.0));	
		s3Children.add(new QuestionResponse("Further evidence is not required to support the claim made.","s3qr15",0,0.0));
		sn3.setChildren(s3Children);
		

		Collection<AbstractNode> s4Children = new HashSet<AbstractNode>();
		// sn4 has no non-zero confidence, so it adds 0 to the G8 and G9 figures below.
		s4Children.add(new QuestionResponse("Is it based on a standard, well-recogonised process/technique.","s4qr1",0,0.0));
		s4Children.add(new QuestionResponse("I have applied the process/technqiue uniformly and systematically.","s4qr2",0,0.0));	
		s4Children.add(new QuestionResponse("I followed a defined procedure for the process/technique used.","s4qr3",0,0.0));	
		s4Children.add(new QuestionResponse("All the assumptions in the application of the process/technique have been recorded","s4qr4",0,0.0));
		s4Children.add(new QuestionResponse("The techinque has been used in the past and has yielded significant results","s4qr5",0,0.0));	
		s4Children.add(new QuestionResponse("There has been a high level of independence between the teams involved.","s4qr6",0,0.0));	
		s4Children.add(new QuestionResponse("The results of using the process/technique has gone through atleast one level of review.","s4qr7",0,0.0));	
		s4Children.add(new QuestionResponse("I have previous experience of using the techinque to create the evidence.","s4qr8",0,0.0));
		s4Children.add(new QuestionResponse("I have been trained in the process of creating the evidence.","s4qr9",0,0.0));	
		s4Children.add(new QuestionResponse("I have the required domain knowledge/expertise for creating this evidence.","s4qr10",0,0.0));	
		s4Children.add(new QuestionResponse("During the past, the evidence created by me was qualified for its intent.","s4qr11",0,0.0));	
		s4Children.add(new QuestionResponse("The evidence has been used in the past.","s4qr12",0,0.0));
		s4Children.add(new QuestionResponse("During its past usage, the evidence has satisfied its intent.","s4qr13",0,0.0));	
		s4Children.add(new QuestionResponse("The argument that supports the evidence is sufficient.","s4qr14",0,0.0));	
		s4Children.add(new QuestionResponse("Further evidence is not required to support the claim made.","s4qr15",0,0.0));
		sn4.setChildren(s4Children);
		
		//Build GSN graph
		Set<AbstractNode> g1Children = new HashSet<AbstractNode>();
		// G1 gets five children, and 1/5 = 0.2 is the label the DOT check expects on the G1->G2
		// edge.
		g1Children.add(g2);
		g1Children.add(g3);
		g1Children.add(g4);
		g1Children.add(g8);
		g1Children.add(g9);
		g1.setChildren(g1Children);
		
		Set<AbstractNode> g2Children = new HashSet<AbstractNode>();
		// G2 mixes an evidence node and a goal: the 0.15 G2 term in the G1 expectation is the mean
		// of sn1's 1/6 and G5's 2/15, that is (10/60 + 8/60) / 2 = 9/60.
		g2Children.add(sn1);
		g2Children.add(g5);
		g2.setChildren(g2Children);
		
		Set<AbstractNode> g5Children = new HashSet<AbstractNode>();
		g5Children.add(sn2);
		g5.setChildren(g5Children);
		
		Set<AbstractNode> g3Children = new HashSet<AbstractNode>();
		// G3 reaches sn2 only through G7, so it carries the same 2/15 as G5.
		g3Children.add(g7);
		g3.setChildren(g3Children);

		Set<AbstractNode> g7Children = new HashSet<AbstractNode>();
		// sn2 is also G5's child, so the graph is a DAG rather than a tree and one evidence node
		// feeds two branches.
		g7Children.add(sn2);
		g7.setChildren(g7Children);

		Set<AbstractNode> g4Children = new HashSet<AbstractNode>();
		g4Children.add(tbd);
		g4.setChildren(g4Children);
		
		
		Set<AbstractNode> g8Children = new HashSet<AbstractNode>();
		// sn3 and sn4 are shared by G8 and G9, so both goals give (1/30 + 0) / 2 = 1/60.
		g8Children.add(sn3);
		g8Children.add(sn4);
		g8.setChildren(g8Children);

		Set<AbstractNode> g9Children = new HashSet<AbstractNode>();
		g9Children.add(sn3);
		g9Children.add(sn4);
		g9.setChildren(g9Children);


		
		// With the leaves above, G1's five terms sum to 9/60 + 8/60 + 0 + 1/60 + 1/60 = 19/60, and
		// one fifth of that is the 19/300 expected below.
		gsn=g1;
		
		// Charts are looked for in the system temp directory under node names; deleting any left
		// from an earlier run makes the exists checks below depend on this run writing them.
		File g1Chart = new File(System.getProperty("java.io.tmpdir"), "G1.png");
		File sn1Chart = new File(System.getProperty("java.io.tmpdir"), "sn1.png");
		g1Chart.delete();
		sn1Chart.delete();

		// The BeliefDAG from the converter is what both belief assertions read, looked up by the
		// original node objects.
		GSN2BeliefTree gsnConvertor = new GSN2BeliefTree(gsn);
		BeliefDAG bdg = gsnConvertor.getBeliefDAG();
		// The PlotDAG is built only for what its constructor does; the reference is never read
		// afterwards.
		@SuppressWarnings("unused")
		PlotDAG pDAG = new PlotDAG(bdg);

		// sn1: 2.5 of confidence in grade 1 over 15 answers; sn2 (under G5 and G7): 2 over 15; sn3: 0.5 over 15
		assertBelief(new double[] { 1 / 6.0, 0, 0, 0, 0, 5 / 6.0 }, bdg.getBeliefs().get(sn1));
		// G1 = (G2 0.15 + G3 2/15 + G4 0 + G8 1/60 + G9 1/60) / 5
		assertBelief(new double[] { 19 / 300.0, 0, 0, 0, 0, 281 / 300.0 }, bdg.getBeliefs().get(g1));

		assertTrue(g1Chart.exists());
		assertTrue(sn1Chart.exists());
		// finalTree.dot is read from the working directory rather than the temp directory, and
		// must contain the G1->G2 edge with exactly this attribute text.
		String dot = new String(Files.readAllBytes(Paths.get("finalTree.dot")), StandardCharsets.UTF_8);
		assertTrue(dot.contains("G1->G2[dir=\"none\",style=\"setlinewidth(0.8)\",label=\"0.2\", fontsize=22]"));
		// Most answer names contain qr, so this requires the DOT text to leave the question
		// answers out.
		assertFalse(dot.contains("qr"));
	}
	
	@Test
	public void eclipseBugTest() throws Exception {
		// A one-goal graph whose single evidence node holds answers spread over scores 1 to 5,
		// checking where each score lands in the belief array.
		Node g1 = new Node("G1");
		Node sn1= new Node("sn1");
		//Add dummy questions & responses
		Collection<AbstractNode> s1Children = new HashSet<AbstractNode>();
		// Scores index the belief array directly, so nothing lands at index 0 because no answer
		// uses score 0; the 5.5 total of confidence leaves 9.5/15 = 19/30 for the last entry.
		s1Children.add(new QuestionResponse("Is it based on a standard, well-recogonised process/technique.","s1qr1",1,1.0));
		s1Children.add(new QuestionResponse("I have applied the process/technqiue uniformly and systematically.","s1qr2",2,0.5));	
		s1Children.add(new QuestionResponse("I followed a defined procedure for the process/technique used.","s1q3",3,0.5));	
		s1Children.add(new QuestionResponse("All the assumptions in the application of the process/technique have been recorded","s1qr4",1,0.5));
		s1Children.add(new QuestionResponse("The techinque has been used in the past and has yielded significant results","s1qr5",2,0.0));	
		s1Children.add(new QuestionResponse("There has been a high level of independence between the teams involved.","s1qr6",1,0.0));	
		s1Children.add(new QuestionResponse("The results of using the process/technique has gone through atleast one level of review.","s1qr7",1,0.0));	
		// Score 5 is above the range setAnswer asserts; with assertions disabled its loop matches
		// no index, so this answer adds no confidence anywhere.
		s1Children.add(new QuestionResponse("I have previous experience of using the techinque to create the evidence.","s1qr8",5,0.0));
		s1Children.add(new QuestionResponse("I have been trained in the process of creating the evidence.","s1qr9",2,0.0));	
		s1Children.add(new QuestionResponse("I have the required domain knowledge/expertise for creating this evidence.","s1qr10",1,0.0));	
		s1Children.add(new QuestionResponse("During the past, the evidence created by me was qualified for its intent.","s1qr11",4,0.0));	
		s1Children.add(new QuestionResponse("The evidence has been used in the past.","s1qr12",2,0.0));
		s1Children.add(new QuestionResponse("During its past usage, the evidence has satisfied its intent.","s1qr13",1,1.0));	
		s1Children.add(new QuestionResponse("The argument that supports the evidence is sufficient.","s1qr14",2,1.0));	
		s1Children.add(new QuestionResponse("Further evidence is not required to support the claim made.","s1qr15",2,1.0));
		sn1.setChildren(s1Children);
		
		//Build GSN graph
		Set<AbstractNode> g1Children = new HashSet<AbstractNode>();
		// G1 has sn1 as its only child, and the G1 values asserted below are sn1's per-score sums
		// divided by 15.
		g1Children.add(sn1);
		g1.setChildren(g1Children);
		
		gsn=g1;
		
		GSN2BeliefTree gsnConvertor = new GSN2BeliefTree(gsn);
		BeliefDAG bdg = gsnConvertor.getBeliefDAG();
		// No chart or DOT file is checked here; only the beliefs in bdg are asserted.
		@SuppressWarnings("unused")
		PlotDAG pDAG = new PlotDAG(bdg);

		// grade 2: 1.0 + 0.5 + 1.0, grade 3: 0.5 + 1.0 + 1.0, grade 4: 0.5, over 15 answers; score 5 counts nowhere
		assertBelief(new double[] { 0, 1 / 6.0, 1 / 6.0, 1 / 30.0, 0, 19 / 30.0 }, bdg.getBeliefs().get(g1));
	}

}
