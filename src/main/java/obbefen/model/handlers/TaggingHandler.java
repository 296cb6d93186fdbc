package obbefen.model.handlers;

import obbefen.Writer;
import obbefen.model.Tagging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="taggings")
public class TaggingHandler {

    @XmlElement(name = "tagging", required = true) 
    private static List<Tagging> taggings = new CopyOnWriteArrayList<Tagging>(); 
    
    public List<Tagging> getTaggings() {
    	return taggings;
    }
	
	/**
	 * Get a tagging object according to its unique id.
	 * 
	 * @param   taggingId 	The tagging id.
	 *  
	 * @return 			The tagging object, or null if none matches.
	 */
	public final Tagging getTaggingFromId( String taggingId ) {
		
		for( Tagging t : taggings ) {
			// Calls equals on the stored id, so a tagging with a null id throws
			// NullPointerException; a null taggingId simply matches nothing.
			if( t.getId().equals( taggingId ) )
				return t;
		}
		
		return null;
	}
    
    /**
	 * Get the corresponding Taggings to a specific bookmark.
	 * 
	 * @param   bmid 		The bookmark id.
	 *  
	 * @return 			Corresponding Tagging list.
	 */
    public final List<Tagging> getTaggingsFromBookmarkId( String bmid ) {
    	
    	// A fresh list is returned, so callers may iterate it while removing from the shared list
    	// without a ConcurrentModificationException.
    	List<Tagging> tlist = new ArrayList<Tagging>();
    	
    	for( Tagging t : taggings ) {
    		
    		if( t.getBmId().equals( bmid ) )
    			tlist.add( t );
    	}
    	
    	return tlist;
    }
    
    /**
	 * Get the corresponding Taggings to a specific tag.
	 * 
	 * @param   tagid 		The tag id.
	 *  
	 * @return 			Corresponding Tagging list.
	 */
    public final List<Tagging> getTaggingsFromTagId( String tagid ) {
    	
    	List<Tagging> tlist = new ArrayList<Tagging>();
    	
    	for( Tagging t : taggings ) {
    		
    		if( t.getTagId().equals( tagid ) )
    			tlist.add( t );
    	}
    	
    	return tlist;
    }
    
    /**
	 * Get the corresponding Taggings to a specific user.
	 * 
	 * @param   userid 		The user id.
	 *  
	 * @return 			Corresponding Tagging list.
	 */
    public final List<Tagging> getTaggingsFromUserId( String userid ) {
    	
    	List<Tagging> tlist = new ArrayList<Tagging>();
    	
    	for( Tagging t : taggings ) {
    		
    		if( t.getAuthorId().equals( userid ) )
    			tlist.add( t );
    	}
    	
    	return tlist;
    }
    
    /**
	 * Creates a tagging in the system.
	 * 
	 * @param   authorid
	 * @param   bmid
	 * @param   tagid
	 */
    public void createTagging( String authorid, String bmid, String tagid ) {
    	
    	// The pattern gives local time with a numeric offset, e.g. 2000-01-02T03:04:05.678+0100;
		// SimpleDateFormat is not thread-safe, so one is built per call.
		DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSSZ" );
		String datestr = dateFormat.format( new Date() );
    	
    	taggings.add( new Tagging( datestr, authorid, bmid, tagid ) );
    	
    	// Every create is written out at once, so a form posting three tag ids serializes three
    	// times.
    	Writer.serializeTaggings();
    }
	
	/**
	 * Remove a Tagging object from the loaded list.
	 *
	 * @param t			The Tagging to delete.
	 */
    public void removeTagging( Tagging t ) {
    	taggings.remove( t );
    	
    	Writer.serializeTaggings();
    }
    
    /**
	 * Remove tagging objects which have the same bookmarkid attribute.
	 * 
	 * @param   bmid 
	 */
	public final void removeTaggingsWithBookmarkId( String bmid ) {
		
		// Matches are collected first and then removed.
		List<Tagging> glist = this.getTaggingsFromBookmarkId( bmid );
		
		for( Tagging t : glist ) {
			taggings.remove( t );
		}
		
		Writer.serializeTaggings();
	}
	
	/**
	 * Remove tagging objects which have the same tagid attribute.
	 * 
	 * @param   tagid 
	 */
	public final void removeTaggingsWithTagId( String tagid ) {
		
		List<Tagging> glist = getTaggingsFromTagId( tagid );
		
		for( Tagging t : glist ) {
			taggings.remove( t );
		}
		
		Writer.serializeTaggings();
	}
	
	/**
	 * Remove taggings objects which have the same userid attribute.
	 * 
	 * @param   userid 
	 */
	public final void removeTaggingsWithUserId( String userid ) {
		
		List<Tagging> glist = this.getTaggingsFromUserId( userid );
		
		for( Tagging t : glist ) {
			taggings.remove( t );
		}
		
		Writer.serializeTaggings();
	}
	
	/**
	 * Update bookmarkid occurences inside taggings with the given bookmarkid. 
	 * 
	 * @param   oldbmid 	The old bookmarkid to replace.
	 * @param   newbmid	The new bookmarkid to insert instead.
	 */
	public final void updateTaggingsWithBookmarkId( String oldbmid, String newbmid ) {
		
		List<Tagging> glist = getTaggingsFromBookmarkId( oldbmid );
		
		for( Tagging t : glist ) {
			// The Tagging objects are shared with the static list, so setting the id here changes
			// the stored taggings directly.
			t.setBmId( newbmid );
		}
		
		Writer.serializeTaggings();
	}
	
	/**
	 * Update tagid occurences inside taggings with the given tagid. 
	 * 
	 * @param   oldtagid 	The old tagid to replace.
	 * @param   newtagid	The new tagid to insert instead.
	 */
	public final void updateTaggingsWithTagId( String oldtagid, String newtagid ) {
		
		List<Tagging> glist = this.getTaggingsFromTagId( oldtagid );
		
		for( Tagging t : glist ) {
			t.setTagId( newtagid );
		}
		
		Writer.serializeTaggings();
	}
	
	/**
	 * Update userid occurences inside taggings with the given userid. 
	 * 
	 * @param   olduserid 	The old userid to replace.
	 * @param   newuserid	The new userid to insert instead.
	 */
	public final void updateTaggingsWithUserId( String olduserid, String newuserid ) {
		
		List<Tagging> glist = this.getTaggingsFromUserId( olduserid );
		
		for( Tagging t : glist ) {
			t.setAuthorId( newuserid );
		}
		
		Writer.serializeTaggings();
	}
    
    public void print() {
    	// Prints the count of loaded elements, e.g. "=> 3 éléments chargés".
    	System.out.print( "=> " + taggings.size() + " éléments chargés\n" );
    }   
}
