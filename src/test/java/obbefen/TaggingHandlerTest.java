/*
 * Tests of the TaggingHandler shared in Server. They check lookups, updates and removals both in
 * memory and in the written taggings file. The data folder is a new temporary one, and distinct
 * ids keep leftover taggings from other tests apart.
 */
package obbefen;

import static org.junit.Assert.*;

import obbefen.model.Tagging;
import obbefen.model.handlers.TaggingHandler;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaggingHandlerTest {
	
	/**
	 * This is the server's static instance, not a fresh handler, so taggings from earlier tests
	 * may be present.
	 */
	TaggingHandler tgh = Server.tgh;
	
	@BeforeClass
	public static void data() throws Exception {
		System.setProperty( "data", Files.createTempDirectory( "obbefen" ).toString() );
	}
	
	static String taggingsFile() throws Exception {
		// The file is read fresh on each call, so assertions see it as last written.
		return new String( Files.readAllBytes( Server.file( "taggings.xml" ).toPath() ), "UTF-8" );
	}
	
	@Test
	public void removalsTakeOnlyMatchesAndAreWritten() throws Exception {
		for( int i = 1; i <= 5; i++ )
			tgh.createTagging( "ru" + i, "rb" + i, "rt" + i );
		
		tgh.removeTaggingsWithBookmarkId( "rb2" );
		tgh.removeTaggingsWithTagId( "rt3" );
		tgh.removeTaggingsWithUserId( "ru4" );
		// rb1 is removed by object and the next three by field, which leaves only rb5.
		tgh.removeTagging( tgh.getTaggingsFromBookmarkId( "rb1" ).get( 0 ) );
		
		String file = taggingsFile();
		for( int i = 1; i <= 4; i++ ) {
			assertTrue( tgh.getTaggingsFromBookmarkId( "rb" + i ).isEmpty() );
			// Checking the raw file shows that each removal was also written, not only applied in
			// memory.
			assertFalse( file.contains( "rb" + i ) );
		}
		assertEquals( 1, tgh.getTaggingsFromBookmarkId( "rb5" ).size() );
		assertTrue( file.contains( "<bmId>rb5</bmId>" ) );
	}
	
	@Test
	public void updatesChangeOnlyMatchesAndAreWritten() throws Exception {
		tgh.createTagging( "uu1", "ub1", "ut1" );
		tgh.createTagging( "uu2", "ub2", "ut2" );
		
		tgh.updateTaggingsWithBookmarkId( "ub1", "nb" );
		tgh.updateTaggingsWithTagId( "ut1", "nt" );
		tgh.updateTaggingsWithUserId( "uu1", "nu" );
		
		Tagging t = tgh.getTaggingsFromBookmarkId( "nb" ).get( 0 );
		assertEquals( "nt", t.getTagId() );
		assertEquals( "nu", t.getAuthorId() );
		Tagging other = tgh.getTaggingsFromBookmarkId( "ub2" ).get( 0 );
		assertEquals( "ut2", other.getTagId() );
		assertEquals( "uu2", other.getAuthorId() );
		
		String file = taggingsFile();
		assertTrue( file.contains( "<bmId>nb</bmId>" ) && file.contains( "<tagId>nt</tagId>" ) && file.contains( "<authorId>nu</authorId>" ) );
		assertFalse( file.contains( "ub1" ) || file.contains( "ut1" ) || file.contains( "uu1" ) );
	}
	
	@Test
	public void listingGoesOnWhileAnotherRequestCreates() {
		tgh.createTagging( "cu", "cb1", "ct" );
		
		int listed = 0;
		// This creates during iteration. The test expects no exception and expects the tagging
		// added mid-loop not to be visited, so listed equals the final size minus one.
		for( Tagging t : tgh.getTaggings() ) {
			if( listed++ == 0 )
				tgh.createTagging( "cu", "cb2", "ct" );
		}
		assertEquals( tgh.getTaggings().size() - 1, listed );
	}
	
	@Test
	public void lookupsReturnOnlyMatches() {
		tgh.createTagging( "lu1", "lb1", "lt1" );
		tgh.createTagging( "lu2", "lb1", "lt2" );
		tgh.createTagging( "lu2", "lb2", "lt2" );
		
		assertEquals( 2, tgh.getTaggingsFromBookmarkId( "lb1" ).size() );
		assertEquals( 2, tgh.getTaggingsFromTagId( "lt2" ).size() );
		assertEquals( 1, tgh.getTaggingsFromUserId( "lu1" ).size() );
		assertNull( tgh.getTaggingFromId( "inconnu" ) );
	}
}
