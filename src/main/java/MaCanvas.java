import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

/**
 * A drawing area, providing convenient methods.
 */
public class MaCanvas extends Canvas {

    /** Length of tick marks */
    public int TICK_LEN = 4;

    /** Save images for double-buffering */
    private Graphics gSave = null;  // Graphics context
    private FontMetrics saveFontMetrics = null;
    private int saveTextHeight = 0;
    
    /** Slope and D.C. offset for converting user coords to pixel coords */
    private double dXmin = 0.0; // need initial values in case paint() called
    private double dXmax = 1.0; //  before defineXaxis() called
    private double dYmin = 0.0;
    private double dYmax = 1.0;
    private int    iWSave;
    private int    iHSave;
    private boolean bXax = false;
    private boolean bYax = false;
    private double dXscale; // pixels per xUnit
    private double dYscale; // pixels per yUnit
    private double dXratio = 0.0; // ratio of dXscale to dYscale,   >0 if used
    private double dYratio = 0.0; // ratio of dXscale to dYscale,   >0 if used

    /** Scale factor to put tick marks on a 1-2-5 scale */
    private double  dScale;     // a power of 10
    private double  dScaleShow; // dScale, adjusted for the exponent iFe
    /** Range of tick marks, in scaled units */
    private long    lMin; // low, leftmost tick mark to be drawn
    private long    lMax; // high, rightmost tick mark to be drawn
    private long    lDisp;// spacing between "major" tick marks
    private long    lTotalOffset;   // higher scale digits at start of tic marks
    private int     iScaleDig;      //  width of scaled values digit area
    private int     iFe;            // exponent of exponential notation.
                                    //  The scaled ticDigit value times
                                    //  10 to the iFe power equals input value
    private NumberFormat N; // formats values
    private boolean bXabove = false; // true if x-axis labels are drawn above the axis
    private int     iXaxPos = -1; // vertical position of x axis
    
    volatile MouseEvent saveAction;// user mouse-click event, if any
    String     saveString;// user-entry text, if any
    volatile boolean bWaiting = false; // true while animation frames should keep advancing

    /** Animation support */
    private boolean animation = false; // true for animation, false for static picture
    private Image       buffer;   // off-screen image for double-buffering
    private Graphics    gb;
    private int         animationFrame = 0;
    private double  timeStart = 0.0; // clock time at frame 0
    private double  timeEnd = 0.0;  // clock time at last frame
    private double  secDuration = 1.0; // clock seconds for animation
    private double  clockTime = 0.0; // clock second of the animation movie
    private double  dFramePerSec = 0.0; // > 0.0 frames/second wanted
    private int     milliSleep;
    private int     milliStep;
    private int     milliInc;
    private long        milliStart;
    private long        milliSoFar;
    private long        milliGone;
    private long        milliSeconds; //total time to sleep
    private long        milliLim; //sleep during this interval
    
    

    /** Table for drawing symbol centered at x,y.
     *  Bit values are below: <ul>
     *      <li>   1  cross formed of two intersecting perpendicular lines;</li>
     *      <li>   2  cross formed of two intersecting oblique lines;</li>
     *      <li>   4  square;</li>
     *      <li>   8  diamond (lozenge);</li>
     *      <li>  16  circle (oval).</li></ul>
     *  <p>If two or more symbols are selected, (like cross and square) the sum
     *  of the values is used.</p> */
    public static final int CROSS   = 1;
    /**
     * Flags are bits and can be added, e.g. CROSS + OVAL = 17 draws a circled cross.
     */
    public static final int CROSS45 = 2;
    public static final int SQUARE  = 4;
    public static final int SQUARE45= 8;
    public static final int OVAL    = 16;


    /**Constructor.*/
    MaCanvas() {
      }

    /**Start animation of moving picture
     * @param timeStart starting time of movie (clock seconds)
     * @param timeEnd ending time of movie (clock seconds)
     * @param secDuration movie real-clock duration (seconds)
     * @param dFramePerSec frames per second wanted
     */
    public void animate(double timeStart, double timeEnd, double secDuration, 
      double dFramePerSec) {
      animation = true; 
      animationFrame = 0;
      this.timeStart = timeStart;
      this.timeEnd   = timeEnd;
      this.secDuration = secDuration;
      this.dFramePerSec = dFramePerSec;
      milliSoFar = 0L;
      // Total real duration in milliseconds, e.g. 2.5 seconds gives 2500.
      milliSeconds = (int) Math.round(secDuration * 1000.0);
      // Example: 10 frames per second gives milliSleep=100 and milliStep=25; 30 frames per second
      // is capped at milliSleep=50 and milliStep=12.
      if(dFramePerSec > 20.0){
        milliSleep = 50; // at most 20 frames per second
        }
      else{
        milliSleep = (int) Math.round(1000.0/dFramePerSec);
      }
      milliStep = milliSleep / 4;
      }
      
    /**Clear the area.*/
    public void clearRect(double x, double y, double width, double height) {
        // In the double forms (x, y) is the lower-left corner in user units; subtracting the pixel
        // height gives the top-left corner that AWT expects.
        gSave.clearRect(
            iX(x), iY(y) - iYlength(height), iXlength(width), iYlength(height));
    }

    /**Clear the area.*/
    public void clearRect(double x, double y, int width, int height) {
        // Width and height are pixels here, and the rectangle extends upward from (x, y).
        gSave.clearRect(iX(x), iY(y) - height, width, height);
    }

    /**Clear the area.*/
    public void clearRect(int x, int y, int width, int height) {
        gSave.clearRect(x, y, width, height);
    }

    /**Clip the area.*/
    public void clipRect(double x, double y, double width, double height) {
        gSave.clipRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Clip the area.*/
    public void clipRect(double x, double y, int width, int height) {
        gSave.clipRect(iX(x), iY(y) - height, width, height);
    }

    /**Clip the area.*/
    public void clipRect(int x, int y, int width, int height) {
        gSave.clipRect(x, y, width, height);
    }

    /**Copy area.*/
    public void copyArea(double x, double y, double width, double height,
      double dx, double dy) {
        // The vertical shift is negated because user y grows upward while pixel y grows downward.
        gSave.copyArea(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), iXlength(dx), -iYlength(dy));
    }

    /**Copy area.*/
    public void copyArea(double x, double y, int width, int height, int dx,
      int dy) {
        // dx and dy pass through as pixels, so positive dy moves down here, unlike the double
        // form.
        gSave.copyArea(iX(x), iY(y) - height, width, height, dx, dy);
    }
    /**Copy area.*/
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        gSave.copyArea(x, y, width, height, dx, dy);
    }

    /**Define x and y unit lengths to have ratio wanted. */
    public void defineXYratio(double dXratio, double dYratio) {
      // Both values must be positive for the ratio to apply; otherwise each axis fills the canvas
      // on its own.
      this.dXratio = dXratio;
      this.dYratio = dYratio;
      }
      
    /**
     * Define the range of values along x-axis, and have the axis drawn.
     */
    public void defineXaxis(double min, double max) {
      setXarea(min, max);
      bXax = true;
      }

    /**
     * Define the range of values along x-axis;  draw the axis if bXax is true.
     */
    public void defineXaxis(double min, double max, boolean bXax) {
      setXarea(min, max);
      this.bXax = bXax;
      }

    /**
     * Define the range of values along y-axis, and have the axis drawn.
     */
    public void defineYaxis(double min, double max) {
      setYarea(min, max);
      bYax = true;
      }

    /**
     * Define the range of values along y-axis;  draw the axis if bYax is true.
     */
    public void defineYaxis(double min, double max, boolean bYax) {
      setYarea(min, max);
      this.bYax = bYax;
      }

    public void draw3DRect(double x, double y, double width, double height) {
        gSave.draw3DRect(
            iX(x), iY(y) - iYlength(height), iXlength(width), iYlength(height), true);
    }

    public void draw3DRect(double x, double y, double width, double height,
      boolean raised) {
        gSave.draw3DRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), raised);
    }

    public void draw3DRect(double x, double y, int width, int height) {
        gSave.draw3DRect(iX(x), iY(y) - height, width, height, true);
    }

    public void draw3DRect(double x, double y, int width, int height,
      boolean raised) {
        gSave.draw3DRect(iX(x), iY(y) - height, width, height, raised);
    }

    public void draw3DRect(int x, int y, int width, int height) {
        gSave.draw3DRect(x, y, width, height, true);
    }

    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        gSave.draw3DRect(x, y, width, height, raised);
    }

    public void drawArc(double x, double y, double width, double height,
      double startAngle, double arcAngle) {
        // Angles are rounded to whole degrees because AWT arc angles are ints.
        gSave.drawArc(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), (int)Math.round(startAngle), (int)Math.round(arcAngle));
    }

    public void drawArc(double x, double y, double width, double height,
      int startAngle, int arcAngle) {
        gSave.drawArc(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), startAngle, arcAngle);
    }

    public void drawArc(double x, double y, int width, int height,
      int startAngle, int arcAngle) {
        gSave.drawArc(iX(x), iY(y) - height, width, height, startAngle, arcAngle);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
        gSave.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    /**Draw bytes, treated as text characters.*/
    public void drawBytes(byte[] data, int offset, int length, double x,
      double y) {
        gSave.drawBytes(data, offset, length, iX(x), iY(y) - saveTextHeight);
    }

    /**Draw bytes, treated as text characters.*/
    public void drawBytes(byte[] data, int offset, int length, int x, int y) {
        gSave.drawBytes(data, offset, length, x, y);
    }

    /**Draw characters.*/
    public void drawChars(char[] data, int offset, int length, double x,
      double y) {
        gSave.drawChars(data, offset, length, iX(x), iY(y) - saveTextHeight);
    }

    /**Draw characters.*/
    public void drawChars(char[] data, int offset, int length, int x, int y) {
        gSave.drawChars(data, offset, length, x, y);
    }

    /**Draw a line.*/
    public void drawLine(double x1, double y1, double x2, double y2) {
        gSave.drawLine(iX(x1), iY(y1), iX(x2), iY(y2));
    }

    /**Draw a line.*/
    public void drawLine(int x1, int y1, int x2, int y2) {
        gSave.drawLine(x1, y1, x2, y2);
    }

    /**Draw an oval.*/
    public void drawOval(double x, double y, double width, double height) {
        gSave.drawOval(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Draw an oval.*/
    public void drawOval(double x, double y, int width, int height) {
        gSave.drawOval(iX(x), iY(y) - height, width, height);
    }

    /**Draw an oval.*/
    public void drawOval(int x, int y, int width, int height) {
        gSave.drawOval(x, y, width, height);
    }

    /**Draw a polygon.*/
    public void drawPolygon(Polygon g) {
        gSave.drawPolygon(g);
    }

    /**Draw a polygon.*/
    public void drawPolygon(double[] xPoints, double[] yPoints, int nPoints) {
        // Both arrays must hold at least nPoints entries.
        int xPix[] = new int[nPoints];
        int yPix[] = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            xPix[i] = iX(xPoints[i]);
            yPix[i] = iY(yPoints[i]);
        }
        gSave.drawPolygon(xPix, yPix, nPoints);
    }

    /**Draw a polygon.*/
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gSave.drawPolygon(xPoints, yPoints, nPoints);
    }

    /**Draw a series of line segments.*/
    public void drawPolyline(double[] xPoints, double[] yPoints, int nPoints) {
        int xPix[] = new int[nPoints];
        int yPix[] = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            xPix[i] = iX(xPoints[i]);
            yPix[i] = iY(yPoints[i]);
        }
        gSave.drawPolyline(xPix, yPix, nPoints);
    }

    /**Draw a series of line segments.*/
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        gSave.drawPolyline(xPoints, yPoints, nPoints);
    }

    /**Draw a rectangle.*/
    public void drawRect(double x, double y, double width, double height) {
        gSave.drawRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Draw a rectangle.*/
    public void drawRect(double x, double y, int width, int height) {
        gSave.drawRect(iX(x), iY(y) - height, width, height);
    }

    /**Draw a rectangle.*/
    public void drawRect(int x, int y, int width, int height) {
        gSave.drawRect(x, y, width, height);
    }

    /**Draw a rectangle with rounded corners.*/
    public void drawRoundRect(double x, double y, double width, double height,
      double arcWidth, double arcHeight) {
        gSave.drawRoundRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), iXlength(arcWidth), iYlength(arcHeight));
    }

    /**Draw a rectangle with rounded corners.*/
    public void drawRoundRect(double x, double y, int width, int height,
      int arcWidth, int arcHeight) {
        gSave.drawRoundRect(iX(x), iY(y) - height, width, height, arcWidth,
            arcHeight);
    }

    /**Draw a rectangle with rounded corners.*/
    public void drawRoundRect(int x, int y, int width, int height,
      int arcWidth, int arcHeight) {
        gSave.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**Draw a string of text.*/
    public void drawString(String str, double x, double y) {
        // The baseline is placed one font height above the point, so the text sits above (x, y);
        // the height comes from the last paint.
        gSave.drawString(str, iX(x), iY(y) - saveTextHeight);
    }

    /**Draw a string of text.*/
    public void drawString(String str, int x, int y) {
        gSave.drawString(str, x, y);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, double dSize, int type) {
        // The pixel half-size is the average of the x and y pixel lengths, since the two scales
        // can differ.
        drawSymbol(iX(x), iY(y), (iXlength(dSize) + iYlength(dSize)) / 2,
            type, null, null);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, double dSize, int type,
      Color lineColor) {
        drawSymbol(iX(x), iY(y), (iXlength(dSize) + iYlength(dSize)) / 2,
            type, lineColor, null);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, double dSize, int type,
      Color lineColor, Color fillColor) {
        drawSymbol(iX(x), iY(y), (iXlength(dSize) + iYlength(dSize)) / 2,
            type, lineColor, fillColor);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, int rx, int type) {
        drawSymbol(iX(x), iY(y), rx, type, null, null);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, int rx, int type,
      Color lineColor) {
        drawSymbol(iX(x), iY(y), rx, type, lineColor, null);
    }

    /**Draw the symbol.*/
    public void drawSymbol(double x, double y, int rx, int type,
      Color lineColor, Color fillColor) {
        drawSymbol(iX(x), iY(y), rx, type, lineColor, fillColor);
    }
    /**Draw the symbol.*/
    public void drawSymbol(int x, int y, int rx, int type) {
        drawSymbol(x, y, rx, type, null, null);
    }
    /**
     * Draw the symbol.
     * @see #setColor
     */
    public void drawSymbol(int x, int y, int rx, int type, Color lineColor) {
        drawSymbol(x, y, rx, type, lineColor, null);
    }

    /**
     * Draw the symbol.
     */
    public void drawSymbol(int x, int y, int rx, int type, Color lineColor,
      Color fillColor) {
        
        int[] xp = null; // disable warning about maybe not assigned in point
        int[] yp = null; //  diamond below, it is used only in that case.

      // Points for diamond vertices, if diamond symbol wanted:
        Color aSave = gSave.getColor(); // save old color
        // Diamond vertices are built only when the SQUARE45 bit is set, and xp and yp are used
        // only under the same test.
        if ((type & SQUARE45) > 0) {
            xp = new int[4];
            yp = new int[4];
            xp[0] = x - rx;
            yp[0] = y;
            xp[1] = x;
            yp[1] = y - rx;
            xp[2] = x + rx;
            yp[2] = y;
            xp[3] = x;
            yp[3] = y + rx;
        }
        // Fill the figure, if a fill color is given.
        if (fillColor != null && type > 3) {
            gSave.setColor(fillColor);

            if ((type & SQUARE) > 0) {
                gSave.fillRect(x - rx, y - rx, 2 * rx, 2 * rx);
            }
            if ((type & SQUARE45) > 0) {
            gSave.fillPolygon(xp, yp, 4);
            }
            if ((type & OVAL) > 0) {
                gSave.fillOval(x - rx, y - rx, 2 * rx, 2 * rx);
            }
        }
        // Draw the outline.
        // Set line color:  if lineColor not set, make lineColor black.
        if (lineColor == null) {
            gSave.setColor(Color.black);
        } else {
            gSave.setColor(lineColor);
        }

        if ((type & CROSS) > 0) {
            gSave.drawLine(x - rx, y, x + rx, y);
            gSave.drawLine(x, y - rx, x, y + rx);
        }
        if ((type & CROSS45) > 0) {
            gSave.drawLine(x - rx, y - rx, x + rx, y + rx);
            gSave.drawLine(x - rx, y + rx, x + rx, y - rx);
        }
        if ((type & SQUARE) > 0) {
            gSave.drawRect(x - rx, y - rx, 2 * rx, 2 * rx);
        }
        if ((type & SQUARE45) > 0) {
            gSave.drawPolygon(xp, yp, 4);
        }
        if ((type & OVAL) > 0) {
            gSave.drawOval(x - rx, y - rx, 2 * rx, 2 * rx);
        }
        // A one-pixel line marks the centre of a closed figure.
        if (type > 3) {
            gSave.drawLine(x, y, x, y);
        }
        // Restoring the entry color keeps the fill and line colors from leaking into later
        // drawing.
        gSave.setColor(aSave); // restore color as in entry
        }

    /**
     * Draw the x axis (if the x=0 line is inside its area) or else along the bottom
     */
    public void drawXaxis(Graphics g, double dY) {
        int mid, tic, ytic, lastlab, labw, yLab, small;
        int x, xlab;
        String stg;
        ytic = TICK_LEN;
        small = ytic / 2;
        mid = iY(dY);
        // If the line y=dY falls outside the canvas, ticks and labels hang from the bottom edge
        // and no extra line is drawn, since paint has already framed the area.
        if ((mid < 0) | (mid > iHSave)) {
            mid = iHSave;
        } else { // draw x axis
            g.drawLine(0, mid, iWSave, mid);
        }
        // drawYaxis reads this to skip y labels near the x axis.
        iXaxPos = mid; // save x axis position
        tic = mid + ytic;    // position vertical end of short tick below the line
        yLab = tic + small + saveFontMetrics.getMaxAscent(); // baseline of labels below the line
        // Labels go below the axis unless they would pass the bottom edge; then ticks and labels
        // flip above the line.
        if (yLab > iHSave) { // if not room below the line to draw labels,
            tic = mid - ytic;
            yLab = tic - small;
            bXabove = true;
        } // below this, tic and yLab define tick lengths and label limits
        findScale(dXmin, dXmax); // find scale factor and related data
        lastlab = -1;
        for (long li = lMin; li <= lMax; li++) { // for each number to be displayed
            double valueLin; // normal linear-scale value
            double valueScl; // value on scale factor times 1, 2, or 5
            if (iScaleDig == 0) {
                valueScl  = li + lTotalOffset;
                valueLin  = valueScl;
            } else { // shift decimal point for labels wanted with more than 3 digits
                valueLin  = dScale     * (li + lTotalOffset);
                valueScl  = dScaleShow * (li + lTotalOffset);
            }
            x = iX(valueLin);
            // Every tick index is visited, but only every lDisp-th gets a mark and label, and only
            // if it lands on the canvas.
            if ((x >= 0) & (x <= iWSave) && (li % lDisp == 0)) {
                g.drawLine(x, mid, x, tic);
                if (iFe != 0) {
                    stg = N.format(valueScl) + "e" + iFe;
                } else {
                    stg = N.format(valueScl);
                }
                labw = saveFontMetrics.stringWidth(stg);
                xlab = x - labw / 2;     // left pos of string, to center on tic
                // A label is drawn only if its left edge lies past lastlab and its right half
                // fits. Example: a 40-pixel label at x=100 sets lastlab=130, so a 40-pixel label
                // at x=150 (left edge 130) is dropped.
                if (((xlab > lastlab)&(x + labw / 2 <= iWSave) == true)) {
                    g.drawString(stg, xlab, yLab);
                    lastlab = x + labw * 3 / 4;
                }
            }
        } // end of "draw a label for every drawn tick mark"
    } // drawXaxis()

    /**
     * Draw the y axis (if the y=0 line is inside its area) or else along the left
     */
    public void drawYaxis(Graphics g, double dX) {
        int mid, tic, xtic, labw, labMaxW, xLab, right;
        int y;
        String stg;
        // Labels within one and a half ascents of the x-axis row are skipped so they do not
        // collide with the x-axis labels.
        int small = 3 * saveFontMetrics.getMaxAscent() / 2; // minimum distance of a label from the x axis
        xtic = TICK_LEN;
        mid = iX(dX);
        // If the line x=dX falls outside the canvas, the y axis hangs from the left edge without a
        // new line.
        if ((mid < 0) | (mid > iWSave)) {
            mid = 0;
        } else { // draw y axis
            g.drawLine(mid, 0, mid, iHSave);
        } // if room on left, draw ticLabels right-justified to slightly left of yAxis
        findScale(dYmin, dYmax); // find scale factor and related data
        // The first pass finds the widest label so the side of the axis is chosen before any label
        // is drawn.
        labMaxW = 0;
        // find the widest label
        for (long li = lMin; li <= lMax; li++) { // for each number to be displayed
            double valueLin; // normal linear-scale value while scaling values
            if (iScaleDig == 0) {
                valueLin  = li + lTotalOffset;
            } else { // shift decimal point for labels wanted with more than 3 digits
                valueLin  = dScaleShow * (li + lTotalOffset);
            }
            if (li % lDisp == 0) {
                if (iFe != 0) {
                    stg = N.format(valueLin) + "e" + iFe;
                } else {
                    stg = N.format(valueLin);
                }
                labw = saveFontMetrics.stringWidth(stg);
                if (labw > labMaxW) {
                    labMaxW = labw;
                }
            }
        }
        tic = mid - xtic; // position of tick left end
        xLab = tic; // position of right end of right-just labels
        right = 1; // right justify label
        // Labels go left of the axis, right-justified at the tick end, unless the widest would
        // cross the left edge; then they go right, left-justified half a tick beyond the tick end.
        if (xLab - labMaxW < 0) { // if not room to draw labels to the left,
            tic = mid + xtic;
            xLab = tic + xtic / 2; // position of left end of left-just labels
            right = 0; // left justify label
        } // below this, tic and xLab define tick lengths and label limits
        for (long li = lMin; li <= lMax; li++) { // for each number to be displayed
            double valueLin;        // normal linear-scale value
            double valueScl;        // value on scale factor times 1, 2, or 5
            if (iScaleDig == 0) {
                valueScl  = li + lTotalOffset;
                valueLin  = valueScl;
            } else { // shift decimal point for labels wanted with more than 3 digits
                valueLin  = dScale     * (li + lTotalOffset);
                valueScl  = dScaleShow * (li + lTotalOffset);
            }
            y = iY(valueLin);
            if ((y >= 0) & (y <= iHSave) && (li % lDisp == 0) & ((y - iXaxPos > small) | (iXaxPos - y > small))) {
                g.drawLine(mid, y, tic, y);
                if (iFe != 0) {
                    stg = N.format(valueScl) + "e" + iFe;
                } else {
                    stg = N.format(valueScl);
                }
                int xPos = xLab;
                if (right == 1) {
                    xPos -= saveFontMetrics.stringWidth(stg);
                }
                // The tick row is the label baseline, so each label sits just above its tick.
                g.drawString(stg, xPos, y);
            }
        } // end of "draw a label for every drawn tick mark"
    } // drawYaxis()

    /**
     * Draw the picture;  override this method to draw.
     */
    public void drawit(Graphics g) {
    }

    /**
     * Draw the picture;  override this method to draw.
     */
    public void drawit(MaCanvas c) {
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(double x, double y, double width, double height) {
        gSave.fill3DRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), true);
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(double x, double y, double width, double height,
      boolean raised) {
        gSave.fill3DRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), raised);
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(double x, double y, int width, int height) {
        gSave.fill3DRect(iX(x), iY(y) - height, width, height, true);
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(double x, double y, int width, int height,
      boolean raised) {
        gSave.fill3DRect(iX(x), iY(y) - height, width, height, raised);
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(int x, int y, int width, int height) {
        gSave.fill3DRect(x, y, width, height, true);
    }

    /**Fill a 3-D highlighted rectangle.*/
    public void fill3DRect(int x, int y, int width, int height,
      boolean raised) {
        gSave.fill3DRect(x, y, width, height, raised);
    }

    /**Fill an arc.*/
    public void fillArc(double x, double y, double width, double height,
      double startAngle, double arcAngle) {
        gSave.fillArc(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), (int)Math.round(startAngle),
            (int)Math.round(arcAngle));
    }

    /**Fill an arc.*/
    public void fillArc(double x, double y, double width, double height,
      int startAngle, int arcAngle) {
        gSave.fillArc(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), startAngle, arcAngle);
    }

    /**Fill an arc.*/
    public void fillArc(double x, double y, int width, int height,
      int startAngle, int arcAngle) {
        gSave.fillArc(iX(x), iY(y) - height, width, height, startAngle,
            arcAngle);
    }

    /**Fill an arc.*/
    public void fillArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
        gSave.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    /**Fill an oval.*/
    public void fillOval(double x, double y, double width, double height) {
        gSave.fillOval(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Fill an oval.*/
    public void fillOval(double x, double y, int width, int height) {
        gSave.fillOval(iX(x), iY(y) - height, width, height);
    }

    /**Fill an oval.*/
    public void fillOval(int x, int y, int width, int height) {
        gSave.fillOval(x, y, width, height);
    }

    /**Fill a polygon.*/
    public void fillPolygon(Polygon p) {
        gSave.fillPolygon(p);
    }

    /**Fill a polygon.*/
    public void fillPolygon(double[] xPoints, double[] yPoints, int nPoints) {
        int xPix[] = new int[nPoints];
        int yPix[] = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            xPix[i] = iX(xPoints[i]);
            yPix[i] = iY(yPoints[i]);
        }
        gSave.fillPolygon(xPix, yPix, nPoints);
    }

    /**Fill a polygon.*/
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gSave.fillPolygon(xPoints, yPoints, nPoints);
    }

    /**Fill a rectangle.*/
    public void fillRect(double x, double y, double width, double height) {
        gSave.fillRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Fill a rectangle.*/
    public void fillRect(double x, double y, int width, int height) {
        gSave.fillRect(iX(x), iY(y) - height, width, height);
    }

    /**Fill a rectangle.*/
    public void fillRect(int x, int y, int width, int height) {
        gSave.fillRect(x, y, width, height);
    }

    /**Fill a rounded rectangle.*/
    public void fillRoundRect(double x, double y, double width, double height,
      double arcWidth, double arcHeight) {
        gSave.fillRoundRect(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height), iXlength(arcWidth), iYlength(arcHeight));
    }

    /**Fill a rounded rectangle.*/
    public void fillRoundRect(double x, double y, int width, int height,
      int arcWidth, int arcHeight) {
        gSave.fillRoundRect(iX(x), iY(y) - height, width, height, arcWidth,
            arcHeight);
    }

    /**Fill a rounded rectangle.*/
    public void fillRoundRect(int x, int y, int width, int height,
      int arcWidth, int arcHeight) {
        gSave.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * Find desired scale factor.<br>
     * On entry:  "low" and "high" are values to be represented;
     * note that these are sorted to have "low" < "high".<br>
     * On return:  dScale,lMin,lMax,lDisp,dScaleShow,iScaleDig,iFe,N
     */
    private void findScale(double dLo, double dHi) {
        double  dDiffShow; // range shown, scaled
        int digAll;
        long l, lh;

        // Requires dHi > dLo. Equal ends would keep the second loop multiplying forever; setXarea
        // and setYarea prevent that by widening equal bounds to one unit. Example: 0..350 is
        // divided once, giving dScale=10, iScaleDig=1, lMin=0, lMax=35 and lDisp=5, so labels 0.0,
        // 50.0 ... 350.0 sit on every fifth tick.
        dScale = 1.0;
        lTotalOffset = 0l;
        iScaleDig = 0;
        // After both loops the scaled span is at least 10 and under 100, and dScale times a scaled
        // value gives the input value.
        while (dHi - dLo >= 100.) { // if really big,
            dLo /= 10.;   //   scale them down to gt. 10, less than 100
            dHi /= 10.;
            dScale *= 10.;
            iScaleDig++;
        }
        while (dHi - dLo < 10.) { // if really small,
            dLo *= 10.;   //   scale them up to gt. 10, lt. 100
            dHi *= 10.;
            dScale /= 10.;
            iScaleDig -= 1;
        }
        dDiffShow = dHi - dLo;
        lTotalOffset = Math.round(dLo); // Low in turn (gt.10 and lt.100):
        // Truncating the offset to a multiple of 100 keeps li congruent to the shown value modulo
        // lDisp, so li % lDisp == 0 picks ticks at round values. Example: a scaled low end of 1234
        // gives lMin=34 and lTotalOffset=1200. A negative low end gives a negative remainder and
        // still leaves a multiple of 100.
        lMin = lTotalOffset % 100l; // get remainder of Low/100
        lMax = Math.round(dDiffShow) + lMin; //"lMax"-"lMin" range to show,
        // being gt. 10 and less than 100, rounded to nearest integer:
        lTotalOffset -= lMin; // "lTotalOffset" now is total Low truncated to mult of 100
        // Labelled ticks follow a 1-2-5-10 spacing, so a span under 100 gets about ten labels at
        // most.
        l = lMax - lMin; // find 1-2-5 scale
        if (l <= 10) {
            lDisp = 1;
        } else if (l <= 20) {
            lDisp = 2;
        } else if (l <= 50) {
            lDisp = 5;
        } else {
            lDisp = 10;
        }
        iFe = 0;
        digAll = 0;
        // digAll counts the decimal digits of the larger end in scaled units; both ends at zero
        // leave it at 0.
        l = lMin + lTotalOffset; // find total number of raw digits required
        lh = lMax + lTotalOffset;
        if (l < 0l) {
            l = -l;
        }
        if (lh < 0l) {
            lh = -lh;
        }
        if (lh > l) {
            l = lh;
        }
        while (l > 0l) {
            l /= 10l;
            digAll += 1;
        }
        dScaleShow = dScale;
        // Exponent form starts only well outside the plain range. Example: 0..0.005 scales up four
        // times (iScaleDig=-4, digAll=2); the loop moves three digits into iFe=-3, so
        // dScaleShow=0.1 and the top label reads 5.0e-3.
        if ((iScaleDig + digAll) < -1) { // for value such as 0.045,
            while ((iScaleDig + digAll) < 1) {
                iFe -= 1;   // enter exponential notation
                iScaleDig += 1;
                dScaleShow *= 10.;
            }
        } else if (iScaleDig > 2) { // for very large values
            while ((iScaleDig + digAll) > 1) {
                iFe += 1;   // Enter exponential notation
                iScaleDig -= 1;
                dScaleShow /= 10.;
            }
        }
        int iFracDig; // DecimalDigits to show
        // A negative iScaleDig gives that many decimal places; otherwise one fraction digit is
        // shown.
        if (iScaleDig < 0) {
            iFracDig = -iScaleDig;
        } else {
            iFracDig = 1;  // one fraction digit otherwise
        }
        N = NumberFormat.getInstance();
        N.setMinimumFractionDigits(iFracDig);
        N.setMaximumFractionDigits(iFracDig);
        N.setGroupingUsed(false); // no digit grouping in labels
    }

    /**Get clipping area.*/
    public Shape getClip() {
        return gSave.getClip();
    }

    /**Get clipping area.*/
    public Rectangle getClipBounds() {
        return gSave.getClipBounds();
    }

    
    /**Get clock time of moving-picture animation movie.*/
    public double getClockTime() {
      return clockTime;
      }
      
    /**Get the color for drawing.*/
    public Color getColor() {
        return gSave.getColor();
    }

    /** Get pixel x for double argument to pass to MaCanvas.drawXxxx(). */
    public int iX(double x) {
        // No clamping: values outside dXmin..dXmax give pixels off the canvas.
        return (int) Math.round((x - dXmin) * dXscale);
    }

    /** Get pixel width for double argument to pass to MaCanvas.drawXxxx(). */
    public int iXlength(double dXlength) {
        return (int) Math.round(dXlength * dXscale);
    }

    /** Get pixel y for double argument to pass to MaCanvas.drawXxxx(). */
    public int iY(double y) {
        // The row is flipped so user y grows upward. Example: iHSave=200, dYmin=0 and dYscale=20
        // map y=2.5 to row 150.
        return iHSave - (int) Math.round((y - dYmin) * dYscale);
    }

    /** Get pixel height for double argument to pass to MaCanvas.drawXxxx(). */
    public int iYlength(double dYlength) {
        return (int) Math.round(dYlength * dYscale);
    }

    /**Paint the Canvas.*/
    public void paint(Graphics g) {
        // gSave, the font metrics and the scales are set only here, so every drawing helper must
        // run inside paint, which is why drawit is called from here. Before the first paint gSave
        // is null.
        Dimension dim = this.getSize();
        // The sizes are last pixel indices: a 401x201 canvas gives iWSave=400 and iHSave=200.
        int w = dim.width - 1;
        int h = dim.height - 1;
        iWSave = w;
        iHSave = h;
        saveFontMetrics = g.getFontMetrics();
        saveTextHeight  = saveFontMetrics.getHeight();
        sortXYratios(w, h);

        // A fresh off-screen image covering the whole canvas is made on every paint and copied to
        // the screen in one call, so partial drawing is never shown.
        buffer = createImage(iWSave + 1, iHSave + 1);
        gb = buffer.getGraphics();
        gSave = gb; 

        if(animation){
          // Only frame 0 records the real-clock start; later frames measure elapsed time from it.
          if(animationFrame==0){
            clockTime = timeStart;
            milliSoFar = 0L;
            milliStart = System.currentTimeMillis();
            }
          }
        // Erase old picture or old buffer, draw a frame.
        gSave.setColor(Color.white);
        // drawRect spans one more pixel than fillRect, so the black frame reaches column iWSave
        // and row iHSave.
        gSave.fillRect(0, 0, iWSave, iHSave);
        gSave.setColor(Color.black);
        gSave.drawRect(0, 0, iWSave, iHSave);
        // Draw axes, if wanted:
        if (bXax) {
            // The x axis must be drawn before the y axis, because drawYaxis reads iXaxPos to keep
            // its labels clear of the x-axis labels.
            drawXaxis(gSave, 0.0);
        }
        if (bYax) {
            drawYaxis(gSave, 0.0);
        }
        // Draw user's picture into the buffer, through the Graphics and through this Canvas:
        drawit(gSave); // transfer the Graphics
        drawit(this); // transfer the Canvas
        // Put the buffer on the screen:
        g.drawImage(buffer, 0, 0, this);
      // Animation to take desired time
        if(animation && bWaiting){ 
          // Frames continue only while bWaiting stays true and elapsed time is below milliSeconds;
          // clearing bWaiting ends the repaint chain after the current frame.
          if(milliSoFar < milliSeconds){
            // Find total time busy so far and amount to sleep this time
            milliGone = System.currentTimeMillis() - milliStart; // time already waited
            // Each frame waits until one frame interval past the time already elapsed, capped at
            // the total duration.
            milliLim = milliGone + milliSleep; // add time to sleep this frame
            if(milliLim > milliSeconds){
              milliLim = milliSeconds; // limit total sleep time to what was asked
              }
            // Sleeping in slices of at most milliStep and re-reading the clock each time lets the
            // wait end near milliLim even if a sleep overshoots or is interrupted.
            while(milliGone < milliLim){ // sleep more intervals as needed
              milliInc = (int) (milliLim - milliGone);
              if (milliInc > milliStep){
                milliInc = milliStep; // sleep only limited time now
                }
              try {
                Thread.sleep(milliInc);
                }
              catch (InterruptedException e){}
              milliGone = System.currentTimeMillis() - milliStart; // time spent already
              }
            if(bWaiting){
              milliSoFar = milliGone; //now waited total time of this picture
              if(milliSoFar > milliSeconds){
                milliSoFar = milliSeconds; // so the last frame is drawn at timeEnd
                }
              // Movie time follows real elapsed time linearly. Example: timeStart=0, timeEnd=10,
              // secDuration=5 and 2500 ms elapsed give clockTime=5.
              clockTime = timeStart + (timeEnd-timeStart)*milliSoFar/(secDuration*1000.0);
              animationFrame += 1;
              // repaint schedules the next paint, which draws the next frame and waits again; this
              // chain drives the animation.
              this.repaint(); // go to next frame
              }
            }
          }
        }
      
    /**Clip the area.*/
    public void setClip(double x, double y, double width, double height) {
        gSave.setClip(iX(x), iY(y) - iYlength(height), iXlength(width),
            iYlength(height));
    }

    /**Clip the area.*/
    public void setClip(double x, double y, int width, int height) {
        gSave.setClip(iX(x), iY(y) - height, width, height);
    }

    /**Clip the area.*/
    public void setClip(int x, int y, int width, int height) {
        gSave.setClip(x, y, width, height);
    }

    /**Clip the area.*/
    public void setClip(Shape s) {
        gSave.setClip(s);
    }

    /**Set clock time of moving-picture animation.*/
    public void setClockTime(double c) {
      clockTime = c;
      }
      
    /**Set the color for drawing.*/
    public void setColor(Color a) {
        gSave.setColor(a);
    }

    /**
     * Define the range of values along x-axis.
     * If xMin=xMax this routine changes xMax=xMin+1. */
    private void setXarea(double xMin, double xMax) {
        // Bounds are sorted so dXmin < dXmax always holds, keeping the scale finite and findScale
        // terminating; equal bounds become a one-unit range.
        if (xMin < xMax) {
            this.dXmin = xMin;
            this.dXmax = xMax;
        } else if (xMin > xMax) {
            this.dXmin = xMax;
            this.dXmax = xMin;
        } else { // if xMin=xMax, to avoid ambiguities set new xMax = xMin+1
            this.dXmin = xMin;
            this.dXmax = this.dXmin + 1.;
        }
    }

    /**
     * Define the range of values along y-axis.
     * If yMin=yMax this routine changes yMax=yMin+1. */
    private void setYarea(double yMin, double yMax) {
        // Same ordering rule as setXarea, for the y range.
        if (yMin < yMax) {
            this.dYmin = yMin;
            this.dYmax = yMax;
        } else if (yMin > yMax) {
            this.dYmin = yMax;
            this.dYmax = yMin;
        } else { // if yMin=yMax, to avoid ambiguities set new yMax = yMin+1
            this.dYmin = yMin;
            this.dYmax = this.dYmin + 1.;
        }
    }

    /** Show single not moving picture (default at start). */
    public void singlePicture() {
        animation = false; 
      }
      
    /**
     * Sort the length-ranges to have specified width-to-height ratio.
     * dXratio and dYratio are the specified length ratios in each direction.
     * Results are stored in dXscale, dYscale and d[XY][min,max].
     */
    private void sortXYratios(int w, int h) {
      // With both ratios positive, y pixels per unit divided by x pixels per unit equals
      // dYratio/dXratio. The axis that would overflow keeps its range and the other is widened
      // about its centre. Ranges are widened in place, so later paints start from the widened
      // range.
      if((dXratio > 0.) & (dYratio > 0.)){
        dXscale = w / (dXmax - dXmin); // pixels per x user-unit, in picture-fitting range
        dYscale = dXscale * dYratio / dXratio; // y pixels per unit as specified similarly
        double dHrequired = h/dYscale; // height for that dXscale
        // Example: w=400, h=200, x range 0..4 and ratios 1:1 give dXscale=100 and dHrequired=2, so
        // a y range 0..1 becomes -0.5..1.5.
        if(dHrequired >= dYmax - dYmin){ // if representation has enough height,
          double yExpand = (dHrequired - dYmax + dYmin) / 2.;
          dYmin -= yExpand;
          dYmax += yExpand; // expand the y range up and down
          dYscale = h / (dYmax - dYmin); // set dYscale to fill canvas as needed
          }
        else{ // not enough height: fit the y range, widen the x range
          // Example: the same canvas with y range 0..4 gives dYscale=50, so the x range widens by
          // 2 on each side to -2..6 at 50 pixels per unit.
          dYscale = h / (dYmax - dYmin);
          dXscale = dYscale * dXratio / dYratio;
          double xExpand = (w/dXscale - dXmax + dXmin) / 2.;
          dXmin -= xExpand;
          dXmax += xExpand;
          dXscale = w / (dXmax - dXmin);
        }
      }
      else{
        dXscale = w / (dXmax - dXmin);
        dYscale = h / (dYmax - dYmin);
        }
      }
      
    /**
     * Update the Canvas by painting directly, without clearing it first.
     */
    public void update(Graphics g) {
        // Calling paint directly skips the background clear of the default update; the buffer
        // covers the whole canvas anyway.
        paint(g);
    }

  } // end class MaCanvas
