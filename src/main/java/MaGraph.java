import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Display a graph on the screen.
<br>Simplified interface to graphical displays in the user
interface classes.  The required canvas and buttons are set up
automatically.
<br>The graph can either be displayed in a main Graphics panel
or in a separate window called a <I>frame</I>.
<br>The basic drawing commands are provided by the
<CODE>MaCanvas</CODE> class.
<br><br>Usually, produce a graph as follows:
<br>
<UL><LI>Optional: MyGraph=new MaGraph(); or enter button labels.
<LI>Required:     draw into the graph using MyGraph.plot, etc.
<LI>MyGraph.waiting();
</UL>
@see MaCanvas
*/
public class MaGraph extends MaCanvas implements MouseListener
{
//
// Set up constants
//
/**
<CODE>W_LEN_MIN</CODE> minimum x-size of window (pixel units).
*/
    public int W_LEN_MIN=250;
/**
<CODE>W_LEN_PREF</CODE> default x-size of window (pixel units).
*/
    public int W_LEN_PREF=500;
/**
<CODE>H_LEN_MIN</CODE> minimum y-size of window (pixel units).
*/
    public int H_LEN_MIN=250;
/**
<CODE>H_LEN_PREF</CODE> default y-size of window (pixel units).
*/
    public int H_LEN_PREF=500;
/**
<CODE>TOP_LEFT_X</CODE> default x-position of top left corner of window.
*/
    public int TOP_LEFT_X=50;
/**
<CODE>TOP_LEFT_Y</CODE> default y-position of top left corner of window.
*/
    public int TOP_LEFT_Y=50;
/**
<CODE>BORDER_GAP</CODE> default size border surrounding graphical window.
*/
    public int BORDER_GAP=5;
/**
<CODE>TICK_LEN</CODE> default length of tick marks on edge of frame.
*/
    public int TICK_LEN=4;     // Length of tick mark on edge of frame.
    private int screen=1; // 1= separate frame, 2=embedded panel, 3=new screen.
    Dimension sizem; // minimum panel size.
    Dimension sizep; // preferred panel size.
    private Dimension sizea; // actual plotting size (from parameters).
    private Dimension sizeb; // button size)
    private int iButtons=0;
    private Frame MyFrame=null;
    private Panel MyPanel=null;
    private Panel buttons=null;
    private Panel blankPanel=null;
    private boolean gotPanel = false;
    private MaScreen MyScreen=null; // only used if external screen.
    private Button buttonArray[];
    private boolean first=true;
    private boolean displayed=false;
    //internal
    int iChosen=0;
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
Only one button (the <CODE>CLOSE</CODE> button) is
provided as default.
*/
    public MaGraph(){
        // Mode 1 builds its own frame.
        process(1,"CLOSE","","","","",1);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen on passed screen.
Only one button (the <CODE>CLOSE</CODE> button) is
provided as default.
@param ms passed screen.
*/
    public MaGraph(MaScreen ms){
        // MyScreen must be set before process, which reads its panel and frame.
        MyScreen=ms;
        process(1,"CLOSE","","","","",3);
    }

/**
<CODE>MaGraph</CODE> Display a graphics screen on passed screen.
This is a simplified constructor if only one button is required.
@param ms passed screen.
@param s1 label for one button.
*/
    public MaGraph(MaScreen ms, String s1){
        MyScreen=ms;
        process(1,s1,"","","","",3);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen on passed screen.
This is a simplified constructor if two buttons are required.
@param ms passed screen.
@param s1 label for first button.
@param s2 label for next button.
*/
    public MaGraph(MaScreen ms, String s1, String s2){
        MyScreen=ms;
        process(2,s1,s2,"","","",3);
    }
/**
Get a graph for display on a passed screen.
This is a simplified constructor if three buttons are required.
@param ms passed screen.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
*/
    public MaGraph(MaScreen ms, String s1, String s2, String s3){
        MyScreen=ms;
        process(3,s1,s2,s3,"","",3);
    }
/**
Get a graph for display on a passed screen.
This is a simplified constructor if four buttons are required.
@param ms passed screen.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
*/
    public MaGraph(MaScreen ms, String s1, String s2, String s3, String s4){
        MyScreen=ms;
        process(4,s1,s2,s3,s4,"",3);
    }
/**
Get a graph for display on a passed screen.
This is a simplified constructor if five buttons are required.
@param ms passed screen.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
@param s5 label for next button.
*/
    public MaGraph(MaScreen ms,
        String s1, String s2, String s3, String s4, String s5){
        MyScreen=ms;
        process(5,s1,s2,s3,s4,s5,3);
    }

/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
Set up the required canvas and buttons.
Only one button (the <CODE>CLOSE</CODE> button) is
provided as default.
@param size dimensions of allocated graphics window.
*/
    public MaGraph(Dimension size){
        // Mode 2 needs sizea before process runs, which sizes the panel from it.
        sizea=size;
        process(1,"CLOSE","","","","",2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
This is a simplified constructor if only one button is required.
@param size dimensions of allocated graphics window.
@param s1 label for one button.
*/
    public MaGraph(Dimension size, String s1){
        sizea=size;
        process(1,s1,"","","","",2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
This is a simplified constructor if two buttons are required.
@param size dimensions of allocated graphics window.
@param s1 label for first button.
@param s2 label for next button.
*/
    public MaGraph(Dimension size, String s1, String s2){
        sizea=size;
        process(2,s1,s2,"","","",2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
This is a simplified constructor if three buttons are required.
@param size dimensions of allocated graphics window.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
*/
    public MaGraph(Dimension size, String s1, String s2, String s3){
        sizea=size;
        process(3,s1,s2,s3,"","",2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
This is a simplified constructor if four buttons are required.
@param size dimensions of allocated graphics window.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
*/
    public MaGraph(Dimension size, String s1, String s2, String s3, String s4){
        sizea=size;
        process(4,s1,s2,s3,s4,"",2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen of the passed size.
This is a simplified constructor if five buttons are required.
@param size dimensions of allocated graphics window.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
@param s5 label for next button.
*/
    public MaGraph(Dimension size,
        String s1, String s2, String s3, String s4, String s5){
        sizea=size;
        process(5,s1,s2,s3,s4,s5,2);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
Only one button is provided.
@param s1 label for one button.
*/
    public MaGraph(String s1){
        process(1,s1,"","","","",1);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
Two buttons are provided.
@param s1 label for first button.
@param s2 label for next button.
*/
    public MaGraph(String s1, String s2){
        process(2,s1,s2,"","","",1);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
Three buttons are provided.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
*/
    public MaGraph(String s1, String s2, String s3){
        process(3,s1,s2,s3,"","",1);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
Four buttons are provided.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
*/
    public MaGraph(String s1, String s2, String s3, String s4){
        process(4,s1,s2,s3,s4,"",1);
    }
/**
<CODE>MaGraph</CODE> Display a graphics screen.
Set up the required canvas and buttons.
five buttons are provided.
@param s1 label for first button.
@param s2 label for next button.
@param s3 label for next button.
@param s4 label for next button.
@param s5 label for next button.
*/
    public MaGraph(String s1, String s2, String s3, String s4, String s5){
        process(5,s1,s2,s3,s4,s5,1);
    }


/**
Display graph on screen and await closing.
Close button (or main panel close button if specified) is displayed.
Any drawing is done using the methods in MaCanvas.
@return button number (closing returns -1).
*/
    public int all_waiting (){
        int i;
        i=0;
        bWaiting=true;
        //
        // Initialise and display main panel at least once.
        // If it has an external frame use throughout.
        //
        if(! displayed){
            // Screen 3 hands the canvas and buttons to MyScreen on every call, since displayed is
            // set only in the other modes.
            if(screen==3){
                MyScreen.checkGraphicPanel(this, buttons);
            }else{
                MyPanel.remove(blankPanel);
                MyPanel.add("South",buttons);
                MyPanel.add("Center",this);
                MyPanel.validate();
                displayed=true;
            }
        }
        for(i=0; i<iButtons; i++) buttonArray[i].setEnabled(true);
        //
        // revalidate if necessary
        //
        if(screen!=3)MyPanel.validate();
        if(screen==1) MyFrame.show();
        // Clears any press recorded before the buttons were enabled.
        saveAction=null;
        //
        // Wait for mouse click or close
        //
        while(bWaiting == true){
            try{Thread.sleep(200);} catch(InterruptedException e) {
            System.out.println("catch");}
            //
            // If action detected sort out what to do.
            //
            if(saveAction != null){
                // A press on anything other than a button leaves iChosen at -1 and keeps waiting.
                bWaiting = sortAction(saveAction);
            }
        }
        for(i=0; i<iButtons; i++) buttonArray[i].setEnabled(false);
        if(screen==1){
            MyFrame.setVisible(false);
        }else{
            if(screen==3){
                MyScreen.showTextPanel();
            }else if(gotPanel){
                MyPanel.remove(this);
                MyPanel.remove(buttons);
                MyPanel.add("Center", blankPanel);
                MyPanel.validate();
            }
            displayed=false;
        }
        singlePicture();
        // Returns the 0-based index of the pressed button, or -1 after the window was closed.
        return iChosen;
    }

/**
Get a blank panel.
This can be used while parameters are entered.
@return the panel.
*/
    public Panel getAlternatePanel(){
        gotPanel=true;
        return blankPanel;
    }
/**
Get the main panel.
@return the panel.
*/
    public Panel getPanel(){
        return MyPanel;
    }
/**
MouseListener.
@param me  MouseEvent at start.
*/
    public void mouseClicked (MouseEvent me){
        saveString = me.toString();
    }
/**
MouseListener.
@param me  MouseEvent at start.
*/
    public void mouseEntered (MouseEvent me){
        saveString = me.toString();
    }
/**
MouseListener.
@param me  MouseEvent at start.
*/
    public void mouseExited (MouseEvent me){
        saveString = me.toString();
    }
/**
MouseListener.
@param me  MouseEvent at start.
*/
    public void mousePressed (MouseEvent me){
        // Only a press is recorded as an action; the other callbacks keep just the text.
        saveAction = me;
        saveString = me.toString();
    }
/**
MouseListener.
@param me  MouseEvent at completion.
*/
    public void mouseReleased (MouseEvent me){
        saveString = me.toString();
    }
/**
Set up the required components.
@param numButtons number of buttons.
@param s1 button label 1.
@param s2 button label 2.
@param s3 button label 3.
@param s4 button label 4.
@param s5 button label 5.
@param iScreen (1=new frame, 2=add to current frame, 3=new passed screen)
*/
    public void process(int numButtons, String s1, String s2, String s3,
        String s4, String s5, int iScreen){
        String s=s1;
        //
        iButtons=numButtons;
        MyPanel=new Panel();
        screen=iScreen;
        if(screen==1){ // new frame
            sizem=new Dimension(W_LEN_MIN, H_LEN_MIN);
            sizep=new Dimension(W_LEN_PREF, H_LEN_PREF);
            // Overriding the size methods makes pack() use W_LEN_PREF by H_LEN_PREF. These are
            // read here, so changing them after construction has no effect.
            MyFrame=new Frame(){
                public Dimension getMinimumSize(){
                    return sizem;
                }
                public Dimension getPreferredSize(){
                    return sizep;
                }
            };
            MyFrame.setLayout(new BorderLayout());
            MyFrame.setTitle("Graph");
            MyFrame.setLocation(TOP_LEFT_X,TOP_LEFT_Y);
            MyFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we){
                // Closing the frame ends the wait and reports -1.
                bWaiting = false;
                iChosen = -1;
                }
            });

        }else if(screen==2){ // add to current frame
            sizea=new Dimension(sizea); // a copy, so the caller's size is left as it was
            MyPanel.setSize(sizea);
        }else if(screen==3){ // new passed screen
            // Mode 3 borrows MyScreen's panel as the blank panel and takes its size. MyScreen's
            // frame may be null, in which case closing is not watched here.
            blankPanel=MyScreen.getPanel();
            sizea=blankPanel.getSize();
            MyPanel.setSize(sizea);
            MyFrame=MyScreen.getFrame();
            if(MyFrame!=null){
                MyFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we){
                    bWaiting = false;
                    iChosen = -1;
                    }
                });
            }
        }
        MyPanel.setLayout(new BorderLayout(BORDER_GAP,BORDER_GAP));
        MyPanel.add("Center",this);
        //
        // Set up buttonArray
        //
        buttons=new Panel();
        buttonArray=new Button[iButtons];
        for(int i=0; i<iButtons; i++){
            // s1 is used for i=0; a sixth or later button would reuse s5.
            if(i==1){
                s=s2;
            }else if(i==2){
                s=s3;
            }else if(i==3){
                s=s4;
            }else if(i==4){
                s=s5;
            }
            buttonArray[i]=new Button(s);
            buttons.add(buttonArray[i]);
            buttonArray[i].addMouseListener(this);
        }
        buttons.validate();
        MyPanel.add("South",buttons);
        MyPanel.validate();
        if(screen==1){
            MyFrame.add("Center",MyPanel);
            MyFrame.pack();
            //
            // resize actual panel size.
            //
            sizea=MyFrame.getSize();
        }
        sizeb=buttons.getSize();
        // The canvas gets the height left after the button row and one border gap.
        sizea.height=sizea.height-sizeb.height-BORDER_GAP;
        if(screen!=1)this.setSize(sizea);
        // Until all_waiting runs, the canvas and buttons are swapped out for a blank panel of the
        // same size.
        if(screen!=3){
            //
            // Create blankPanel if not got one.
            //
            blankPanel=new Panel();
            blankPanel.setLayout(new BorderLayout());
            blankPanel.setSize(sizea);
            MyPanel.remove(this);
            MyPanel.remove(buttons);
            MyPanel.add("Center", blankPanel);
            MyPanel.validate();
        }
        displayed=false;
        //
        // Make buttonArray inactive for now.
        //
        for(int i=0; i<iButtons; i++){
            buttonArray[i].setEnabled(false);
        }
    }


/**
Search for action in buttons.
Decide what to do for an action.  If buttonArray called, indicate what was hit.
<P>This method is invoked each time an action occurs.  The action
may have occurred outside the application, or on one of the buttons.
@param me  MouseEvent passed.
@return true to continue waiting.
*/
    public boolean sortAction(MouseEvent me){
        Object source = me.getSource();
        iChosen = -1;
        //
        // find out what caused action and report.
        //
        for(int i=0; i<iButtons; i++){
            if (source == buttonArray[i]) iChosen = i;
        }
        if (iChosen < 0)
            return true; // not found, so continue waiting.
        else
            return false; // found so return.
    }
/**
Display accumulated graphics picture and wait for a button when ready.
Window must have been previously enabled.
@return button chosen (last one)
*/
    public int waiting (){
        singlePicture();
        return(all_waiting());
    }
/**
Display accumulated graphics picture and wait for a button when ready.
Window must have been previously enabled.
@param x0 lower left x value of graphical output surface
@param x1 upper right x value of graphical output surface
@param y0 lower left y value of graphical output surface
@param y1 upper right y value of graphical output surface
@return button chosen (last one)
*/
    public int waiting (double x0, double x1, double y0, double y1){
        animate(x0,x1,y0,y1);
        return(all_waiting());
    }
}
