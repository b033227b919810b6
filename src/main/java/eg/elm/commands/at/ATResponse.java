/*
 * Wraps the first reply line to an AT request, keeping the request through the superclass;
 * toString returns that text unchanged.
 */
package eg.elm.commands.at;

import eg.elm.ElmRequest;
import eg.elm.ElmResponse;

public class ATResponse extends ElmResponse {
	 private final String responseString;
	public ATResponse(ElmRequest elmRequest, String responseString){
		super(elmRequest);
		this.responseString = responseString;
	}
	@Override
	public String toString(){
		return responseString;
	}
	@Override
	public boolean isOk() {
		return false;
	}
}
