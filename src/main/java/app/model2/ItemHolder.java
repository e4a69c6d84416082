/*
 * Wraps one AdInfo reference in a mutable public field.
 */
package app.model2;

import app.data.model.AdInfo;

public class ItemHolder{

	public AdInfo item;
	
	public ItemHolder(AdInfo item){
		super();
		this.item = item;
	}
	
	
}
