package obbefen;

import javax.xml.bind.JAXB;

public class Writer {
	
	/**
	 * Write the loaded taggings to the taggings file of the data folder.
	 */
	public static synchronized void serializeTaggings() {
		// Synchronized so two requests never write the file at the same time; it writes whatever
		// Server.tgh is at that moment.
		JAXB.marshal( Server.tgh, Server.file( "taggings.xml" ) );
	}
}
