/*
 * Holds one string that the constructor sets and getText reads back.
 */
package app.model2;

public class TextHolder{

	private String text;

	public TextHolder(String text){
		super();
		this.text = text;
	}

	public String getText(){
		return text;
	}


}
