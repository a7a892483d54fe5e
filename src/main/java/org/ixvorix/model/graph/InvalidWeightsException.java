/*
 * Checked exception whose getMessage returns the caller's message from its own field rather than
 * from the superclass.
 */
package org.ixvorix.model.graph;

public class InvalidWeightsException extends Exception {

	private String message;
	private static final long serialVersionUID = -6341219542870564621L;
	
	public InvalidWeightsException(String string) {
		this.message = string;
	}
	
	@Override
	public String getMessage(){
		return this.message;
	}

}
