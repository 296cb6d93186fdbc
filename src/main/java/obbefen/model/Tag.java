/*
 * Tag loaded by JAXB straight into its fields; it offers only getters for id and label.
 */
package obbefen.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Tag {

	private String id;
	private String label;
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
}
