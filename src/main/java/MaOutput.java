import java.awt.TextArea;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class MaOutput process the output to Java Applet's
 * text area, file or console.
 * <p>
 * The default output is console.  The invoker can specify
 * the output to be text area or file.  If the text area
 * is utilized,  The invoker need to prepare a text area
 * in the Java Applet or Application.
 */
@SuppressWarnings("deprecation")
public class MaOutput 
{
   private final int   AOUT = 1;              // console
   private final int   AERR = 2;              // error
   private final int   APAN = 3;              // text area
   private final int   AFIL = 4;              // file out
   private	int     iDest = 0;
   private PrintWriter myWriter = null;       // Output file
   private String    copyFileName = null;     // Output file name
   private boolean   fileFound = true;
   private TextArea  displayPage;             // Text area
   private MaScreen  MyScreen = null;         // Screen object

   /**
    * Default constructor - output to console.
    */
   public MaOutput()
   {  iDest = AOUT;  }

   /**
    * Constructor - output to specific destination.
    */
   public MaOutput(int dest)
   {
      // Only 2 selects standard error. Every other value, including 3 and 4, falls back to the
      // console, so a text area or a file can only be chosen through the other constructors.
      if (dest == AERR)
	     iDest = AERR;
      else
	     iDest = AOUT;
   }

   /**
    * Constructor - output to the text area of a screen.
    */
   public MaOutput(MaScreen screen)
   {
      iDest = APAN;  
	  MyScreen = screen;
      // The first MaOutput built on a screen gets the screen's own text area, and each later one
      // gets a new text area that becomes the screen's current one.
      displayPage = screen.getTextArea(true);
      // The area is made read-only because it only displays output.
      displayPage.setEditable(false);
   }

   /**
    * Constructor - output to a text area.
    */
   public MaOutput(TextArea text)
   {
      iDest = APAN;  displayPage = text;
      displayPage.setEditable(false);
   }

   /**
    * Constructor - output to permanent file.
    */
   public MaOutput(String FileName)
   {
	  // check null
      iDest = AFIL;
      if (FileName == null)
	     iDest = AOUT;
	  else {
	     // The name is trimmed, so " out.txt " opens "out.txt", and a blank name falls back to the
	     // console.
	     copyFileName = FileName.trim();
	     if (copyFileName.isEmpty())
		    iDest = AOUT;
	  }
      if (iDest == AFIL) {
	     try {
            myWriter = new PrintWriter(new BufferedWriter
                                       (new FileWriter(copyFileName)), true);
	     } catch (IOException fileError) {
		    // If the file cannot be opened, iDest stays AFIL and fileFound turns false, so every
		    // later print is dropped rather than sent to the console; this is reported once here.
		    fileFound = false;
		    System.err.println("File not opened " + copyFileName);
	     }
	  }
   }

   /**
    * Clear the screen.
    */
   public void clear()
   {
	  // Only the text area can be cleared, because console and file output cannot be taken back.
	  if (iDest == APAN)
	     displayPage.setText("");
   }

   /**
    * Destructor.
    */
   protected void finalize()
   {
	  // print and println flush the writer already, so nothing is left for this flush.
	  if (iDest == AFIL && fileFound)
         myWriter.flush();
   }

   /**
    * Display value with character type in print format.
    */
   public void print(char value)
   {
	  print(String.valueOf(value));
   }

   /**
    * Display value with double type in print format.
    */
   public void print(double value)
   {
	  print(String.valueOf(value));
   }

   /**
    * Display value with integer type in print format.
    */
   public void print(int value)
   {
	  print(String.valueOf(value));
   }

   /**
    * Display value with long type in print format.
    */
   public void print(long value)
   {
	  print(String.valueOf(value));
   }

   /**
    * Display string type in print format.
    */
   public void print(String value)
   {
      if (iDest == AOUT)
         System.out.print(value);
	  else if (iDest == AERR)
         System.err.print(value);
      else if (iDest == AFIL) {
	     if (fileFound) {
           myWriter.print(value);
           myWriter.flush();
	     }
	  }
	  else if (iDest == APAN) {
	     // MyScreen is set only by the MaScreen constructor, so output to a bare TextArea never
	     // changes any layout.
	     if (MyScreen != null)
           MyScreen.checkTextPanel(displayPage);
         displayPage.append(value);
	  }
   }

   /**
    * Display an end of line in print format.
    */
   public void println()
   {
      if (iDest == AOUT)
         System.out.println();
	  else if (iDest == AERR)
         System.err.println();
      else if (iDest == AFIL) {
	     if (fileFound)
           myWriter.println();
	  }
      else if (iDest == APAN)
         displayPage.append("\n");
   }

   /**
    * Display value with character type in print-line format.
    */
   public void println(char value)
   {
	  println(String.valueOf(value));
   }

   /**
    * Display value with double type in print-line format.
    */
   public void println(double value)
   {
	  println(String.valueOf(value));
   }

   /**
    * Display value with integer type in print-line format.
    */
   public void println(int value)
   {
	  println(String.valueOf(value));
   }

   /**
    * Display value with long type in print-line format.
    */
   public void println(long value)
   {
	  println(String.valueOf(value));
   }

   /**
    * Display string type in print-line format.
    */
   public void println(String value)
   {
      if (iDest == AOUT)
         System.out.println(value);
	  else if (iDest == AERR)
         System.err.println(value);
      else if (iDest == AFIL) {
	     if (fileFound)
           myWriter.println(value);
	  }
      else if (iDest == APAN) {
	     if (MyScreen != null)
           MyScreen.checkTextPanel(displayPage);
         displayPage.append(value + "\n");
	  }
   }

}
