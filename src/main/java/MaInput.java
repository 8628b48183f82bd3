import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MaInput implements ActionListener, TextListener {

  /*
   * Input methods in the style of Pascal's read and readln: numbers,
   * strings and lines are read from standard input, a TextField, a
   * TextArea, a file or an array of Strings. A badly formed number from
   * an interactive source is asked for again; from a file or an array
   * the error is reported on System.err.
   */

  /*
   * True on Java 1.1, where System.in is read one character at a time
   * instead of through a BufferedReader.
   */
  private boolean java1 = false;


  /*
   * Source of data flag values.
   *
   * Values of iSource are 1, 2, 3, 4 or 5. See the values below.
   */

  public static final int STDIN = 1;         // System.in, a waiting system

  public static final int ANAP = 1;          // standard input
  public static final int APAN = 2;          // TextField
  public static final int AREA = 3;          // TextArea
  public static final int AFIL = 4;          // file
  public static final int ANAR = 5;          // array

  private int iSource = 0;

  private int lineNumber = 0;            // see getLineNumber()

  /*
   * Info for the showPrompt routines
   */

  String prompt1 = null;
  String prompt2 = null;
  String display1 = null;
  
  /*
   * Flags to get the right number type from the String
   */
  
  public static final int DOUBLE =1;
  public static final int LONG = 2;
  public static final int INT = 3;
 
  /*
   * Buffer lines and tokens
   */

  private String lineString = null;     // last line read from input
  private String thisItem = null;

  private String errorRep = null;       // value stored by setFileNotFound, etc.

  /*
   * Pointers to the last character tokenised, and the end of the line.
   */

  private int readUpto = -1;       // index in lineString of last character
                                    // read by a read...IntoBuf method. If this
                                    // is lineString.length()-1, lineString
                                    // must be exhausted.

  private int lastTokenFrom = -1;   // index in lineString where the last
                                    // token starts

  private int lineLastChar = -2;    // index in lineString of last character
                                    // -2 means no lineString yet
                                    // -1 means an empty line

  /*
   * End of file and I/O error flags.
   */

  private boolean anIOerror = false,
                  anEOF = false,
                  fileFound = true;

  /*
   * Primitive variable results and flags
   * used by the ...FromBuf methods
   */

  private boolean anInt = false,
                  aLong = false,
                  aDouble = false;

  private int i = 0;
  private long l = 0;
  private double d = 0.0;

  /*
   * I/O objects
   */

  private InputStreamReader InStream = null;

  private volatile boolean bWaiting = false;
  private volatile boolean grabFocus = false;     // set true to have focus grabbed
  private boolean correctMode = false;

  private TextField entryField = null;
  private TextArea entryArea = null;
  private TextArea displayArea = null;

  private MaScreen MyScreen = null;      // not set if not using a MaScreen

  private int saveLenA = 0;              // length of text before new stuff

  private String copyFileName = "System.in (standard input)";

  private BufferedReader InBuf = null;    // source for a file or standard input

  String [] theArray = null;
  private int indexArray = -1;
  
  private boolean isReset = false;

  /*
   * List pointers for a buffered standard input
   */
   
  private MaSlist alist = null,
                  blist = null,
                  slist = null;
   

  /*
   * Constructors.
   *
   * Constructors select the source of data: standard input (the default),
   * an MaScreen, a TextArea, a TextField with an optional prompt TextArea,
   * a file, or Strings.
   */


  public MaInput() {
    iSource = STDIN;
    InStream = new InputStreamReader(System.in);
    // A java.version starting "1.1", such as "1.1.8", selects the character-at-a-time reader.
    java1 = System.getProperty("java.version")
               .startsWith("1.1");
    if (!java1)
      InBuf = new BufferedReader(InStream);
  }

  /**
  * MaInput(MaScreen screen)
   *<br>
   * This finds out which kind of input the MaScreen object
   * screen uses, and prepares to use that.
   * @param screen an MaScreen object.
   */
  public MaInput(MaScreen screen) {
    MyScreen = screen;
    entryField = screen.getPromptTextField();
    // Without a prompt TextField, the screen's TextArea serves for both prompts and input.
    if (entryField == null) {
      iSource = AREA;
      entryArea = screen.getTextArea(false);
      entryArea.setEditable(false);
      // grab focus when user clicks on the entryArea
      entryArea.addFocusListener(new EFL(this));
      copyFileName = "TextArea";
    } else {
      iSource = APAN;
      displayArea = screen.getPromptTextArea();
      displayArea.setEditable(false);
      entryField.setEditable(false);
      entryField.addActionListener(this);
      entryField.addFocusListener(new EFL(this));
      entryField.setText("");
      copyFileName = "TextField";
    }
  }


  /**
   * MaInput(TextArea entryArea)
   *<br><br>
   * Uses a TextArea. Note that the calling program is responsible for
   * creating it and putting it on the screen and making it visible.
   */
  public MaInput(TextArea entryArea) {
    iSource = AREA;
    this.entryArea = entryArea;
    this.entryArea.setEditable(false);
    // grab focus when user clicks on the entryArea
    this.entryArea.addFocusListener(new EFL(this));
    copyFileName = "TextArea";
  }

  /**
   * MaInput(TextArea displayArea, TextField entryField)
   *<br><br>
   * Uses a single line TextField plus a TextArea. Note that the calling program
   * is responsible for putting the Components on the screen and making them visible.
   *<br>
   * @param displayArea the TextArea for showing prompts, may be null
   * @param entryField the TextField for data
   */
  public MaInput(TextArea displayArea, TextField entryField) {
    iSource = APAN;
    this.entryField = entryField;
    this.displayArea = displayArea;
    if (this.displayArea != null) {
      this.displayArea.setEditable(false);
    }
    // The field is editable only during APANline, so text typed between reads is refused.
    this.entryField.setEditable(false);
    this.entryField.addActionListener(this);
    this.entryField.addFocusListener(new EFL(this));
    this.entryField.setText("");
    copyFileName = "TextField";
  }

  /**
   * MaInput(String fileName)
   *<br><br>
   * One argument: a File Name.
   * A null or blank name selects standard input.
   *
   * @param fileName name of a file to read
   */
  public MaInput(String fileName) {
    iSource = AFIL;
    if (fileName == null) {
      iSource = STDIN;
    } else {
      copyFileName = fileName.trim();
      if (copyFileName.equals("")) {
        iSource = STDIN;
      }
    }
    if (iSource == STDIN) {
      InStream = new InputStreamReader(System.in);
      InBuf = new BufferedReader(InStream);
      copyFileName = "System.in (standard input)";
    } else {
      try {
        InBuf = new BufferedReader(new FileReader(copyFileName));
      } catch (FileNotFoundException fnf) {
        setFileNotFound();
      }
    }
  }

  /**
   * MaInput(String S, int from, int to)
   *<br><br>
   * Treats the specified substring of S as the only line to be read.
   *
   * @param S a string to be tokenised
   * @param from first index of the substring to be tokenised
   * @param to last index to be tokenised
   */
  public MaInput(String S, int from, int to) {
    /*
     * Tokenises a portion of a single string s.
     * End of file values are as they would be for a file.
     */
    iSource = ANAR;
    fileFound = true;
    theArray = new String[1];
    // to is inclusive, so from 2 to 4 on "ab123cd" gives "123".
    theArray[0] = S.substring(from, to+1);
    indexArray = -1;                          // no line longer than -1 is input yet
    copyFileName = "string";
  }

  /**
   * MaInput(String[] S)
   * <br>
   * <br>Each element of the array is read as one line.
   * <br>
   * <br><br>@param S an array of lines to be tokenised.
   */
  public MaInput(String[] S) {
    iSource = ANAR;
    fileFound = true;
    theArray = S;
    indexArray = -1;                          // no line longer than -1 is input yet
    copyFileName = "array";
  }



  /**
   * The MaInput(String[], int, String) constructor
   *<br><br>
   * If the array has an element at argno, that element is tried as the name
   * of a data file. Failing that, if the first element of the array is a
   * number, the array itself is read as data. Otherwise fno is tried as
   * the name of a data file. Standard input is used when nothing else works,
   * or when the name is "stdin".
   * <br><br>
   * @param theData an array of Strings from a driver program
   * @param argno number of the element which is the argument
   * @param fno a file name to use if the array does not give one
   */

  public MaInput(String[] theData, int argno, String fno) {
    boolean opened = false,
            found = false,
            isNumber = false;
    // Order of choice: the element at argno as a file, then "stdin", then the array itself if its
    // first element is a number, then fno, then standard input.
    if (theData.length > argno) {
      copyFileName = theData[argno];
      opened = true;
      try {
        InBuf = new BufferedReader(new FileReader(copyFileName));
      } catch (FileNotFoundException fnf) {
        opened = false;
      }
      found = opened;
      if (!opened & copyFileName.equalsIgnoreCase("stdin")) {
        found = true;
      }
      // The array is read as data only when it has an element at argno and its first element
      // parses as a double.
      if (!found) {
        isNumber = true;
        try {
          Double.valueOf(theData[0]).doubleValue();
        } catch (NumberFormatException nan) {
          isNumber = false;
        }
        found = isNumber;
      }
    }
    // & binds tighter than &&, so this reads as (!found & fno != null) && fno.length() > 0.
    if (!found & fno != null && fno.length() > 0) {
      copyFileName = fno; 
      if (copyFileName.equalsIgnoreCase("stdin")) {
        found = true;
      } else {
        opened = true;
        try {
          InBuf = new BufferedReader(new FileReader(copyFileName));
        } catch (FileNotFoundException fnf) {
          opened = false;
        }
        found = opened;
      }
    }
    // A file opened at either step wins over reading the array; "stdin" and all failures fall
    // through to standard input.
    if (opened) {
      iSource = AFIL;
    } else if (isNumber) {
      iSource = ANAR;
      fileFound = true;
      theArray = theData;
      indexArray = -1;                          // no line longer than -1 is input yet
      copyFileName = "array";
    } else {    // empty array, no valid file, or stdin
      iSource = STDIN;
      InStream = new InputStreamReader(System.in);
      java1 = System.getProperty("java.version").startsWith("1.1");
      if (!java1)
        InBuf = new BufferedReader(InStream);
    }
  }

  /*
   * Input helpers
   */
   private boolean AFILline() {

    boolean fl = false;

    if (fileFound & !anEOF & !anIOerror) {
      try {
        lineString = InBuf.readLine();
        if (lineString == null) {
          setEOF();
        } else {
          fl = true;
        }
      } catch (IOException ioe) {
        setIOerror();
      }
    }
    return fl;
  }


  private boolean ANAPline() {
    if (java1)
      return ANAPlineJ1();
    return ANAPlineJ2();
  }
  
  /*
   * ANAP for Java 1.1
   */
  

  private boolean ANAPlineJ1()  {

    /*
     * Reads a line from System.in one character at a time.
     * Blank lines are skipped and long lines are truncated.
     * Returns false at end of file or on an I/O error.
     */
    boolean blnLook = true;
    StringBuffer sb = new StringBuffer(80);
    int ix = -1;
    char ch = ' ';
    try {
      while (blnLook & !anIOerror & !anEOF) {
        // Busy-waits until a character is available.
        while (!InStream.ready()) {  // wait
        }
          ch = (char)InStream.read();
          if (blnLook) {
            // Line ends met before any kept character are skipped, so blank lines and the second
            // half of a "\r\n" pair produce no line.
            if (ch=='\n' | ch=='\r') {
              if (ix>=0)
                blnLook = false;
            } else if (ch=='\uffff') {
              setEOF();
            } else if (ix<80) {
              sb.append(ch);
              ix++;
            }
          }
      }
    } catch (IOException ioe) {
      setIOerror();
    }
    // ix stays -1 only at end of file or on an error. In that case lineString keeps its old value
    // and false is returned.
    if (ix>=0) {
      sb.setLength(ix+1);
      lineString = sb.toString();
      sb = null;
    }
    // return end of file/error as end of line/file
    return !(anIOerror | anEOF);
  }
  
  /*
   * ANAP for Java 1.2 and later
   */
  
  private boolean ANAPlineJ2() {
   
    lineString = "";
    try {
      lineString = InBuf.readLine();
      if (lineString == null) {
        setEOF();
      }
    } catch (EOFException end) {
      setEOF();
    } catch (FileNotFoundException fnf) {
      setFileNotFound();
    } catch (IOException ioOops) {
      setIOerror();
    }
    return (fileFound & !anIOerror & !anEOF);

  }

  private void ANAPprompt(String prompt1, String prompt2) {

    if (prompt1 != null) {
      System.out.print(prompt1+" ");
    }
    if (prompt2 != null) {
      System.out.println();
      System.out.print(prompt2+" ");
    }
  }

  private boolean ANARline() {

    /*
     * This reads a line from an array of Strings, simulating
     * end of file after the last element. Null elements are skipped.
     */

    boolean ok = false,
            scan = true;
    if (theArray == null) {
      setEOF();

    } else {
      while (scan & !ok) {
        if (indexArray < theArray.length-1) {
          indexArray++;
          lineString = theArray[indexArray];
          if (lineString != null) {
            ok = true;
          }
        } else {
          scan = false;
        }
      }
      // After the last element, lineString is "" and EOF is set. indexArray stays at the end, so
      // later calls also find no line.
      if (!ok) {
        lineString = "";
        setEOF();
      }
    }
    return ok;
  }

  /**
   * APANline(): the textField plus TextDisplay methods for supplying a line of input
   * @return always true
   */
  private boolean APANline() {

    boolean APANreadline = true;
    int count = 0;

    bWaiting = true;
    grabFocus = true;
    if (MyScreen != null) {
      MyScreen.checkPromptShown();
    }
    if (displayArea != null) {
      // The area is hidden while its text is replaced and shown again afterwards. With more than
      // one row, prompt2 goes on its own line; otherwise it is joined with "/".
      displayArea.setVisible(false);
      String toShow = "";
      if (prompt1 != null)
        toShow = prompt1;
      if (prompt2 != null) {
        if (displayArea.getRows()> 1) {
          toShow = toShow + "\n" + prompt2;
        } else {
          toShow = toShow + "/" + prompt2;
        }
      }
      displayArea.setText(toShow);
      displayArea.setVisible(true);
    }

    if (display1 != null) {
      entryField.setText(display1);
      entryField.setCaretPosition(display1.length());
    } else {
      entryField.setText("");
      entryField.setCaretPosition(0);
    }
    // The field is editable only while a line is awaited. actionPerformed ends the wait when Enter
    // is pressed in it.
    entryField.setEditable(true);
    // wait until actionPerformed sees the user end the entry
    while(bWaiting) {
      // requestFocus is repeated at most 20 times, once a second, and stops once EFL reports that
      // the focus was gained.
      if (count < 20) {
        count++;
        if (grabFocus) {
          entryField.requestFocus();
        }
      }
      try {
        // A finished entry is noticed up to one second late. An interrupt ends the wait with
        // whatever text is there.
        java.lang.Thread.sleep(1000);
      } catch (java.lang.InterruptedException ie) {
        break;
      }
    }
    entryField.setEditable(false);
    entryField.selectAll();
    lineString=entryField.getText();
    entryField.transferFocus();
    return APANreadline;
  }

  /**
   * AREAline(): the textArea method for supplying a line of input
   * @return always true
   */

  private boolean AREAline() {

    boolean blnReadLine = true;
    int count = 0;

    grabFocus = true;
    if (MyScreen != null) {
      MyScreen.checkTextPanel(entryArea);
    }

    String prompt = "";
    if (prompt1 != null)
      prompt = prompt1;
    if (prompt2 != null) {
      if (entryArea.getRows()> 1) {
        prompt = prompt + "\n" + prompt2;
      } else {
        prompt = prompt + "/" + prompt2;
      }
    }

    // saveAlltext is the whole area text ending with the prompt. Its length, al, is where typed
    // input starts.
    String saveAlltext = "";
    int al = entryArea.getText().length();
    if (prompt != "") {
      if (al > 0 && entryArea.getText().charAt(al-1) != '\n') {
        entryArea.append('\n' + prompt + " ");
      } else {
        entryArea.append(prompt + " ");
      }
    }
    saveAlltext = entryArea.getText();
    entryArea.addTextListener(this);
    al=saveAlltext.length();
    saveLenA = al;                  // saveLenA is for use of textValueChanged

    entryArea.setEditable(true);
    boolean scan = true;
    while (scan) {
      if (display1 != null && display1 != "") {
        entryArea.append(display1);
      }
      entryArea.setCaretPosition(al);
      bWaiting = true;
      while(bWaiting) {
        // The count is not reset when the wait is repeated, so the 20 focus requests are shared
        // across retries.
        if (count < 20) {
          count++;
          if (grabFocus) {
            entryArea.requestFocus();
          }
        }
        try {
          java.lang.Thread.sleep(1000);
        } catch (java.lang.InterruptedException ie) {
          break;
        }
      }
      // text typed before the prompt is thrown away and the wait repeated
     if (entryArea.getCaretPosition() < al) {
        entryArea.setText(saveAlltext);
      } else {
        scan = false;
      }
    }
    entryArea.removeTextListener(this);
    entryArea.setEditable(false);
    int nlen = entryArea.getText().length();

    if (correctMode) {
      /*
       * Cursor is within the edit region for a corrected
       * number, not necessarily at the end.
       */
      int advance = entryArea.getCaretPosition();
      // The line end typed at the caret is the character just before it. That character is removed
      // and the text made to end in '\n', so the comparison below sees the whole retyped line.
      if (advance < nlen) {
        if (advance <= 1) {
          entryArea.setText(entryArea.getText().substring(1,nlen));
        } else {
          entryArea.setText(entryArea.getText().substring(0,advance-1)
                            + entryArea.getText().substring(advance,nlen));
        }
        nlen--;
        if (nlen > 0 && entryArea.getText().charAt(nlen-1) != '\n') {
          entryArea.append("\n");
          nlen++;
        }
      }
    }

    // For example, before "x\nEnter: " (al 9) and after "x\nEnter: 42\n" (nlen 12), same ends at
    // 8, the final '\n' is dropped, and lineString is "42".
    int minlen = nlen;
    if (al < minlen) {
      minlen = al;
    }
                                // find character in position it differs
    int same = -1;
    scan = true;
    while (scan) {
      if (same >= minlen-1) {
        scan = false;
      } else if (saveAlltext.charAt(same+1) == entryArea.getText().charAt(same+1)) {
        same++;
      } else {
        scan = false;
      }
    }
    saveAlltext = null;
    if (nlen > 0 && entryArea.getText().charAt(nlen-1) == '\n') {
      nlen--;
    }
    lineString = entryArea.getText().substring(same+1,nlen);
    entryArea.transferFocus();

    return blnReadLine;
  }

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == entryField) {
      bWaiting = false;
    }
  }

  public boolean atCharEOF() {

    /*
     * For files and arrays only: true when the current line is used up
     * and no further line can be read.
     */
    boolean cEoF = false;
    if (iSource < AFIL) {
      // only files and arrays are checked
    } else if (readUpto < lineLastChar) {
      cEoF = false;
    } else if (readUpto == -1 && lineLastChar == -1) {
      cEoF = false;
    } else {
      // Reads the next line as a side effect: lineNumber advances and that line becomes the
      // current one.
      cEoF = !getLine();
    }
    return cEoF;
  }


  /*
   * Pascal style character EOF tests
   */
  public boolean atCharEOI() {
    /*
     *<br>
     * Answers true if there are no more characters in the current line
     * read by this MaInput object. If no line has been read from the attached
     * source of data, it answers true.
     *<br>
     * @return true if at end of line; false if there is anything else
     * on the current line.
     */

    return (lineLastChar < 0 | (readUpto >= lineLastChar));
  }

  /**
  * Answers true if at the end of the line being processed,
  * or if no line has been read yet.
   * @return true if at end of line; false if there are more characters.
   */
  public boolean atCharEOLN() {
    // Unlike atCharEOI, this is also true when nothing has been read from the line yet (readUpto
    // -1).
    return (lineLastChar < 0 | (readUpto < 0)
                             | (readUpto >= lineLastChar));
  }

  /**
   * Answers true if no more tokens remain in a file or array source,
   * reading further lines as needed.
   *<br>
   * Always false for standard input, TextField and TextArea sources.
   *<br><br>
   * @return true if at end of file; false if there are more tokens
   */
  public boolean atEOF() {
    boolean b = false;
    boolean cLine = true;

    if (iSource < AFIL) {
      // only files and arrays are checked
    } else {
      b = (nextTokenAt(false) < 0);    // false = do not count line ends
      // Lines with no token are read and passed over, advancing lineNumber. A later read starts
      // after them.
      while (b && cLine && !anEOF) {   // next line or EOF exists
        if ((cLine = getLine())) {
          b = (nextTokenAt(false) < 0);
        }
      }
    }
    return b;
  }

  /*
   * String-relative tests for Pascal compatibility
   */
  public boolean atEOI() {
  /*
   * true if only white space, including line ends, remains
   * in the current buffer
   */
    boolean blnLook = true;
    for (int i = readUpto; i < lineLastChar && blnLook; i++) {
      char ch = lineString.charAt(i + 1);
      if ((ch != ' ') && (ch != '\t') && (ch != '\n') ) {
        blnLook = false;
        i = lineLastChar;
      }
    }
    return blnLook;
  }

  /*
   * Pascal style line EOLN test
   */
  public boolean atEOLN() {
   /*
    * true if only white space remains before the next line end
    * in the current buffer, or if nothing has been read from the
    * current buffer yet
    */

    boolean blnLook = true;
    if ((lineLastChar >= 0) && (readUpto >= 0)) {
      if (readUpto < lineLastChar) {
      for (int i = readUpto; i < lineLastChar && blnLook; i++) {
          char ch = lineString.charAt(i + 1);
          if (ch == '\n') {
            i= lineLastChar;
          } else if ((ch != ' ') && (ch != '\t') ) {
            blnLook = false;
            i= lineLastChar;
          }
        }
      }
    }
    return blnLook;
  }

  /*
   * Reports a number that failed to parse. For interactive sources the
   * user is asked to re-type it until it parses, and the stored record
   * is corrected; for files and arrays the error is only displayed.
   */
  private void correctNumber(int dataType) {

    String buf = "", rem = "";
    String firstPart;

    boolean blnOK = false;

    do {
        firstPart = lineString;

        /*
         * The item named in the error report.
         */
        String reportedItem = thisItem;
        if (fileFound & !anIOerror & !anEOF) {
          int afterWhite = readUpto;
          boolean scan = true;
          /*
           * Scan to the next line end or the end of the buffer
           */
          while (scan) {
            if (afterWhite >= lineLastChar) {
              scan = false;
            } else if (lineString.charAt(afterWhite+1) == '\n') {
              scan = false;
            } else {
              afterWhite++;
            }
          }
          /*
           * buf holds the bad item and the rest of its line,
           * rem whatever follows the line end.
           */
          if (afterWhite < lineLastChar && lineString.charAt(afterWhite+1) == '\n') {

            buf = lineString.substring(lastTokenFrom, afterWhite + 1);
            rem = lineString.substring(afterWhite+1, lineLastChar + 1);
          } else {
            buf = lineString.substring(lastTokenFrom, lineLastChar + 1);
            rem = "";
          }
          if (afterWhite > readUpto) {
            if (iSource == STDIN) {
              reportedItem = buf;
            }
          }

          // lineString is cut back to the text before the bad item. readUpto then lies past
          // lineLastChar, so processIntoBuf below must fetch a fresh line for the correction.
          if (lastTokenFrom < 1) {
            lineString = "";
            firstPart = "";
          } else {
            lineString = lineString.substring(0, lastTokenFrom);
            firstPart = lineString;
          }
        lineLastChar = lineString.length() - 1;
        if (iSource == STDIN)
          reportedItem = buf;
        // For long and int, an item that still parses as a double is reported as out of range or
        // not whole. For an int, "3000000000" gives "Int outside range" and "2.5" gives "Int not
        // an integer".
        if (dataType == DOUBLE) {
          errorRep = "Badly formed number " + reportedItem;
        } else if (dataType == LONG) {
          if (doubleInBuf()) {
            if (d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
              errorRep = "Long outside range in " + reportedItem;
            } else {
              errorRep = "Long not an integer in " + reportedItem;
            }
          } else {
            errorRep = "Badly formed long in " + reportedItem;
          }
        } else if (dataType == INT) {
          if (doubleInBuf()) {
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
              errorRep = "Int outside range in " + reportedItem;
            } else {
              errorRep = "Int not an integer in " + reportedItem;
            }
          } else {
            errorRep = "Badly formed int in " + reportedItem;
          }
        }
      }
      // Files and arrays leave the loop after a single report, and the bad item stays in thisItem.
      if (iSource >= AFIL) {
        displayError();
      } else {

        prompt1 = errorRep;
        prompt2 = "re-type corrected data";
        if (iSource == APAN || iSource == AREA) {
          // TextField and TextArea sources show the bad text again for editing; standard input
          // gets no preset text.
          display1 = buf;
        } else {
          display1 = null;
        }
        correctMode = true;
        processIntoBuf();
        if (rem != "") {
          lineString = lineString + rem;
          lineLastChar = lineString.length() - 1;
        }

        correctMode = false;

        if (dataType == DOUBLE) {
          blnOK = doubleInBuf();
        } else if (dataType == LONG) {
          blnOK = longInBuf();
        } else if (dataType == INT) {
          blnOK = intInBuf();
        }

        // The stored record becomes the text before the bad item, the retyped line and the rest of
        // the old line, so a replay after reset() reads the corrected data. At the end of input
        // no line was retyped, so nothing is recorded.
        if (!anEOF)
          correctRecord(firstPart + lineString);

      }
    } while (!(iSource >= AFIL || blnOK || anEOF));

    firstPart = null;
    buf = null;
    rem = null;
    prompt1 = null;
    prompt2 = null;
    display1 = null;
  }

  /**
   * Expects blist to be a later record than alist, as it is once a correction line has been
   * recorded after the line it corrects. The walk stops at the record just before blist, which
   * holds the bad line.
   */
  private void correctRecord(String newRec) {
    /*
     * Replaces the record before blist with newRec and drops
     * the record at blist, which held the corrected input.
     */
    MaSlist hlist = alist,
            jlist = null;

    while (hlist != blist) {
      jlist = hlist;
      hlist = hlist.getNext();
    }
    jlist.putString(newRec);
    jlist.putNext(hlist.getNext()); // hlist is blist here
    blist = jlist;
    // The bad line and its correction now form a single record, so they count as one line.
    lineNumber--;
  }

  private void displayError() {
    System.err.println(errorRep);
  }

  public double doubleFromBuf() {

    if (aDouble) {
      return d;
    } else {
      d = Double.valueOf(thisItem);
      return d;
    }
  }

  public boolean doubleInBuf() {

    // d is NaN whenever thisItem does not parse.
    d = Double.NaN;
    if (thisItem == "") {
      aDouble = false;
    } else {
      aDouble = true;
      try {
        d = Double.valueOf(thisItem);
      } catch (NumberFormatException nan) {
        aDouble = false;
      }
    }
    return aDouble;
  }

  /**
  * Answers whether or not the file of this MaInput
  * object has reached its end.
  *<br>
   * @return true if an EOF was found on the peripheral;
  false if this is not so, or if no
  * line of input has been read yet.
  *<br><br>
   */
  public boolean foundEOF() {
    return anEOF;
  }
  
  /**
  * Answers whether or not the file of this MaInput
  * object has been found, or may be found.
  *<br>
   * @return true if the file exists; false if it does not
  *<br><br>
   */

  public boolean foundFile() {
    return fileFound;
  }


  /**
  * Answers whether or not there was an I/O error
  * in the last line processed.
  *<br>
   * @return true if there was an error; false if this is not so,
  * or if no line of input has been read yet.
  *<br><br>
   */
  public boolean foundIOError() {
    return anIOerror;
  }

  private boolean getLine(){

    /*
     * This is the internal getLine, to get the line of text from
     * the selected source, and update buffer objects.
     * After reset() buffered lines are replayed first.
     * Returns true  if got another line
     *         false if didn't
     */
    boolean ok = false;
    // After reset(), recorded lines are replayed until blist runs out. blist is then set back to
    // the last recorded record, so new lines are appended after it.
    if (isReset) {
      if (blist == null) {
        blist = slist;
        isReset = false;
      } else {
        lineString = blist.getString();
        blist = blist.getNext();
        ok = true;
      }
    }


    if (!isReset) {
      if (iSource < AFIL) {
        // The prompt is shown only when the current line has no token left. Items typed ahead on
        // one line are read without a prompt.
        int sc = nextTokenAt(false);
        if (sc < 0) {
          showPrompt(prompt1, prompt2);
        }
      }
      if (iSource == ANAP) {
        ok = ANAPline();
      } else if (iSource == APAN) {
        ok = APANline();
      } else if (iSource == AREA) {
        ok = AREAline();
      } else if (iSource == AFIL) {
        ok = AFILline();
      } else if (iSource == ANAR) {
        ok = ANARline();
      }
      // keep interactive lines so that reset() can replay them
      if (ok && iSource < AFIL) {
        if (alist == null) {
          alist = new MaSlist(lineString);
          blist = alist;
        } else {
          blist = blist.addToList(lineString);
        }
      }
    }
    // Every call, even a failed one, starts with nothing read from the line; lineLastChar -2 marks
    // that no line is held.
    readUpto = -1;
    lastTokenFrom = -1;
    if (ok) {
      lineLastChar = lineString.length() - 1;
      lineNumber++;
    } else {
      lineLastChar = -2;
    }
    return ok;
  }

  /**
   * Counts lines read since construction or reset(), plus the line ends passed inside lines.
   */
  public int getLineNumber() {
    return lineNumber;
  }

  /**
  * Returns the case of method inputs
  * selected at construction time: standard input,
  * a file, a TextField or TextArea, or an array.
  *<br>
   * @return 1 for standard input, 2 for TextField, 3 for TextArea, 4 for
  * an external file, 5 for an array of Strings
  *<br><br>
   */

  public int getSource() {
    return iSource;
  }


  public int intFromBuf() {
    if (anInt) {
      return i;
    } else {
      // If no intInBuf test succeeded since the last read, thisItem is parsed here, and a
      // NumberFormatException reaches the caller.
      i = Integer.valueOf(thisItem);
      return i;
    }
  }

  public boolean intInBuf() {

    i = 0;
    if (thisItem == "") {
      anInt = false;
    } else {
      anInt = true;
      try {
        i = Integer.valueOf(thisItem);
      } catch (NumberFormatException nan) {
        anInt = false;
      }
    }
    return anInt;
  }

  public long longFromBuf() {


    if (aLong) {
      return l;
    } else {
      l = Long.valueOf(thisItem);
      return l;
    }
  }

  public boolean longInBuf() {

    l = 0;
    if (thisItem == "") {
      aLong = false;
    } else {
      aLong = true;
      try {
        l = Long.valueOf(thisItem);
      } catch (NumberFormatException nan) {
        aLong = false;
      }
    }
    return aLong;
  }


  private int nextTokenAt(boolean line) {

    /*
     * Index of the start of the next token after readUpto in the
     * current line, or -1 if there is none. Does NOT read the next
     * line. If line is true, line ends passed are counted.
     */
    int readNext = readUpto;
    int found = -1;
    while (readNext < lineLastChar && found < 0) {
      readNext++;
      char ch = lineString.charAt(readNext);
      // Only consuming reads pass true. The peeks in getLine and atEOF pass false, so embedded
      // line ends are not counted twice.
      if (line && ch == '\n') {
        lineNumber++;
      }
      if ((ch != ' ') && (ch != '\t') && (ch != '\n')) {
        found = readNext;
      }
    }
    return found;
  }

  /**
   * Reads the next token into thisItem, reading further lines
   * from the source as needed.
   *<br>
   * @return true if a token was found; false if none could be read
   */
  private boolean processIntoBuf() {

    int afterWhite ;      // the temporary index

    afterWhite = nextTokenAt(true);

                                     // next line of text from wherever
    boolean scan = fileFound & !anIOerror & !anEOF;
    while (afterWhite < 0 && scan) {
      if (!getLine()) {
        scan = false;          // will be set anEOF in this case
      } else {
        // this updates lineLastChar and lineString also
        afterWhite = nextTokenAt(true);
      }
    }

    /*
     * Scan over the token starting at afterWhite.
     */
    if (afterWhite >= 0) {
      scan = true;

      readUpto = afterWhite;
      while (scan) {
        if (readUpto >= lineLastChar) {
          scan = false;
        } else {
          char ch = lineString.charAt(readUpto + 1);
          if ( (ch == ' ') || (ch == '\t') || (ch == '\n') ) {
            scan = false;
          } else {
            readUpto++;
          }
        }
      }

      thisItem = lineString.substring(afterWhite , readUpto + 1);
      lastTokenFrom = afterWhite;

    } else {
      thisItem = "";
    }

    // The flags are cleared so the ...FromBuf methods parse the new thisItem instead of returning
    // the previous number.
    anInt = false;
    aLong = false;
    aDouble = false;

    return (afterWhite >= 0);

  }

  /**
   * processLineIntoBuf
   * <br>
   * Get the rest of the current line, or another if there isn't one.
   *
   * @return true if a line was processed, false if none was to be read
   */

  private boolean processLineIntoBuf() {

    boolean b = false,
            scan = false,      // only used if b = true
            ok = true;

    b = (fileFound & !anIOerror & !anEOF);
    ok = b;                       // after an end or error no line is held, so none is returned
    // Reads the next line when the current one is used up. An untouched empty line (readUpto and
    // lineLastChar both -1) is the exception: it is returned first as "". Before any line is read,
    // lineLastChar is -2, so the first call always reads.
    if (readUpto >= lineLastChar && b && (readUpto != -1 || lineLastChar != -1) && (!getLine())) {
      // no line left to read
      ok = false;
    }

    if (lineLastChar == -1 && readUpto == -1) { // empty line
      thisItem = "";
      // Setting readUpto to 0 marks the empty line as used. Because 0 >= -1, the next call reads a
      // new line instead of returning "" again.
      readUpto = 0;               // force good result
    } else if (readUpto < lineLastChar) {    // still more data in line
      lastTokenFrom = readUpto + 1;
      scan = true;
      while (scan) {
        if (readUpto >= lineLastChar) {
          scan = false;     // finish the loop
        } else {
          char ch = lineString.charAt(readUpto + 1);
          if (ch == '\n') {
            scan = false;
          } else {
            readUpto++;
          }
        }
      }
      thisItem = lineString.substring(lastTokenFrom, readUpto + 1);
      // skip the line end that finished this line
      if (readUpto < lineLastChar && lineString.charAt(readUpto + 1) == '\n') {
        readUpto++;
        lineNumber++;
      }
    } else {
      thisItem = "";
    }

    anInt = false;
    aLong = false;
    aDouble = false;

    return ok;
  }


  public double readDouble() {
    if (readIntoBuf() && doubleInBuf()) {
      return d;
    } else {
      correctNumber(DOUBLE);
      // After correctNumber, a file or array source still holds the bad item, so this parse throws
      // NumberFormatException to the caller. Interactive sources leave correctNumber only with an
      // item that parsed, or at the end of standard input with "", which throws as well.
      return Double.valueOf(thisItem);
    }
  }

  public double readDouble(String p1) {
    if (readIntoBuf(p1) && doubleInBuf()) {
      return d;
    } else {
      correctNumber(DOUBLE);
      return Double.valueOf(thisItem);
    }
  }

  public double readDouble(String p1, String p2) {
    if (readIntoBuf(p1, p2) && doubleInBuf()) {
      return d;
    } else {
      correctNumber(DOUBLE);
      return Double.valueOf(thisItem);
    }
  }

  public double readDouble(String p1, String p2, String p3) {
    if (readIntoBuf(p1, p2, p3) && doubleInBuf()) {
      return d;
    } else {
      correctNumber(DOUBLE);
      return Double.valueOf(thisItem);
    }
  }

  public int readInt() {
    if (readIntoBuf() && intInBuf()) {
      return i;
    } else {
      correctNumber(INT);
      return Integer.valueOf(thisItem);
    }
  }

  public int readInt(String p1) {
    if (readIntoBuf(p1) && intInBuf()) {
      return i;
    } else {
      correctNumber(INT);
      return Integer.valueOf(thisItem);
    }
  }

  public int readInt(String p1, String p2) {
    if (readIntoBuf(p1, p2) && intInBuf()) {
      return i;
    } else {
      correctNumber(INT);
      return Integer.valueOf(thisItem);
    }
  }

  public int readInt(String p1, String p2, String p3) {
    if (readIntoBuf(p1, p2, p3) && intInBuf()) {
      return i;
    } else {
      correctNumber(INT);
      return Integer.valueOf(thisItem);
    }
  }


  /*
   * Simple read to buffer
   */

  public boolean readIntoBuf() {
    prompt1 = null;
    prompt2 = null;
    display1 = null;
    return processIntoBuf();
  }

   public boolean readIntoBuf(String p1) {
    prompt1 = p1;
    prompt2 = null;
    display1 = null;
    return processIntoBuf();
  }

  public boolean readIntoBuf(String p1, String p2) {
    prompt1 = p1;
    prompt2 = p2;
    display1 = null;
    return processIntoBuf();
  }

  public boolean readIntoBuf(String p1, String p2, String p3) {
    prompt1 = p1;
    prompt2 = p2;
    display1 = p3;
    return processIntoBuf();
  }

  /*
   * Simple read of a line to buffer
   */

  public String readLine() {
    // On failure the last error report is printed and "" is returned.
    if (!readLineIntoBuf()) {
      displayError();
    }
    return thisItem;
  }

  public String readLine(String p1) {
    if (!readLineIntoBuf(p1)) {
      displayError();
    }
    return thisItem;
  }

  public String readLine(String p1, String p2) {
    if (!readLineIntoBuf(p1, p2)) {
      displayError();
    }
    return thisItem;
  }

  public String readLine(String p1, String p2, String p3) {
    if (!readLineIntoBuf(p1, p2, p3)) {
      displayError();
    }
    return thisItem;
  }


  public boolean readLineIntoBuf() {
    prompt1 = null;
    prompt2 = null;
    display1 = null;
    return processLineIntoBuf();
  }

   public boolean readLineIntoBuf(String p1) {
    prompt1 = p1;
    prompt2 = null;
    display1 = null;
    return processLineIntoBuf();
  }

  public boolean readLineIntoBuf(String p1, String p2) {
    prompt1 = p1;
    prompt2 = p2;
    display1 = null;
    return processLineIntoBuf();
  }

  public boolean readLineIntoBuf(String p1, String p2, String p3) {
    prompt1 = p1;
    prompt2 = p2;
    display1 = p3;
    return processLineIntoBuf();
  }

  public long readLong() {
    if (readIntoBuf() && longInBuf()) {
      return l;
    } else {
      correctNumber(LONG);
      return Long.valueOf(thisItem);
    }
  }

  public long readLong(String p1) {
    if (readIntoBuf(p1) && longInBuf()) {
      return l;
    } else {
      correctNumber(LONG);
      return Long.valueOf(thisItem);
    }
  }

  public long readLong(String p1, String p2) {
    if (readIntoBuf(p1, p2) && longInBuf()) {
      return l;
    } else {
      correctNumber(LONG);
      return Long.valueOf(thisItem);
    }
  }

  public long readLong(String p1, String p2, String p3) {
    if (readIntoBuf(p1, p2, p3) && longInBuf()) {
      return l;
    } else {
      correctNumber(LONG);
      return Long.valueOf(thisItem);
    }
  }

/*
 * Reads of a single token as a String
 */

public String readString() {
  // On failure thisItem is "", which processIntoBuf sets when no token is found.
  if (!readIntoBuf()) {
    displayError();
  }
  return thisItem;
}

public String readString(String p1) {
  if (!readIntoBuf(p1)) {
    displayError();
  }
  return thisItem;
}

public String readString(String p1, String p2) {
  if (!readIntoBuf(p1, p2)) {
    displayError();
  }
  return thisItem;
}

public String readString(String p1, String p2, String p3) {
  if (!readIntoBuf(p1, p2, p3)) {
    displayError();
  }
  return thisItem;
}


  /**
 * Allows a program to start reading the data set over
 * again. A file is reopened and an array is read from its start.
 * For standard input, TextField and TextArea sources, the lines
 * already read are replayed from a buffer.
 */
   public void reset() {
    lineLastChar = -2;
    readUpto = -1;
    lineString = "";
    lineNumber = 0;
    anEOF = false;

    if (iSource == ANAR) {
      indexArray = -1;
    } else if (iSource < AFIL && alist != null) {   // buffered lines exist
      // slist records the real tail only on the first reset. A second reset during replay would
      // otherwise take a record in the middle of the list as the tail.
      if (!isReset) {
        isReset = true;
        slist = blist;
      }
      blist = alist;
    } else if (iSource == AFIL && fileFound) {
      try {
        InBuf.close();
      } catch (IOException ioe) {
      }
      InBuf = null;
      try {
        InBuf = new BufferedReader(new FileReader(copyFileName));
      } catch (FileNotFoundException fnf) {
        fileFound = false;
      }
    }
  }

  /*
   * Setters for the error flags; each also records an error report.
   */

  private void setEOF() {
    anEOF = true;
    // The report names the line count at the moment the end was met.
    errorRep = "Unexpected end of file " + copyFileName + " line " + lineNumber;
  }

  private void setFileNotFound() {
    fileFound = false;
    errorRep = "File not found " + copyFileName + " line " + lineNumber;
  }

  private void setIOerror() {
    anIOerror = true;
    errorRep = "IOerror in file " + copyFileName + " line " + lineNumber;
  }

  private void showPrompt(String prompt1, String prompt2) {
    /*
     * Only standard input prints prompts here; TextField and
     * TextArea sources show them themselves.
     */
    if (iSource == ANAP)
      ANAPprompt(prompt1, prompt2);
  }

  public boolean stdin() {
    return (iSource == STDIN);
  }

  /*
   * Peek version of the read... methods
   */
  public String stringFromBuf() {
    return thisItem;
  }

  /**
   * Any token, including "", is a valid String.
   */
  public boolean stringInBuf() {
    return true;
  }

  /**
   * Called when the value of a TextArea is changed.
   * <br>
   * Ends the wait in AREAline when the caret moves before the start
   * of the input, or when the user ends a line.
   */

  public void textValueChanged(TextEvent TXTev) {
    Object obj = TXTev.getSource();
    boolean scan = true;

    if (obj == entryArea) {
      while (scan) {
        try {
          // The wait ends when the caret moves before saveLenA, the start of the input, or stands
          // just after a '\n'.
          if (entryArea.getCaretPosition() < saveLenA ||
             (entryArea.getCaretPosition() > 0 &&
             entryArea.getText().charAt(entryArea.getCaretPosition()-1) == '\n')) {
            bWaiting = false;
          }
          // The test is repeated until it runs without a StringIndexOutOfBoundsException.
          scan = false;
        } catch (StringIndexOutOfBoundsException sio) {
          scan = true;
        }
      }
    }
  }

  /*
   * Focus listener that stops the entryField or entryArea from
   * requesting the focus once it has gained it.
   */

  static class EFL extends FocusAdapter {
    private final MaInput owner;

    EFL(MaInput p){
      owner = p;
    }

    public void focusGained(FocusEvent fev) {
      // Clearing grabFocus stops the repeated requestFocus calls in APANline and AREAline.
      owner.grabFocus = false;
    }
  }

class MaSlist {

/**
 * <br>
 * Singly linked list of input lines read from standard input,
 * a TextField or a TextArea, kept so that reset() can replay them.
 * @see MaInput#reset()
 **/


    private String ss;
    private MaSlist next;

    public MaSlist(String s1) {

      ss = s1;
      next = null;
    }

    /**
     * Replaces any record that followed and returns the new one, which callers keep as the tail.
     */
    public MaSlist addToList(String s1) {

      next = new MaSlist(s1);
      return next;
    }

    public MaSlist getNext() {
      return next;
    }

    public String getString() {
      return ss;
    }

    public void putNext(MaSlist n2) {
      next = n2;
    }

    public void putString(String s2) {
      ss = s2;
    }
  }
}
