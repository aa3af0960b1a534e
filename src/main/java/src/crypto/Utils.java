package src.crypto;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import src.Client;
import src.client.AppPaths;

/**
 * Stores common utility methods.
 */
public final class Utils {
	
	/**
	 * Multiplies num by s and by Client.scaleFactor; with a scale factor of 2, scale(10, 3) gives
	 * 60.
	 */
	public static int scale(int num, int s) {
		return num * (s * Client.scaleFactor);
	}
	
	/**
	 * Applies the system Look and Feel to the program.
	 */
	public static void setSystemLookAndFeel() {
		// Any failure is swallowed and leaves the current look and feel in place.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}
	}
	
	/**
	 * Delete the specified file when the program exits.
	 * 
	 * @param file The file that will be deleted.
	 */
	public static void scheduleFileDelete(String file) {
		// No separator is inserted before "Files/", so the cache directory string must end with
		// one. The file is removed only when the JVM exits normally.
		new File(Client.getCacheDirectory() + "Files/" + file).deleteOnExit();
	}
	
	/**
	 * Checks if a String is numeric.
	 * 
	 * @param s The string that will be checked.
	 * @return Returns true if the string is numeric, false otherwise.
	 */
	public static boolean isNumeric(String s) {
		// An empty string counts as numeric because the loop never runs.
		boolean result = true;
			
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.toUpperCase().charAt(i);
			if (!isDigitChar(c))
			{
				result = false;
				break;
					
			}
		}
			
		return result;
	}
	
	/**
	 * Checks if a character is a digit.
	 * 
	 * @param c The character that will be checked.
	 * @return Returns true if the character is a digit, false otherwise.
	 */
	public static boolean isDigitChar(char c) {
		boolean result = true;
			
		// Only ASCII '0' to '9' match, unlike containsDigit, which also accepts other Unicode
		// digits.
		switch (c)
		{
			case '0':
			case '1':
			case '5':
			case '4':
			case '3':
			case '2':
			case '6':
			case '7':
			case '8':
			case '9':
				result = true;
				break;
			default:
				result = false;
				break;
		}
			
		return result;
	}
	
	/**
	 * Checks if a String is a valid name.
	 * 
	 * @param s The string that will be checked.
	 * @return Returns true if the string is a valid name, false otherwise.
	 */
	public static boolean isValidName(String s) {
		// Only the first character is checked; "7abc" and "Zed!" both pass. An empty string throws
		// StringIndexOutOfBoundsException.
		boolean result = false;
			
		char c0 = s.charAt(0);
		
		if (c0 == '0' || c0 == '1' || c0 == '2' || c0 == '3' || c0 == '4'
				|| c0 == '5' || c0 == '6' || c0 == '7' || c0 == '8'
				|| c0 == '9') {
			result = true;
		}
		
		for (char i = 'a'; i <= 'z'; i++) {
			
			if (Character.toLowerCase(c0) != i) {
				continue;
			}
			
			result = true;
				
			break;
		}
		
		return result;	
	}
	
	public static int randomBelow(int bound) {
		// Truncates the scaled draw toward zero; for bound 61, a draw of 0.5 gives 30.
		return (int) (Math.random() * bound);
	}
	
	/**
	 * Returns a randomly generated String of 15 characters.
	 * 
	 * @param length Not used; the result always has 15 characters.
	 * @return The randomly generated String.
	 */
	public static String randomToken(int length) {
		// Each of the 15 characters is drawn independently from this set.
		char[] chars = "1234567890abcdefghijklmnopqrstuvxyzABCDEFGHIJKLMNOPQRSTUVXWYZ".toCharArray(); 
		StringBuffer token  = new StringBuffer("");
		
		for (int i = 0; i < 15; i++)
		{
			token.append(chars[randomBelow(chars.length)]);
		}
		
		return token.toString();
	}
	
	/**
	 * Checks if the specified String contains a digit.
	 * 
	 * @param s The string that will be checked.
	 * @return Returns true if the String contains a digit, false otherwise.
	 */
	public static boolean containsDigit(String s) {
		// Uses Character.isDigit, so non-ASCII digits also count. An empty string returns false.
		boolean found = false;
			
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
				
			if (Character.isDigit(c))
			{
				found = true;
				break;
			}
		}
			
		return found;
	}
	
	/**
	 * Returns the current version of Java.
	 */
	public static String getJavaVersion() {
		return System.getProperty("java.version");
	}
	
	/**
	 * Checks if a file named "dev" exists in the program's data directory.
	 * 
	 * @return Returns true if the file exists, false otherwise.
	 */
	public static boolean hasDevFile() {
		String location = AppPaths.getCacheDirectory() + "/dev";
		return new File(location).isFile();
	}
	
	/**
	 * Copies the specified image to the clipboard.
	 * 
	 * @param bufferedImage The image to copy.
	 */
	public static void copyImageToClipboard(BufferedImage bufferedImage) {
		// No owner is passed, so nothing is told when another program takes the clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(bufferedImage), null);
	}
	
	/**
	 * The format used to add commas to numbers.
	 */
	public static NumberFormat format = new DecimalFormat("###,###.###", new DecimalFormatSymbols(Locale.US));
}
