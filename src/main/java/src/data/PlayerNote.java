package src.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import src.g.render.Widget;
import src.util.ui.FileIO;

/**
 * A note's text and color. Static state keeps every notes list by an int key, plus the list for
 * the current key.
 */
public final class PlayerNote
{
	private PlayerNote(String note, int noteColor)
	{
		super();
		this.note = note;
		this.noteColor = noteColor;
	}
	
	public final Widget getComponent()
	{
		return component;
	}

	public final void setComponent(Widget component)
	{
		this.component = component;
	}

	/**
	 * The component must already be set, because its text color is updated along with the stored
	 * color.
	 */
	public final void setColor(int value)
	{
		this.noteColor = value;
		component.primaryColor = noteColor;
	}

	/** Loads every stored notes list from the notes file. */
    public static void loadNotes()
    {
    	ensureDataDir();
    	DataInputStream in = null;
    	File file = new File(dataDir + "/notes.dat");
    	if (!file.isFile()) {
    		return;
    	}

    	try 
    	{
    		//read in separate files hash keys
			in = new DataInputStream(new FileInputStream(dataDir + "/notes.dat"));
			// File layout: an int key (above 0), then (int color, UTF text) pairs ended by -1,
			// repeated, then a final -1. A key of 0 or less ends the read, and a color of -1
			// always ends a list.
			int key = in.readInt();
			while (key > 0)
			{
				//read each inner array list
				ArrayList list = new ArrayList();
				int color = in.readInt();
				while (color != -1)
				{
					String msg = in.readUTF();
					list.add(new PlayerNote(msg, color));
					color = in.readInt();
				}
				notesByKey.put(key, list);
				key = in.readInt();
			}
		} 
    	catch (FileNotFoundException e) 
    	{
			//no big deal
		}
    	catch(IOException ioe)
        {
            System.out.println("Error loading notes.");
        }
    	finally
    	{
    		try {
				if (in != null) in.close();
			} catch (IOException e) {}
    	}
    	
    	// Points notes at the loaded list for the current key.
    	loadCurrentList();
    }

	
    public static void saveNotes()
    {
    	ensureDataDir();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        //save possibly uninitialized note list
        notesByKey.put(currentKey, notes);
        for (Iterator iterator = notesByKey.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			try
			{
				int key = (Integer)entry.getKey();
				ArrayList list = (ArrayList)entry.getValue();
				// Empty lists are not written, so their keys are gone after the next load; nor is a
				// list under a key of 0 or less (notes made before a key is set), which ends a read.
				if (key > 0 && list.size() > 0)
				{
					//write hash key
					dos.writeInt(key);
					//write notes list
					Iterator it = list.iterator();
					while (it.hasNext())
					{
						PlayerNote note = (PlayerNote)it.next();
						dos.writeInt(note.noteColor);
						dos.writeUTF(note.note);
					}
					//write -1 to demarcate end of array list
					dos.writeInt(-1);
				}
			}
			catch (IOException e) 
			{} 
			finally
			{
				try {dos.close();} catch (IOException e) {}
			}
		}
        //write a final -1 to demarcate the end of the hash map
        try 
        {
        	dos.writeInt(-1);
		}
        catch (IOException e) 
        {}
        // The whole file is built in memory first and then written in one call.
        FileIO.writeBytes(baos.toByteArray(), dataDir + "/notes.dat");
        try {baos.close();} catch (IOException e) {}
    }
    
	public final String getNote()
	{
		return note;
	}

	public final void setNote(String note)
	{
		this.note = note;
	}

	public static void addNote(String txt, int color)
	{
		getNotes().add(new PlayerNote(txt, color));
	}
	
	public static ArrayList getNotes()
	{
		if (notes == null)
		{
			notes = new ArrayList();
		}
		return notes;
	}

	public final int getColor()
	{
		return noteColor;
	}

	public static void removeNote(PlayerNote note)
	{
		notes.remove(note);
	}
	
    public static void setCurrentKey(int key)
    {
    	currentKey = key;
    	loadCurrentList();
    }
    
	/**
	 * Switches the current notes list to the one stored under the current key.
	 */
	private static void loadCurrentList()
	{
		// Keys of 0 or less are never stored, so the current list is kept as it is.
		if (currentKey <= 0)
		{
			return;
		}
		// This is the list object held in the map, so edits reach the map directly. A new empty
		// list only goes into the map when saveNotes runs.
		notes = (ArrayList)notesByKey.get(currentKey);
		if (notes == null)
		{
			notes = new ArrayList();
		}
	}
	private static void ensureDataDir()
	{
		new File(dataDir).mkdirs();
	}
	@Override
	public final String toString()
	{
		return "PlayerNote [note=" + note + ", noteColor=" + noteColor
				+ ", component=" + component + "]";
	}
	private static HashMap notesByKey = new HashMap();
	private static ArrayList notes = new ArrayList();
	private static final String dataDir = System.getProperty("user.home") + "/GrinderScape/";
	private String note;
	private int noteColor;
	private Widget component;
    private static int currentKey;
}
