/*
 * Holds a single mutable public long offset that the constructor sets.
 */
package app.model2;

public class OffsetHolder{
	
	public long offset;
	
	public OffsetHolder(long offset){
		super();
		this.offset = offset;
	}
	
}
