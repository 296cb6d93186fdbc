package obbefen.model.handlers;

import obbefen.model.Tag;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="tags")
public class TagHandler {

    @XmlElement(name = "tag", required = true) 
    private static List<Tag> tags = new ArrayList<Tag>(); 
    
    /**
     * Gives the list itself, not a copy.
     */
    public List<Tag> getTags() {
    	return tags;
    }
	
	/**
	 * Get a tag object according to its unique id.
	 * 
	 * @param   tagId 	The tag id.
	 *  
	 * @return 			The tag object, or null if none matches.
	 */
	public final Tag getTagFromId( String tagId ) {
		
		for( Tag t : tags ) {
			// Every tag needs an id, or this throws. A null or unknown tagId matches none and
			// gives null.
			if( t.getId().equals( tagId ) )
				return t;
		}
		
		return null;
	}
}
