// Stand-in for the sign-in of the larger program, which is not part of this code:
// no password and no user list, the id given is put in the session as it is.
package obbefen.resources;

import obbefen.TemplateEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/user")
public class UserResource {
	
    @POST
	@Path("/login")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_HTML)
	public String login( @Context HttpServletRequest req, @FormParam("userid") String userid ) {
		
		HttpSession session = req.getSession( true );
		session.setAttribute( "userid", userid );
		TemplateEngine.setSession( session );
		
		return TemplateEngine.goHome();
	}
}
