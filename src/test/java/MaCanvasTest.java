/*
 * Paints a 401 by 201 canvas, which draws one square symbol at user point (2,1), into an image.
 * Each test sets the axis ranges, paints, then checks where user coordinates, the axes and the
 * symbol land in pixels.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MaCanvasTest
{
    private Frame frame;
    private MaCanvas canvas;
    /**
     * One pixel wider and taller than 400 by 200, so the far ends at pixel 400 and 200 still lie
     * inside the image.
     */
    private final BufferedImage image = new BufferedImage(401, 201, BufferedImage.TYPE_INT_RGB);

    @Before
    public void show(){
        canvas = new MaCanvas(){
            public void drawit(MaCanvas c){
                c.drawSymbol(2.0, 1.0, 5, MaCanvas.SQUARE, Color.black, Color.red);
            }
        };
        canvas.setSize(401, 201);
        frame = new Frame("canvas");
        frame.add(canvas);
        frame.pack();
        frame.setVisible(true);
    }

    @After
    public void close(){
        frame.dispose();
    }

    private void paint(){
        // Waits for the laid-out size so the pixel scale matches the 400 by 200 the assertions
        // assume, then paints on the event thread into the image's graphics.
        Ui.waitUntil(() -> canvas.getWidth() == 401 && canvas.getHeight() == 201);
        Ui.onEventThread(() -> canvas.paint(image.getGraphics()));
    }

    private Color at(int x, int y){
        return new Color(image.getRGB(x, y));
    }

    @Test
    public void userCoordinatesAxesAndSymbolsLandOnTheirPixels(){
        canvas.defineXaxis(-1.0, 3.0);
        canvas.defineYaxis(-1.0, 3.0);
        paint();
        // 400 by 200 pixels for 4 by 4 units.
        assertEquals(300, canvas.iX(2.0));
        // With 100 pixels a unit across and 50 down, x maps to (2+1)*100 = 300 and y, counted down
        // from the bottom, to 200 - (1+1)*50 = 100.
        assertEquals(100, canvas.iY(1.0));
        assertEquals(Color.red, at(296, 96));
        assertEquals(Color.black, at(295, 103));
        assertEquals(Color.white, at(308, 103));
        // The axes run through 0, with a tick below the x axis at each labelled 0.5 step.
        assertEquals(Color.black, at(100, 30));
        assertEquals(Color.black, at(250, 150));
        assertEquals(Color.black, at(250, 152));
        assertEquals(Color.white, at(225, 152));
    }

    @Test
    public void ratioGivesEqualPixelsPerUnit(){
        canvas.defineXaxis(-1.0, 3.0);
        canvas.defineYaxis(-1.0, 3.0);
        canvas.defineXYratio(1.0, 1.0);
        paint();
        // The y range fills the height at 50 pixels a unit, and x is widened about its centre.
        assertEquals(50, canvas.iX(1.0) - canvas.iX(0.0));
        assertEquals(50, canvas.iY(0.0) - canvas.iY(1.0));
        // At 50 pixels a unit, 400 pixels cover 8 units, -3 to 5 about the centre 1, so iX(1) =
        // (1+3)*50 = 200.
        assertEquals(200, canvas.iX(1.0));
    }

    @Test
    public void reversedBoundsAreSortedAndEqualOnesWidenToOneUnit(){
        canvas.defineXaxis(3.0, -1.0);
        canvas.defineYaxis(2.0, 2.0);
        paint();
        // The x bounds come back as -1 to 3, and the equal y bounds become 2 to 3, so iY(2) is the
        // bottom row, 200.
        assertEquals(0, canvas.iX(-1.0));
        assertEquals(400, canvas.iX(3.0));
        assertEquals(200, canvas.iY(2.0));
        assertEquals(0, canvas.iY(3.0));
    }
}
