import java.awt.Frame;

/** Damped oscillator x'' + 2*d*x' + w*w*x = 0 with x(0)=1, x'(0)=0.
<br>Asks for d, w and the end time, prints a table of t, x and x'
and plots x(t). "Again" asks anew; "Quit", or closing the window
while the graph is shown, ends the program.
*/
public class Oscillator extends MaDifEq1
{
    // f runs inside the MaDifEq1 constructor, so d and w are static
    // and set before each solver is made.
    static double d, w;
    static final int POINTS = 200; // plotted intervals
    static final int ROWS = 20;    // table intervals
    static double[] times = new double[POINTS+1];
    static double[] xs = new double[POINTS+1];

    Oscillator(){
        super(0, 1, 0.0, new double[]{1.0, 0.0}, 1.0e-8, 1.0e-6);
    }

    public void f(double[] y, double t, double[] x){
        y[0] = x[1];
        y[1] = -2.0*d*x[1] - w*w*x[0];
    }

    public static void main(String[] args){
        Frame frame = new Frame("Oscillator");
        MaScreen screen = new MaScreen(frame, 6); // 6 is the LRX format
        MaInput in = new MaInput(screen);
        MaOutput out = new MaOutput(screen);
        MaGraph graph = new MaGraph(screen, "Again", "Quit"){
            public void drawit(MaCanvas c){
                c.drawPolyline(times, xs, POINTS+1);
            }
        };
        int button = 0;
        while(button == 0){
            d = in.readDouble("damping d");
            w = in.readDouble("frequency w");
            double tEnd = in.readDouble("end time");
            Oscillator eq = new Oscillator();
            double xMin = 0.0, xMax = 1.0;
            out.clear();
            out.println("         t         x        x'");
            for(int i=0; i<=POINTS; i++){
                times[i] = tEnd*i/POINTS;
                double[] x = eq.solve(times[i]);
                xs[i] = x[0];
                xMin = Math.min(xMin, x[0]);
                xMax = Math.max(xMax, x[0]);
                if(i % (POINTS/ROWS) == 0)
                    out.println(MaF.dF(times[i],10,3) + MaF.dF(x[0],10,5)
                        + MaF.dF(x[1],10,5));
            }
            graph.defineXaxis(0.0, tEnd);
            graph.defineYaxis(xMin, xMax);
            button = graph.waiting();
        }
        System.exit(0);
    }
}
