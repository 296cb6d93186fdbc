/*
 * One tagging links an author, a bookmark and a tag, with a date string and an id. JAXB reads and
 * writes it field by field as a tagging element.
 */
package obbefen.model;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="tagging")
public class Tagging {

	// A unique id is given at creation; JAXB replaces it with the stored one when loading.
	private String id = UUID.randomUUID().toString();
	private String date;
	private String authorId;
	private String bmId;
	private String tagId;
	
	/**
	 * JAXB calls this when loading. The id initializer runs first, and then the stored id replaces
	 * it.
	 */
	public Tagging() {
	}
	
	/**
	 * The id is not a parameter, so each tagging built here keeps its new random UUID. Date has no
	 * setter and stays as given.
	 */
	public Tagging( String date, String authorId, String bmId, String tagId ) {
		this.date = date;
		this.authorId = authorId;
		this.bmId = bmId;
		this.tagId = tagId;
	}
	
	public String getId() {
		return id;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getAuthorId() {
		return authorId;
	}
	
	public void setAuthorId( String authorId ) {
		this.authorId = authorId;
	}
	
	public String getBmId() {
		return bmId;
	}
	
	public void setBmId( String bmId ) {
		this.bmId = bmId;
	}
	
	public String getTagId() {
		return tagId;
	}
	
	public void setTagId( String tagId ) {
		this.tagId = tagId;
	}
}
