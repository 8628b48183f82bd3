import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaDifEq1Test
{
    /** x'' = -x from x=1, x'=0: x = cos t, x' = -sin t. */
    static class Oscillator extends MaDifEq1
    {
        Oscillator(double sABS, double sREL){
            super(0, 1, 0.0, new double[]{1.0, 0.0}, sABS, sREL);
        }

        public void f(double[] y, double t, double[] x){
            y[0] = x[1];
            y[1] = -x[0];
        }
    }

    private static void assertCos(MaDifEq1 eq, double t, double tol){
        double[] x = eq.solve(t);
        assertEquals(Math.cos(t), x[0], tol);
        assertEquals(-Math.sin(t), x[1], tol);
    }

    @Test
    public void followsCosineForwardsBackwardsAndAfterRestart(){
        Oscillator eq = new Oscillator(1.0e-8, 1.0e-6);
        assertCos(eq, 1.0, 1.0e-6);
        assertCos(eq, 5.0, 1.0e-6);
        assertCos(eq, 3.0, 1.0e-6);
        assertCos(eq, -2.0, 1.0e-6);
        assertCos(eq, 10.0, 1.0e-6);
        // 0.5 is nearer t0 than the buffer around 10, so the run starts again from t0.
        assertCos(eq, 0.5, 1.0e-6);
        assertTrue(eq.getSteps() < 100);
    }

    @Test
    public void backwardsWithFewBufferedPointsStartsFromTheNearest(){
        // x' = -x from x(0)=1 gives x = exp(-t). Steps of -0.1 to -0.35 buffer five points, 0 to -0.4.
        MaDifEq1 eq = new MaDifEq1(0, 0, 0.0, new double[]{1.0}, 1.0e-4, 1.0e-4){
            public void f(double[] y, double t, double[] x){
                y[0] = -x[0];
            }
        };
        eq.setStepLength(-0.1);
        assertEquals(Math.exp(0.35), eq.solve(-0.35)[0], 1.0e-5);
        assertEquals(Math.exp(0.02), eq.solve(-0.02)[0], 1.0e-5);
    }

    @Test
    public void stepHalvesWhereTheSolutionSteepens(){
        // x' = 2*t*x*x from x(0)=1 gives x = 1/(1-t*t), which grows without bound towards t=1.
        MaDifEq1 eq = new MaDifEq1(0, 0, 0.0, new double[]{1.0}, 1.0e-8, 1.0e-8){
            public void f(double[] y, double t, double[] x){
                y[0] = 2.0*t*x[0]*x[0];
            }
        };
        assertEquals(1/0.99, eq.solve(0.1)[0], 1.0e-7);
        double h = eq.getStepLength();
        assertEquals(1/0.19, eq.solve(0.9)[0], 1.0e-5);
        assertTrue(eq.getStepLength() <= h/8);
    }

    @Test
    public void stepDoublesWhereTheSolutionIsSmooth(){
        Oscillator eq = new Oscillator(1.0e-6, 1.0e-3);
        eq.setStepLength(1.0e-3);
        assertCos(eq, 3.0, 1.0e-5);
        assertTrue(eq.getStepLength() >= 16.0e-3);
    }
}
