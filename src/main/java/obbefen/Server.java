package obbefen;

import obbefen.model.handlers.TagHandler;
import obbefen.model.handlers.TaggingHandler;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXB;

import org.glassfish.jersey.grizzly2.servlet.GrizzlyWebContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

public class Server {
	
	/**
	 * load() replaces tgh when a taggings file exists, so a reference kept from before load()
	 * points to the old handler.
	 */
	public static TaggingHandler tgh = new TaggingHandler();
	public static TagHandler th = new TagHandler();
	
	/**
	 * A file of the data folder (system property "data", "data" by default).
	 */
	public static File file( String name ) {
		return new File( System.getProperty( "data", "data" ), name );
	}
	
	/**
	 * Load the taggings (none on a first start) and the tags of the data folder.
	 */
	public static void load() {
		File f = file( "taggings.xml" );
		
		// On a first start there is no taggings file, so the empty handler stays. tags.xml has no
		// such check and must exist.
		if( f.exists() )
			tgh = JAXB.unmarshal( f, TaggingHandler.class );
		
		tgh.print();
		th = JAXB.unmarshal( file( "tags.xml" ), TagHandler.class );
	}
	
	/**
	 * Serve the resources of obbefen.resources on http://localhost:PORT/ (system property "port", 8080 by default).
	 */
	public static void serve() throws Exception {
		URI uri = URI.create( "http://localhost:" + System.getProperty( "port", "8080" ) + "/" );
		GrizzlyWebContainerFactory.create( uri, new ServletContainer( new ResourceConfig().packages( "obbefen.resources" ) ), null, null );
		System.out.println( "Serveur démarré sur " + uri );
	}
	
	public static void main( String[] args ) throws Exception {
		load();
		serve();
		// Blocks main forever, so the server runs until the process is stopped.
		Thread.currentThread().join();
	}
}
