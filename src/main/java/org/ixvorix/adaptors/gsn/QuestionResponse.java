/*
 * Adds a question to a named Solution leaf and stores one answer in the inherited distribution:
 * the score picks the slot that holds the confidence.
 */
package org.ixvorix.adaptors.gsn;

import org.ixvorix.model.graph.Solution;

public class QuestionResponse extends Solution {
	private String question;
	
	public QuestionResponse(String question, String name) {
		super(name);
		this.question = question;
	}
	
	public QuestionResponse(String question, String name, int score, double confidence) {
		super(name);
		this.question = question;
		setAnswer(score,confidence); // tested by eclipse bug JUnit
	}
	
	public String getQuestion() {
		return question;
	}	
	
	public void setAnswer(int score, double confidence){

		assert confidence >= 0.0;
		assert confidence <= 1.0;
		assert score >= 0.0;
		assert score <= 4;
		
		// All five slots are rewritten, so earlier answers leave nothing behind; with assertions
		// off, score 5 matches no index and every slot becomes 0.0.
		for(int i = 0; i < 5; i++){
			if(i == score){
				distribution[i] = confidence;
			}else{
				distribution[i] = 0.0;
			}
		}
	}
	
}
