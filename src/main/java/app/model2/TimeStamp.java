/*
 * Holds a single mutable public long time that the constructor sets.
 */
package app.model2;

public class TimeStamp{
	
	public long time;
	
	public TimeStamp(long time,int id){
		super();
		this.time = time;
	}
	
}
