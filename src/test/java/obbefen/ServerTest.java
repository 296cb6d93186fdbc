/*
 * Integration tests that start the real server once, on a free port with a temporary data folder
 * and two tags, and call it over HTTP. Every test shares Server's static handler, so each one uses
 * its own bookmark ids.
 */
package obbefen;

import static org.junit.Assert.*;

import obbefen.model.Tagging;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServerTest {
	
	@BeforeClass
	public static void start() throws Exception {
		// Set before load, so Server.file resolves into the empty temporary folder.
		System.setProperty( "data", Files.createTempDirectory( "obbefen" ).toString() );
		// Tag t1's label contains the characters <, &, " and ', so the HTML listing's escaping can
		// be checked.
		Files.write( Server.file( "tags.xml" ).toPath(),
				"<tags><tag><id>t1</id><label>a&lt;b &amp; \"c\" 'd'</label></tag><tag><id>t2</id><label>web</label></tag></tags>".getBytes( "UTF-8" ) );
		// Port 0 takes any free port. The socket closes before the server binds that port.
		try( ServerSocket s = new ServerSocket( 0 ) ) {
			System.setProperty( "port", "" + s.getLocalPort() );
		}
		// A first start: no taggings file, so none of another test's taggings stay
		Server.tgh.getTaggings().clear();
		Server.load();
		Server.serve();
	}
	
	/**
	 * Open a request to the server, a form POST when form is given.
	 */
	static HttpURLConnection open( String path, String form, String cookie ) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL( "http://localhost:" + System.getProperty( "port" ) + path ).openConnection();
		if( cookie != null )
			c.setRequestProperty( "Cookie", cookie );
		if( form != null ) {
			// Writing a body makes HttpURLConnection send a POST, and its default content type is
			// form-urlencoded.
			c.setDoOutput( true );
			c.getOutputStream().write( form.getBytes( "UTF-8" ) );
		}
		return c;
	}
	
	static String body( HttpURLConnection c ) throws Exception {
		return new String( c.getInputStream().readAllBytes(), "UTF-8" );
	}
	
	@Test
	public void allTaggingsAsXml() throws Exception {
		Server.tgh.createTagging( "u-all", "bm-all", "t2" );
		
		String xml = body( open( "/tagging/all", null, null ) );
		assertTrue( xml.contains( "<taggings>" ) && xml.contains( "<bmId>bm-all</bmId>" ) );
	}
	
	@Test
	public void taggingFromId() throws Exception {
		Server.tgh.createTagging( "u-id", "bm-id", "t2" );
		String id = Server.tgh.getTaggingsFromBookmarkId( "bm-id" ).get( 0 ).getId();
		
		assertTrue( body( open( "/tagging/id/" + id, null, null ) ).contains( "<tagging><id>" + id + "</id>" ) );
		HttpURLConnection c = open( "/tagging/id/inconnu", null, null );
		// An unknown id is expected to return 204 with an empty body.
		assertEquals( 204, c.getResponseCode() );
		assertEquals( "", body( c ) );
	}
	
	@Test
	public void allTaggingsAsHtmlShowEscapedLabels() throws Exception {
		Server.tgh.createTagging( "u-html", "bm-html", "t1" );
		
		String html = body( open( "/tagging/all/html", null, null ) );
		assertTrue( html.contains( ">a&lt;b &amp; &quot;c&quot; &#39;d&#39;</a>" ) );
	}
	
	@Test
	public void taggingsFileIsLoadedAtStart() throws Exception {
		Server.tgh.createTagging( "u-load", "bm-load", "t2" );
		// Only memory is cleared here. Load must then read the tagging back from the file, which
		// shows that createTagging wrote it.
		Server.tgh.getTaggings().clear();
		
		Server.load();
		assertEquals( "u-load", Server.tgh.getTaggingsFromBookmarkId( "bm-load" ).get( 0 ).getAuthorId() );
	}
	
	@Test
	public void createWhenSignedIn() throws Exception {
		// The first part of the header is the session cookie's name and value, without its
		// attributes.
		String cookie = open( "/user/login", "userid=alice", null ).getHeaderField( "Set-Cookie" ).split( ";" )[0];
		
		body( open( "/tagging/create", "bmid=bm-form&tagid=t1&tagid=t2", cookie ) );
		List<Tagging> created = Server.tgh.getTaggingsFromBookmarkId( "bm-form" );
		assertEquals( 2, created.size() );
		assertEquals( "alice", created.get( 0 ).getAuthorId() );
		assertEquals( "alice", created.get( 1 ).getAuthorId() );
		// Splitting on the element gives one more piece than there are matches, so 3 pieces means
		// both taggings reached the file.
		assertEquals( 3, TaggingHandlerTest.taggingsFile().split( "<bmId>bm-form</bmId>" ).length );
		
		// No tag checked: nothing created, and the home page answers
		HttpURLConnection none = open( "/tagging/create", "bmid=bm-none", cookie );
		assertEquals( 200, none.getResponseCode() );
		assertTrue( Server.tgh.getTaggingsFromBookmarkId( "bm-none" ).isEmpty() );
	}
	
	@Test
	public void createWhenNotSignedIn() throws Exception {
		// With no cookie there is no signed-in user. The sign-in form comes back and nothing is
		// created.
		String html = body( open( "/tagging/create", "bmid=bm-anon&tagid=t1", null ) );
		
		assertTrue( html.contains( "action='/user/login'" ) );
		assertTrue( Server.tgh.getTaggingsFromBookmarkId( "bm-anon" ).isEmpty() );
	}
}
