/*
 * JAX-RS resource under /tagging that exposes the shared TaggingHandler held in Server.tgh. It
 * serves one tagging by id or the whole handler as XML, renders all taggings as an HTML table, and
 * handles a form POST that creates one tagging per checked tag for the session's user. Creation
 * goes through TaggingHandler.createTagging, which stamps the current date and reserializes the
 * list. Every value placed in HTML passes through escapeHtml first.
 */
package obbefen.resources;

import obbefen.Server;
import obbefen.TemplateEngine;
import obbefen.model.Tagging;
import obbefen.model.handlers.TaggingHandler;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

@Path("/tagging")
public class TaggingResource {
	
	@Context
	UriInfo uriInfo;
    
    @GET 
    @Path("/id/{taggingid}") 
    @Produces(MediaType.TEXT_XML)
    public Tagging getTaggingFromId(@PathParam("taggingid") String taggingid) {
        
    	// The handler returns null when no tagging has this id.
    	return Server.tgh.getTaggingFromId( taggingid );
    }
    
    @POST
	@Path("/create")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_HTML)
	public String create(@Context HttpServletRequest req, MultivaluedMap<String, String> formParams) {
		
		// getSession(true) creates a session if none exists, so session is never null here, and
		// the template engine receives that same session.
		HttpSession session = req.getSession(true);
		TemplateEngine.setSession( req.getSession() );
		
		// Récupère l'ID utilisateur de la session HTTP
		String userid = (String) session.getAttribute( "userid" );
		
		// Without a userid in the session nothing is created, but the caller still gets the home
		// page.
		if( userid != null ) {
    		
			System.out.println( userid );
			
    		// Récupère le paramètre du formulaire concernant l'identifiant signet
    		String bmid = formParams.getFirst( "bmid" );
    		
    		// Récupère la liste des identifiants tags envoyés (vide si aucun tag n'est coché)
    		List<String> tagids = formParams.getOrDefault( "tagid", Collections.<String>emptyList() );
    		
    		// on parcourt la liste pour créer un tagging par tag
    		for( String tagid : tagids ) {
    			// Each call appends one tagging and rewrites the whole list, so three checked tags
    			// mean three serializations; bmid is null if the form omitted it.
    			Server.tgh.createTagging( userid, bmid, tagid );
    		}
    		
    	} else {
    		System.out.println( "Impossible de créer le tagging, l'utilisateur n'est pas authentifié dans le système." );
    	}
		
		return TemplateEngine.goHome();
	}
    
    @GET
    @Path("/all")
    @Produces(MediaType.TEXT_XML)
    public TaggingHandler getAllTaggings() {
    	return Server.tgh;
    }
    
    @GET 
    @Path("/all/html") 
    @Produces(MediaType.TEXT_HTML)
    public String getAllTaggingsHtml( @Context HttpServletRequest req ) {
    	
    	TemplateEngine.setSession( req.getSession() );
    	
        StringBuilder sb = new StringBuilder();
    	sb.append( "<h1>Taggings</h1>\n<table border='1' cellpadding='2' cellspacing='0' style='margin-top:10px'>" );
    	
    	List<Tagging> tglist = Server.tgh.getTaggings();
    	
    	for( Tagging t : tglist ) {
    		// The tag cell shows the label looked up through Server.th, while the bookmark cell
    		// shows only the raw bookmark id.
    		sb.append( "\n<tr id='" + escapeHtml( t.getId() ) + "'>" + 
    				   "<td><a href='/tag/id/" + escapeHtml( t.getTagId() ) + "/html'>" + escapeHtml( Server.th.getTagFromId( t.getTagId() ).getLabel() ) + "</a></td>" + 
    				   "<td><a href='/bookmark/id/" + escapeHtml( t.getBmId() ) + "/html'>" + escapeHtml( t.getBmId() ) + "</a></td>" + 
    				   "<td>" + escapeHtml( t.getAuthorId() ) + "</td>" + 
    				   "<td>" + escapeHtml( t.getDate() ) + "</td>" + 
    				   "</tr>" );
    	}
    	
    	sb.append( "\n</table>" );
    	
    	return TemplateEngine.build( sb.toString() );
    }
    
    /**
     * String.valueOf turns null into the text "null". Quotes are escaped because values land
     * inside single-quoted attributes, e.g. "a<b'" becomes "a&lt;b&#39;".
     */
    public static String escapeHtml( Object value ) {
    	String s = String.valueOf( value );
    	StringBuilder out = new StringBuilder( s.length() );
    	for( char c : s.toCharArray() ) {
    		switch( c ) {
    			case '&': out.append( "&amp;" ); break;
    			case '<': out.append( "&lt;" ); break;
    			case '>': out.append( "&gt;" ); break;
    			case '"': out.append( "&quot;" ); break;
    			case '\'': out.append( "&#39;" ); break;
    			default: out.append( c );
    		}
    	}
    	return out.toString();
    }
}
