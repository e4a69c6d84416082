/*
 * Carries one AdInfo, stored unchanged by the constructor, in a public mutable field.
 */
package app.holder;

import app.data.model.AdInfo;

public class ContextWrapper2 {

	public AdInfo context;
	
	public ContextWrapper2(AdInfo context) {
		this.context = context;
	}
}
