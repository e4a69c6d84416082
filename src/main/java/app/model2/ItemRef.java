/*
 * Wraps one AdInfo reference in a mutable public field.
 */
package app.model2;

import app.data.model.AdInfo;

public class ItemRef{

	public AdInfo item;
	
	public ItemRef(AdInfo item){
		super();
		this.item = item;
	}
	
	
}
