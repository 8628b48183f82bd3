/*
 * Checks that MaOutput writes printed values of each kind to a named file, to standard error and
 * to a TextArea, and that clear empties the area.
 */
import static org.junit.Assert.assertEquals;

import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MaOutputTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void fileHoldsWhatWasPrintedWithoutAnyClose() throws Exception{
        File f = new File(dir.getRoot(), "out.txt");
        // The blanks around the path are trimmed, since the file is then read back from f.
        MaOutput o = new MaOutput(" " + f.getPath() + " ");
        o.println("x y");
        o.print(1);
        o.print(' ');
        o.println(2.5);
        o.print("end");
        // No close is called, so every print must already be in the file when it is read.
        o = null;
        assertEquals("x y\n1 2.5\nend", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void standardErrorTextAreaAndClear(){
        PrintStream err = System.err;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setErr(new PrintStream(shown, true));
        try{
            // With 2 the output goes to standard error, which is swapped for a buffer here and
            // restored in finally.
            MaOutput o = new MaOutput(2);
            o.print(3L);
            o.println("!");
        }finally{
            System.setErr(err);
        }
        assertEquals("3!\n", shown.toString());

        TextArea area = new TextArea();
        MaOutput o = new MaOutput(area);
        o.print("t=");
        o.println(1.5);
        o.println();
        o.println('c');
        assertEquals("t=1.5\n\nc\n", area.getText());
        o.clear();
        assertEquals("", area.getText());
    }
}
