/*
 * Bundles a name, a list of StreamInfo items and a boolean flag. The constructor passes each value
 * through its setter, and all three can still be changed afterwards.
 */
package app.model2;

import app.net.model.StreamInfo;

import java.util.List;

public class ListResult{

	/* fields */

	private boolean flag;

	private String name;

	private List<StreamInfo> items;


	/* constructor */

	public ListResult(String name,List<StreamInfo> items,boolean flag){
		super();
		setName(name);
		// The list reference is stored as given, so later changes to the caller's list show
		// through getItems.
		setItems(items);
		setFlag(flag);
	}


	/* methods */

	public boolean isFlag(){
		return flag;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setItems(List<StreamInfo> items){
		this.items = items;
	}

	public void setFlag(boolean flag){
		this.flag = flag;
	}

	public List<StreamInfo> getItems(){
		return items;
	}

}
