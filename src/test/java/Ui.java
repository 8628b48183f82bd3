import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/** The user's side of the window tests: waits for what the library waits for, then presses and types. */
class Ui
{
    /** Waits until done holds, failing after 20 seconds. */
    static void waitUntil(BooleanSupplier done){
        long end = System.currentTimeMillis() + 20000;
        while(!done.getAsBoolean()){
            if(System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try{ Thread.sleep(20); }catch(InterruptedException e){ throw new AssertionError(e); }
        }
    }

    /** Runs what the user does beside the test thread, which waits inside the library. */
    static void meanwhile(Runnable user){
        Thread t = new Thread(user);
        t.setDaemon(true);
        t.start();
    }

    static Button button(Container c, String label){
        for(Component k : c.getComponents()){
            if(k instanceof Button && ((Button) k).getLabel().equals(label)) return (Button) k;
            if(k instanceof Container){
                Button b = button((Container) k, label);
                if(b != null) return b;
            }
        }
        return null;
    }

    /** Presses the labelled button of graph once it waits, again if a press came before its wait began. */
    static void press(MaCanvas graph, Container root, String label){
        waitUntil(() -> graph.bWaiting && button(root, label) != null
            && button(root, label).isShowing() && button(root, label).isEnabled());
        Button b = button(root, label);
        long retry = 0;
        while(graph.bWaiting && b.isEnabled()){
            if(System.currentTimeMillis() > retry){
                post(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
                retry = System.currentTimeMillis() + 1000;
            }
            try{ Thread.sleep(20); }catch(InterruptedException e){ throw new AssertionError(e); }
        }
    }

    /** Types keys into c: '\n' is Enter, '\b' Backspace, '\u0004' the End key. */
    static void type(Component c, String keys){
        for(char ch : keys.toCharArray()){
            int code = ch == '\n' ? KeyEvent.VK_ENTER : ch == '\b' ? KeyEvent.VK_BACK_SPACE
                : ch == '\u0004' ? KeyEvent.VK_END : KeyEvent.getExtendedKeyCodeForChar(ch);
            char typed = ch == '\u0004' ? KeyEvent.CHAR_UNDEFINED : ch;
            long t = System.currentTimeMillis();
            post(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, 0, code, typed));
            if(ch != '\u0004') post(new KeyEvent(c, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, ch));
            post(new KeyEvent(c, KeyEvent.KEY_RELEASED, t, 0, code, typed));
        }
    }

    private static void post(java.awt.AWTEvent e){
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    /** Runs r on the event thread and waits for it. */
    static void onEventThread(Runnable r){
        try{ EventQueue.invokeAndWait(r); }catch(Exception e){ throw new AssertionError(e); }
    }
}
