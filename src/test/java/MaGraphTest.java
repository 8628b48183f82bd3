/*
 * Drives MaGraph as a user would. A helper thread waits until the graph is waiting and showing,
 * then presses a labelled button or closes the window, while the test thread blocks in waiting and
 * checks what it returns. Buttons are numbered from 0 in the order given, and closing gives -1.
 * The graph is tried in its own window, in a caller's panel, on a MaScreen beside the text, and as
 * frames drawn against a clock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MaGraphTest
{
    private Frame frame;

    @After
    public void close(){
        if(frame != null) frame.dispose();
    }

    private static Frame frameOf(MaGraph g){
        // Polls until the graph sits inside a container whose parent is a Frame, then returns that
        // Frame.
        Ui.waitUntil(() -> g.getParent() != null && g.getParent().getParent() instanceof Frame);
        return (Frame) g.getParent().getParent();
    }

    private static void closeWhenWaiting(MaGraph g, Frame f){
        Ui.meanwhile(() -> {
            // The close is sent only once the graph waits and shows, so the waiting call under
            // test is the one that answers it with -1.
            Ui.waitUntil(() -> g.bWaiting && g.isShowing());
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        });
    }

    @Test(timeout = 60000)
    public void ownWindowReturnsThePressedButtonOrMinusOneWhenClosed(){
        MaGraph g = new MaGraph("One", "Two");
        Ui.meanwhile(() -> Ui.press(g, frameOf(g), "Two"));
        assertEquals(1, g.waiting());
        frame = frameOf(g);
        // Returning from waiting hides the window; the next waiting call shows it again.
        assertFalse(frame.isVisible());
        closeWhenWaiting(g, frame);
        assertEquals(-1, g.waiting());
    }

    @Test(timeout = 60000)
    public void callersPanelShowsTheGraphOnlyWhileWaiting(){
        Dimension size = new Dimension(400, 300);
        MaGraph g = new MaGraph(size, "A", "B");
        Panel blank = g.getAlternatePanel();
        blank.add(new Label("parameters"));
        frame = new Frame("panel");
        frame.add(g.getPanel());
        frame.setSize(400, 300);
        frame.setVisible(true);
        Ui.waitUntil(() -> blank.isShowing());
        // Before waiting, the alternate panel shows in the graph's place.
        assertFalse(g.isShowing());
        Ui.meanwhile(() -> Ui.press(g, frame, "B"));
        assertEquals(1, g.waiting());
        assertTrue(blank.isShowing());
        assertFalse(g.isShowing());
    }

    @Test(timeout = 60000)
    public void screenShowsTheGraphBesideTheText(){
        frame = new Frame("screen");
        frame.setSize(600, 400);
        MaScreen s = new MaScreen(frame, 3);
        MaGraph g = new MaGraph(s, "X", "Y", "Z");
        Ui.meanwhile(() -> Ui.press(g, frame, "Z"));
        assertEquals(2, g.waiting());
        assertTrue(g.getLocationOnScreen().x > s.getTextArea(false).getLocationOnScreen().x);
        closeWhenWaiting(g, frame);
        assertEquals(-1, g.waiting());
    }

    /** A graph that records the clock time of each frame it draws, taking slow milliseconds a frame. */
    private static MaGraph movie(List<Double> times, long slow){
        // A one-button graph in its own window, so pressing Done returns 0.
        return new MaGraph("Done"){
            public void drawit(MaCanvas c){
                times.add(c.getClockTime());
                try{ Thread.sleep(slow); }catch(InterruptedException e){ }
            }
        };
    }

    private static int pressAfterLastFrame(MaGraph g, List<Double> times, double t1, double seconds){
        Ui.meanwhile(() -> {
            Ui.waitUntil(() -> !times.isEmpty() && times.get(times.size() - 1) >= t1);
            Ui.press(g, frameOf(g), "Done");
        });
        // Runs the frames from time 0 to t1 over the given real seconds and returns the pressed
        // button.
        return g.waiting(0.0, t1, seconds, 10.0);
    }

    @Test(timeout = 60000)
    public void animationFramesRiseToTheEndTime(){
        List<Double> times = Collections.synchronizedList(new ArrayList<>());
        MaGraph g = movie(times, 0);
        assertEquals(0, pressAfterLastFrame(g, times, 5.0, 1.0));
        // These tests leave the field frame null, so the graph's own window is disposed here.
        frameOf(g).dispose();
        assertEquals(0.0, times.get(0), 0.0);
        // With no delay per frame, one second of movie gives more than five frames.
        assertTrue(times.size() > 5);
        for(int i = 1; i < times.size(); i++) assertTrue(times.get(i) >= times.get(i - 1));
        assertEquals(5.0, times.get(times.size() - 1), 0.0);
        assertEquals(5.0, g.getClockTime(), 0.0);
    }

    @Test(timeout = 60000)
    public void framesSlowerThanTheMovieStillEndAtTheEndTime(){
        List<Double> times = Collections.synchronizedList(new ArrayList<>());
        // Each frame takes longer than the whole movie.
        MaGraph g = movie(times, 100);
        // A 100 ms frame against a 0.05 s movie leaves room for only a frame or two, yet the last
        // one is still drawn at exactly t1.
        assertEquals(0, pressAfterLastFrame(g, times, 5.0, 0.05));
        frameOf(g).dispose();
        assertEquals(5.0, times.get(times.size() - 1), 0.0);
    }
}
