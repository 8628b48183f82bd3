import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MaInputTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final InputStream in = System.in;
    private final PrintStream out = System.out, err = System.err;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private Frame frame;

    @After
    public void restore(){
        System.setIn(in);
        System.setOut(out);
        System.setErr(err);
        if(frame != null) frame.dispose();
    }

    private File file(String text) throws Exception{
        File f = dir.newFile();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private String reportOf(Runnable read){
        shown.reset();
        System.setErr(new PrintStream(shown, true));
        assertThrows(NumberFormatException.class, read::run);
        return shown.toString().trim();
    }

    @Test
    public void readsArrayLinesAndPartOfAString(){
        MaInput in = new MaInput(new String[]{"1 2.5 abc rest of it", "", "a whole line", "7"});
        assertEquals(1, in.readInt());
        assertEquals(2.5, in.readDouble(), 0.0);
        assertEquals("abc", in.readString());
        assertEquals(" rest of it", in.readLine());
        assertEquals("", in.readLine());
        assertEquals("a whole line", in.readLine());
        assertEquals(7L, in.readLong());
        assertTrue(in.atEOF());
        assertEquals("", in.readString());
        assertTrue(in.foundEOF());
        assertFalse(in.readLineIntoBuf());

        MaInput part = new MaInput("ab123 4cd", 2, 6);
        assertEquals(123, part.readInt());
        assertEquals(4, part.readInt());
        assertTrue(part.atEOF());
    }

    @Test
    public void readsAFileToItsEndAndAgainAfterReset() throws Exception{
        MaInput in = new MaInput(file("1 2\n3\n\n").getPath());
        int sum = 0;
        while(!in.atEOF()) sum += in.readInt();
        assertEquals(6, sum);
        in.reset();
        assertEquals(1, in.readInt());
        assertEquals(" 2", in.readLine());

        MaInput missing = new MaInput(new File(dir.getRoot(), "none.txt").getPath());
        assertFalse(missing.foundFile());
        shown.reset();
        System.setErr(new PrintStream(shown, true));
        assertEquals("", missing.readString());
        assertTrue(shown.toString().startsWith("File not found "));
        assertTrue(missing.atEOF());
    }

    @Test
    public void fileNameIsTrimmedAndABlankOneMeansStandardInput() throws Exception{
        assertEquals(5, new MaInput(" " + file("5").getPath() + " ").readInt());
        System.setIn(new ByteArrayInputStream("6\n".getBytes()));
        MaInput blank = new MaInput("  ");
        assertTrue(blank.stdin());
        assertEquals(6, blank.readInt());
    }

    @Test
    public void argumentsChooseFileArrayFallbackOrStandardInput() throws Exception{
        String data = file("8").getPath();
        MaInput named = new MaInput(new String[]{"x", data}, 1, "none");
        assertEquals(MaInput.AFIL, named.getSource());
        assertEquals(8, named.readInt());

        MaInput array = new MaInput(new String[]{"4.5", "none"}, 1, data);
        assertEquals(MaInput.ANAR, array.getSource());
        assertEquals(4.5, array.readDouble(), 0.0);
        assertEquals("none", array.readString());

        MaInput fallback = new MaInput(new String[]{"x"}, 1, data);
        assertEquals(MaInput.AFIL, fallback.getSource());
        assertEquals(8, fallback.readInt());

        System.setIn(new ByteArrayInputStream("9\n".getBytes()));
        MaInput stdin = new MaInput(new String[]{"x", "none"}, 1, "none");
        assertTrue(stdin.stdin());
        assertEquals(9, stdin.readInt());
        assertTrue(new MaInput(new String[]{"x", "stdin"}, 1, data).stdin());
    }

    @Test
    public void standardInputPromptsAsksAgainAndReplaysAfterReset(){
        System.setIn(new ByteArrayInputStream("1.5x\n2.5\n7 hello\n".getBytes()));
        System.setOut(new PrintStream(shown, true));
        MaInput in = new MaInput();
        assertEquals(2.5, in.readDouble("x?"), 0.0);
        assertEquals(7, in.readInt("n?"));
        assertEquals("hello", in.readString("w?"));
        String asked = shown.toString();
        assertTrue(asked, asked.startsWith("x? Badly formed number 1.5x "));
        assertTrue(asked, asked.contains("re-type corrected data n? "));
        assertFalse(asked, asked.contains("w?"));

        in.reset();
        assertEquals(2.5, in.readDouble(), 0.0);
        assertEquals(7, in.readInt());
        assertEquals("hello", in.readString());
        assertEquals(2, in.getLineNumber());
    }

    @Test
    public void standardInputEndingInsteadOfACorrectionThrowsOnAShortVersion(){
        String version = System.getProperty("java.version");
        System.setProperty("java.version", "17");
        try{
            System.setIn(new ByteArrayInputStream("abc\n".getBytes()));
            System.setOut(new PrintStream(shown, true));
            MaInput in = new MaInput();
            assertThrows(NumberFormatException.class, in::readInt);
            assertTrue(in.foundEOF());
        }finally{
            System.setProperty("java.version", version);
        }
    }

    @Test
    public void badNumbersFromDataAreReportedAndThrown(){
        assertEquals("Badly formed number x", reportOf(() -> new MaInput(new String[]{"x"}).readDouble()));
        assertEquals("Int outside range in 3000000000",
            reportOf(() -> new MaInput(new String[]{"3000000000"}).readInt()));
        assertEquals("Int not an integer in 2.5", reportOf(() -> new MaInput(new String[]{"2.5"}).readInt()));
        assertEquals("Badly formed int in y", reportOf(() -> new MaInput(new String[]{"y"}).readInt()));
        assertEquals("Long outside range in 1e20", reportOf(() -> new MaInput(new String[]{"1e20"}).readLong()));
        MaInput one = new MaInput(new String[]{"1"});
        one.readInt();
        assertEquals("Unexpected end of file array line 1", reportOf(one::readInt));
    }

    @Test
    public void lineAndInputEndTests(){
        MaInput in = new MaInput(new String[]{"  a \n b", "c"});
        assertTrue(in.atEOLN());
        assertTrue(in.atCharEOLN());
        assertEquals("a", in.readString());
        // Only blanks remain before the line end, but b follows it.
        assertTrue(in.atEOLN());
        assertFalse(in.atEOI());
        assertFalse(in.atCharEOLN());
        assertFalse(in.atCharEOI());
        assertEquals("b", in.readString());
        assertEquals(2, in.getLineNumber());
        assertTrue(in.atEOI());
        assertTrue(in.atCharEOI());
        assertFalse(in.atCharEOF());
        assertEquals("c", in.readString());
        assertTrue(in.atCharEOF());
    }

    @Test(timeout = 60000)
    public void textFieldAndTextAreaEntriesEndedWithEnterAreRead(){
        frame = new Frame("input");
        TextArea prompt = new TextArea("", 2, 40);
        TextField field = new TextField(40);
        TextArea area = new TextArea("", 8, 40);
        frame.add("North", prompt);
        frame.add("Center", area);
        frame.add("South", field);
        frame.pack();
        frame.setVisible(true);
        MaInput fromField = new MaInput(prompt, field);
        MaInput fromArea = new MaInput(area);
        Ui.meanwhile(() -> {
            Ui.waitUntil(() -> field.isEditable() && field.isFocusOwner() && prompt.getText().equals("x?"));
            Ui.type(field, "1.5x\n");
            Ui.waitUntil(() -> field.isEditable() && field.isFocusOwner()
                && prompt.getText().equals("Badly formed number 1.5x\nre-type corrected data")
                && field.getText().equals("1.5x"));
            Ui.type(field, "\b\n");
            Ui.waitUntil(() -> area.isEditable() && area.isFocusOwner() && area.getText().equals("y? "));
            Ui.type(area, "2.5z\n");
            // The bad entry stands after the prompt with the caret before it, to be corrected in place.
            Ui.waitUntil(() -> area.isEditable() && area.isFocusOwner()
                && area.getText().endsWith("\nre-type corrected data 2.5z")
                && area.getCaretPosition() == area.getText().length() - 4);
            Ui.type(area, "\u0004\b\n");
        });
        assertEquals(1.5, fromField.readDouble("x?"), 0.0);
        assertEquals(2.5, fromArea.readDouble("y?"), 0.0);
    }

    @Test
    public void textAreaWithoutPromptTakesADeleteAtItsStart() throws Exception{
        TextArea area = new TextArea("", 8, 40);
        MaInput in = new MaInput(area);
        // What Delete leaves after "abc" with the caret moved to the start: text, and the caret at 0.
        area.setText("bc");
        Thread change = new Thread(() -> in.textValueChanged(new TextEvent(area, TextEvent.TEXT_VALUE_CHANGED)));
        change.setDaemon(true);
        change.start();
        change.join(5000);
        assertFalse(change.isAlive());
    }
}
