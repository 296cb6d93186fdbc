/*
 * Serves the HTML home page at the root path. It hands the request's session to the template
 * engine first.
 */
package obbefen.resources;

import obbefen.TemplateEngine;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/")
public class HomeResource {
	
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String home( @Context HttpServletRequest req ) {
    	
    	// Without a session yet, getSession() creates one.
    	TemplateEngine.setSession( req.getSession() );
    	
    	return TemplateEngine.goHome();
    }
}
