package obbefen;

import static obbefen.resources.TaggingResource.escapeHtml;

import obbefen.model.Tag;

import javax.servlet.http.HttpSession;

public class TemplateEngine {
	
	/**
	 * Each request runs on its own thread, so each one sees only the session it set.
	 */
	private static final ThreadLocal<HttpSession> session = new ThreadLocal<HttpSession>();
	
	/**
	 * Keep the session of the current request (one per thread), whose "userid" the pages show.
	 */
	public static void setSession( HttpSession s ) {
		session.set( s );
	}
	
	/**
	 * Build a whole HTML page around the content.
	 */
	public static String build( String content ) {
		
		// setSession must have been called on this thread first; otherwise get() gives null and
		// this throws.
		String userid = (String) session.get().getAttribute( "userid" );
		
		return "<!DOCTYPE html>\n<html><head><meta charset='utf-8'><title>Obbefen</title></head><body>\n<p><a href='/'>Accueil</a>" + 
			   ( userid != null ? " | Connecté : " + escapeHtml( userid ) : "" ) + "</p>\n" + content + "\n</body></html>";
	}
	
	/**
	 * Build the home page: the sign-in form, or the tagging form once signed in.
	 */
	public static String goHome() {
		
		StringBuilder sb = new StringBuilder();
		sb.append( "<h1>Accueil</h1>\n<p><a href='/tagging/all/html'>Taggings (HTML)</a> | <a href='/tagging/all'>Taggings (XML)</a></p>\n" );
		
		// No userid in the session means not signed in, so only the sign-in form is offered.
		if( session.get().getAttribute( "userid" ) == null ) {
			sb.append( "<form method='post' action='/user/login'>Identifiant : <input name='userid'> <input type='submit' value='Se connecter'></form>" );
		} else {
			sb.append( "<form method='post' action='/tagging/create'>Signet : <input name='bmid'>" );
			
			for( Tag t : Server.th.getTags() ) {
				// The value attribute is in single quotes, and labels come from tags.xml, so both
				// id and label must be escaped, quotes included.
				sb.append( "\n<label><input type='checkbox' name='tagid' value='" + escapeHtml( t.getId() ) + "'>" + escapeHtml( t.getLabel() ) + "</label>" );
			}
			
			sb.append( "\n<input type='submit' value='Créer'></form>" );
		}
		
		return build( sb.toString() );
	}
}
