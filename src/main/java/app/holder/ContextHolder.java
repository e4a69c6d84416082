/*
 * Wraps a single AdInfo in a public field that callers can freely reassign.
 */
package app.holder;

import app.data.model.AdInfo;

public class ContextHolder {

	public AdInfo context;
	
	public ContextHolder(AdInfo context) {
		this.context = context;
	}
}
