import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * This class MaScreen provide different layout formats to
 * Java Applet and Application to display on its window.
 * This class is used only for Panel and Frame object, they are
 * used by Java Applet and Application respectively.
 */
@SuppressWarnings("deprecation")
public class MaScreen 
{
   // Variables for panel and frame allocation
   public  int     W_LEN = 500;
   public  int     H_LEN = 500;
   public  int     BORDER_GAP = 5;
   public  final int GT  = 1;
   public  final int GTP = 2;
   public  final int LR  = 3;
   public  final int LRP = 4;
   public  final int LRS = 5;
   public  final int LRX = 6;
   public  final int TB  = 7;
   public  final int TBP = 8;
   public  final int TBX = 9;
   private boolean graphGiven = false;
   private boolean inputGiven = false;
   private boolean outputGiven = false;
   private boolean textShown = false;
   private boolean graphShown = false;
   private boolean buttonShown = false;
   private boolean promptShown = false;
   private Dimension PanelSize = null;
   private int     myFormat = GT;
   private Panel   BasePanel = null;
   private Panel   tPanel = null, leftPanel = null, rightPanel = null;
   private Panel   leftRightPanel = null;
   private TextArea MyTextArea = null;
   private int     countTextArea = 0;
   private TextArea PromptTextArea = null;
   private TextField PromptTextField = null;
   private Canvas  MyCanvas = null;
   private Panel   MyButton = null;
   private Frame   MyFrame = null;

   /**
    * Constructor for Java applet applicaton.
    */
   public MaScreen(Applet MyPanel)
   {  procPanel(MyPanel, GT);  }

   /**
    * Constructor for Java applet applicaton.
    */
   public MaScreen(Applet MyPanel, int format)
   {  procPanel(MyPanel, format);  }

   /**
    * Constructor for Java Frame application.
    */
   public MaScreen(Frame MyFrame)
   {  procFrame(MyFrame, GT);  }

   /**
    * Constructor for Java Frame application.
    */
   public MaScreen(Frame MyFrame, int format)
   {  procFrame(MyFrame, format);  }

   /**
    * Constructor for Java Panel application.
    */
   public MaScreen(Panel MyPanel)
   {  procPanel(MyPanel, GT);  }

   /**
    * Constructor for Java Panel application.
    */
   public MaScreen(Panel MyPanel, int format)
   {  procPanel(MyPanel, format);  }

   /**
    * This function check the display panel for graphics.
    */
   public void checkGraphicPanel(Canvas GPan, Panel ButPan)
   {
	  // A repaint is enough only when this same canvas and button panel are already displayed.
	  // Anything else rebuilds the layout.
	  if (graphShown && GPan == MyCanvas && ButPan == MyButton)
	     GPan.repaint();
	  else
        showGraphicPanel(GPan, ButPan);
	  // LRX and TBX have a single South slot, which holds either the button panel or the prompt
	  // row, so showing the buttons must take the prompt out.
	  if (myFormat == LRX || myFormat == TBX) {
	     if (!buttonShown) {
            if (promptShown) {
               BasePanel.remove(tPanel);
		       BasePanel.add("South", ButPan);
               BasePanel.validate();
               promptShown = false;
		       buttonShown = true;
		    } else
               showGraphicPanel(GPan, ButPan);
	     }
	  }
   }

   /**
    * This function setup the input prompt.
    */
   public void checkPromptShown()
   {
	  if (!textShown)
		 showTextPanel();
	  // This is the reverse of checkGraphicPanel, so the prompt row goes back into the South slot
	  // in place of the button panel.
	  if (myFormat == LRX || myFormat == TBX) {
	     if (!promptShown) {
            if (buttonShown) {
               BasePanel.remove(MyButton);
		       BasePanel.add("South", tPanel);
               BasePanel.validate();
               promptShown = true;
		       buttonShown = false;
		    } else
               showTextPanel();
	     }
	  }
   }

   /**
    * This function check the display panel for text.
    */
   public void checkTextPanel(TextArea TArea)
   {
	  // A different text area clears textShown, so that showTextPanel rebuilds the layout around
	  // it.
	  if (TArea != MyTextArea) {
		 MyTextArea = TArea;
		 textShown = false;
	  }
	  showTextPanel();
	  checkPromptShown();
   }

   /**
    * This function show the display panel for graphics.
    */
   public void formGraphicPanel(Panel thisPan, Canvas GPan, Panel ButPan)
   {
      // The panel stays hidden while its children are replaced and is shown again after validate.
      thisPan.setVisible(false);
      if (thisPan.getComponentCount() > 0)
         thisPan.removeAll();
      thisPan.add("Center", GPan);
      // LRS places its buttons under the whole split in showGraphicPanel instead of under the
      // canvas.
      if (myFormat != LRS)
         thisPan.add("South", ButPan);
      thisPan.validate();
	  // These are recorded so that checkGraphicPanel can tell a repeat call apart from a new
	  // canvas.
	  MyCanvas = GPan;  MyButton = ButPan;
      thisPan.setVisible(true);
   }

   /**
    * This function fills the given panel with the text area
    * and, for prompt formats, the input prompt.
    */
   public void formTextPanel(Panel thisPan)
   {
      if (thisPan.getComponentCount() > 0)
         thisPan.removeAll();
      thisPan.add("Center", MyTextArea);
	  // LRX and TBX are left out here because their prompt row goes in BasePanel's South slot
	  // instead.
	  if (myFormat == GTP || myFormat == LRP || myFormat == TBP)
	     thisPan.add("South", tPanel);
      thisPan.validate();
   }

   /**
    * Get the Frame of the display page.
    */
   public Frame getFrame()
   {  return MyFrame;  }

   /**
    * Get the Panel of the display page.
    */
   public Panel getPanel()
   {  return BasePanel;  }

   /**
    * Get the Text Area of the prompt page.
    */
   public TextArea getPromptTextArea()
   {  return PromptTextArea;  }

   /**
    * Get the Text Field of the input page.
    */
   public TextField getPromptTextField()
   {  return PromptTextField;  }

   /**
    * Get the Text Area of the display page.
    */
   public TextArea getTextArea(boolean inc)
   {
	  if (inc == true) {
	     // The first call with inc hands out the area created in procBasePanel. Each later call
	     // creates a new 20x80 area and makes it current, which forces checkTextPanel to rebuild.
	     if (countTextArea > 0)
	        MyTextArea = new TextArea("", 20, 80, TextArea.SCROLLBARS_BOTH);
         countTextArea++;
	  }
	  return MyTextArea;
   }

   /**
    * This function build the base panel.
    */
   private void procBasePanel()
   {
      BasePanel = new Panel();
      BasePanel.setSize(PanelSize);
	  if (myFormat == LR  || myFormat == LRP ||
		  myFormat == LRS || myFormat == LRX ||
		  myFormat == TB  || myFormat == TBP ||
		  myFormat == TBX) {
         leftPanel = new Panel();
         leftPanel.setLayout(new BorderLayout());
         rightPanel = new Panel();
         rightPanel.setLayout(new BorderLayout());
		 if (myFormat == LR || myFormat == LRP)
            BasePanel.setLayout(new GridLayout(1,2));
		 else if (myFormat == TB || myFormat == TBP)
            BasePanel.setLayout(new GridLayout(2,1));
	     else if (myFormat == LRS || myFormat == LRX || myFormat == TBX) {
            // The split formats with a bottom row use BorderLayout, so the button panel or the
            // prompt row can sit below leftRightPanel.
            BasePanel.setLayout(new BorderLayout
            				    (BORDER_GAP, BORDER_GAP));
            leftRightPanel = new Panel();
		    if (myFormat == LRS || myFormat == LRX)
               leftRightPanel.setLayout(new GridLayout(1,2));
		    else if (myFormat == TBX)
               leftRightPanel.setLayout(new GridLayout(2,1));
	     }
	  }
	  else
      	  BasePanel.setLayout(new BorderLayout(BORDER_GAP, BORDER_GAP));

	  // Allocate the text prompts
      MyTextArea = new TextArea("", 20, 80, TextArea.SCROLLBARS_BOTH);
	  // The prompt row exists only for these formats, so tPanel stays null for GT, LR, LRS and TB.
	  if (myFormat == GTP || myFormat == LRP || myFormat == LRX || 
		  myFormat == TBP || myFormat == TBX) {
         PromptTextArea = new TextArea("", 1, 80, TextArea.SCROLLBARS_HORIZONTAL_ONLY);
         PromptTextField = new TextField(80);
		 tPanel = new Panel();
	     tPanel.setLayout(new GridLayout(1,2));
		 tPanel.add(PromptTextArea);
		 tPanel.add(PromptTextField);
	  }
	  // This must come after MyTextArea and tPanel are created, because showTextPanel adds them to
	  // panels.
	  showTextPanel();  // show text panel
   }

   /**
    * This function processes the Frame of the display page.
    */
   private void procFrame(Frame MyPanel, int format)
   {
      myFormat = format;
      // Any code outside GT..TBX becomes GT, so this range check depends on GT being the lowest
      // format constant and TBX the highest.
      if (myFormat < GT || myFormat > TBX)
         myFormat = GT;
      PanelSize = MyPanel.getSize();
	  // A component that has not been laid out yet reports 0x0, so either zero is replaced by the
	  // 500x500 default before the base panel is sized.
	  if (PanelSize.width == 0 || PanelSize.height == 0) {
         PanelSize.width = W_LEN;
         PanelSize.height = H_LEN;
	     MyPanel.setSize(PanelSize);
	  }
      procBasePanel();
      // add screen components to frame
      MyPanel.setLayout(new BorderLayout());
      MyPanel.add("Center", BasePanel);
      MyPanel.validate();
      MyPanel.setVisible(true);
	  MyFrame = MyPanel;
   }

   /**
    * This function processes the Panel of the display page.
    */
   private void procPanel(Panel MyPanel, int format)
   {
      myFormat = format;
      if (myFormat < GT || myFormat > TBX)
         myFormat = GT;
      PanelSize = MyPanel.getSize();
	  if (PanelSize.width == 0 || PanelSize.height == 0) {
         PanelSize.width = W_LEN;
         PanelSize.height = H_LEN;
	     MyPanel.setSize(PanelSize);
	  }
      procBasePanel();
      // add screen components to parent panel
      MyPanel.setLayout(new BorderLayout());
      MyPanel.add("Center", BasePanel);
      MyPanel.validate();
      MyPanel.setVisible(true);
      // check to see whether is it a Frame object
      Container myContainer = MyPanel.getParent();
	  // MyFrame is set only when the direct parent is a Frame, so otherwise getFrame returns null.
	  if (myContainer != null &&  myContainer instanceof Frame)
		 MyFrame = (Frame) myContainer;
   }

   /**
    * This function show the display panel for graphics.
    */
   public void showGraphicPanel(Canvas GPan, Panel ButPan)
   {
	  // GT and GTP use BasePanel for both text and graphics, so showing graphics replaces the
	  // text, and textShown must be cleared.
	  if (myFormat == GT || myFormat == GTP) {
		 formGraphicPanel(BasePanel, GPan, ButPan);
	     textShown = false;
	  }
      else if (myFormat == LR  || myFormat == LRP || 
			   myFormat == LRS || myFormat == TB  ||
			   myFormat == TBP || myFormat == LRX ||
			   myFormat == TBX) {
         formGraphicPanel(rightPanel, GPan, ButPan);
		 if (myFormat == LRS || myFormat == LRX || myFormat == TBX) {
            if (leftRightPanel.getComponentCount() > 0)
               leftRightPanel.removeAll();
            leftRightPanel.add(leftPanel);
            leftRightPanel.add(rightPanel);
            if (BasePanel.getComponentCount() > 0)
               BasePanel.removeAll();
            BasePanel.add("Center", leftRightPanel);
            BasePanel.add("South", MyButton);
	        buttonShown = true;
	        promptShown = false;
            BasePanel.validate();
		 } else {
            if (BasePanel.getComponentCount() > 0)
               BasePanel.removeAll();
            BasePanel.add(leftPanel);
            BasePanel.add(rightPanel);
            BasePanel.validate();
		 }
	  }
	  graphShown = true;
   }

   /**
    * This function show the display panel for text.
    */
   public void showTextPanel()
   {
	  // The layout is rebuilt only when the text is not already shown. Callers clear textShown to
	  // force a rebuild.
	  if (!textShown) {
         BasePanel.setVisible(false);
	     if (myFormat == GT || myFormat == GTP) {
            formTextPanel(BasePanel);
	        graphShown = false;
	     }
         else if (myFormat == LR  || myFormat == LRP || 
			      myFormat == TB  || myFormat == TBP || 
		   	      myFormat == LRS || myFormat == LRX || 
			      myFormat == TBX) {
            formTextPanel(leftPanel);
			if (myFormat == LRS || myFormat == LRX ||  myFormat == TBX) {
               if (leftRightPanel.getComponentCount() > 0)
                  leftRightPanel.removeAll();
               leftRightPanel.add(leftPanel);
               if (rightPanel != null)
                  leftRightPanel.add(rightPanel);
               if (BasePanel.getComponentCount() > 0)
                  BasePanel.removeAll();
               BasePanel.add("Center", leftRightPanel);
			   if (myFormat == LRX || myFormat == TBX)
                  BasePanel.add("South", tPanel);
	           promptShown = true;
	           buttonShown = false;
               BasePanel.validate();
			} else {
               if (BasePanel.getComponentCount() > 0)
                  BasePanel.removeAll();
               BasePanel.add(leftPanel);
               if (rightPanel != null)
                  BasePanel.add(rightPanel);
               BasePanel.validate();
			}
		 }
	     textShown = true;
         BasePanel.setVisible(true);
	  }
   }

}
