/*
 * Checks how MaScreen lays out its text area, prompt row, graph and buttons for each numbered
 * format, and that it can be built inside a Panel or an Applet within a Frame. The shown helper
 * reduces visibility to a four-letter code. Each format is then compared against its expected
 * codes after the screen is built, after a graph is asked for, and after the prompt is asked for
 * again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;

import org.junit.After;
import org.junit.Test;

/**
 * Applet is deprecated for removal, so using it would otherwise raise warnings.
 */
@SuppressWarnings("removal")
public class MaScreenTest
{
    private Frame frame;

    @After
    public void close(){
        if(frame != null) frame.dispose();
    }

    /** Which parts show, as text area, prompt row, graph and buttons, e.g. "TP--". */
    private static String shown(MaScreen s, Canvas graph, Panel buttons){
        // The prompt row is the parent of the prompt field; formats without a prompt give null.
        Component prompt = s.getPromptTextField() == null ? null : s.getPromptTextField().getParent();
        return (s.getTextArea(false).isShowing() ? "T" : "-") + (prompt != null && prompt.isShowing() ? "P" : "-")
            + (graph.isShowing() ? "G" : "-") + (buttons.isShowing() ? "B" : "-");
    }

    @Test
    public void formatsPlaceTextPromptGraphAndButtons(){
        // names and expected are indexed by format number, so slot 0 is empty and the loop runs
        // from 1 to 9.
        String[] names = {"", "GT", "GTP", "LR", "LRP", "LRS", "LRX", "TB", "TBP", "TBX"};
        // For each format: shown with the text, then with the graph, then when a prompt is wanted again.
        String[][] expected = {{}, {"T---", "--GB", "T---"}, {"TP--", "--GB", "TP--"},
            {"T---", "T-GB", "T-GB"}, {"TP--", "TPGB", "TPGB"}, {"T---", "T-GB", "T-GB"},
            {"TP--", "T-GB", "TPG-"}, {"T---", "T-GB", "T-GB"}, {"TP--", "TPGB", "TPGB"},
            {"TP--", "T-GB", "TPG-"}};
        for(int format = 1; format <= 9; format++){
            frame = new Frame(names[format]);
            frame.setSize(600, 400);
            MaScreen s = new MaScreen(frame, format);
            Canvas graph = new Canvas();
            Panel buttons = new Panel();
            buttons.add(new Button("OK"));
            assertEquals(names[format], expected[format][0], shown(s, graph, buttons));
            s.checkGraphicPanel(graph, buttons);
            assertEquals(names[format], expected[format][1], shown(s, graph, buttons));
            Component text = s.getTextArea(false);
            if(names[format].startsWith("LR")){
                assertTrue(names[format], graph.getLocationOnScreen().x > text.getLocationOnScreen().x);
            }else if(names[format].startsWith("TB")){
                assertTrue(names[format], graph.getLocationOnScreen().y > text.getLocationOnScreen().y);
            }
            // For LRX and TBX the prompt comes back in place of the buttons (TPG-), while GT and
            // GTP drop the graph and show the text alone again.
            s.checkPromptShown();
            assertEquals(names[format], expected[format][2], shown(s, graph, buttons));
            // Each frame is disposed inside the loop because the field keeps only the latest one
            // for close.
            frame.dispose();
        }
    }

    @Test
    public void screenFillsAPanelOrAnAppletInsideAFrame(){
        frame = new Frame("panels");
        frame.setLayout(new java.awt.GridLayout(1, 2));
        Panel panel = new Panel();
        Applet applet = new Applet();
        frame.add(panel);
        frame.add(applet);
        frame.setSize(800, 400);
        frame.setVisible(true);
        MaScreen onPanel = new MaScreen(panel, 4);
        // Format 4, LRP, has a prompt row; the Applet constructor gives none, so
        // getPromptTextField returns null.
        MaScreen onApplet = new MaScreen(applet);
        assertSame(panel, onPanel.getPanel().getParent());
        assertSame(frame, onPanel.getFrame());
        assertTrue(onPanel.getPromptTextField().isShowing());
        assertSame(applet, onApplet.getPanel().getParent());
        assertSame(frame, onApplet.getFrame());
        assertTrue(onApplet.getTextArea(false).isShowing());
        assertNull(onApplet.getPromptTextField());
    }
}
