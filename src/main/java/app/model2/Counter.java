/*
 * Holds a single mutable public int count that the constructor sets.
 */
package app.model2;

public class Counter{
	
	public int count;
	
	public Counter(int count){
		super();
		this.count = count;
	}
	
}
