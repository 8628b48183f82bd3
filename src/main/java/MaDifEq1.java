/** Solve ordinary differential equations.
*/
class MaDifEq1
{
    private final int bufCycle = 8;
    private final double acceptRelative = 1.0e-10;

    
    private int lower;
    private int upper;
    private int n;
    private int np;
    // Used only in solve function (current point - 1,2,3)
    private int iN;
    private int iNm1;
    private int iNm2;
    private int iNm3;
    private int iNm4;
    private int iNp1;
    private int iFrom;
    private int iTo;
    private int iNum;
    private int numSteps=0;

    private double[][] xx; // buffered x values
    private double[][] ff; // buffered f values
    private double[] k1; // Runge Kutta values
    private double[] k2; // Runge Kutta values
    private double[] k3; // Runge Kutta values
    private double[] k4; // Runge Kutta values
    private double[] x2; // Runge Kutta values
    private double[] x3; // Runge Kutta values
    private double[] x4; // Runge Kutta values
    private double[] tt; // buffered t values
    private double[] xp; // predictor x values
    private double[] fp; // predictor f values
    private double[] xc; // corrector x values
    private double[] fc; // corrector f values
    private double[] x0; // initial x values
    private double[] f0; // initial f values
    private double t0;  // initial t value
    
    private double h=0.0; // step length
    // error tolerance
    private double absErr;
    private double relErr;

/** Create a new differential equation solver.
@param lower lower limit for initial vector
@param upper upper limit for initial vector
@param t0 starting value for dependent value t
@param x0 Initial vector of results
@param sABS absolute error tolerance
@param sREL relative error tolerance
*/
    MaDifEq1(int lower, int upper, double t0, double[] x0,
        double sABS, double sREL)
    {
        this.absErr = sABS;
        this.relErr = sREL;
    
        this.lower = lower;
        this.upper = upper;
        this.t0 = t0;
        // Arrays are indexed lower..upper directly, so lower must be at least 0.
        x2 = new double[this.upper+1];
        x3 = new double[this.upper+1];
        x4 = new double[this.upper+1];
        k2 = new double[this.upper+1];
        k3 = new double[this.upper+1];
        k4 = new double[this.upper+1];
        xp = new double[this.upper+1];
        fp = new double[this.upper+1];
        xc = new double[this.upper+1];
        fc = new double[this.upper+1];
        this.x0 = new double[this.upper+1];
        f0 = new double[this.upper+1];
        // buffered values
        tt = new double[bufCycle];
        xx = new double[bufCycle][];
        ff = new double[bufCycle][];
        for(int i=0; i<bufCycle; i++)
        {
            xx[i] = new double[this.upper+1];
            ff[i] = new double[this.upper+1];
        }
        // Compute first x and f values
        copyX(x0, this.x0);
        // f runs during construction, before any subclass field initializers have run, so an
        // overriding f must not rely on them.
        f(f0, this.t0, x0);
        startCycle();
    }


    private void copyF(double[] xf, double[] yf){
        for(int i=lower; i<=upper; i++){
            yf[i] = xf[i];
        }
    }

    private void copyX(double[] xx, double[] yy){
        for(int i=lower; i<=upper; i++){
            yy[i] = xx[i];
        }
    }



    /** Corrector calculation.
     */
    private void corrector(
        double dt, double[] x, double[] f1, double[] y, double[] f2,
        double[] f3, double[] f4){
        for(int i=lower; i<=upper; i++){
            // Adams-Moulton four-step weights. f1 is the derivative at the new point and y the
            // value at the point before it.
            x[i] = y[i]+dt*(9.0*f1[i]+19.0*f2[i]-5.0*f3[i]+f4[i])/24.0;
        }
    }

/** Double the interval, keeping every other buffered value.
*/
    private void doubleInterval(){
        // Walking back from the current end, the point at distance 2k moves to distance k, so
        // eight points become four at twice the spacing. Moving the nearest first is safe because
        // a destination is always closer than its source.
        boolean bBig=true;
        int iNew=1;
        int iTemp=getN(h);
        int iFirst=iTemp;
        // To save time, copy every other value
        for(int i=1; i<iNum; i++){
            bBig = ! bBig;
            iTemp=getNext(-h,iTemp);
            if(bBig){
                iFirst = getNext(-h,iFirst);
                copyX(xx[iTemp],xx[iFirst]);
                copyF(ff[iTemp],ff[iFirst]);
                tt[iFirst] = tt[iTemp];
                iNew++;
            }
        }
        iNum = iNew;
        if(h>0.0){
            iFrom = iFirst;
        }else{
            iTo = iFirst;
        }
        h *= 2.0;
    }

    /** Calculate function values (f).
    Each time this method is called, it is passed the current phase space
    values indexed from the lower to the upper limit.
    The calculated derivatives should be written into the first array.

    @param y  array receiving the derivatives
    @param t the dependent variable
    @param x current phase space values
    */
    public void f(double[] y, double t, double[] x)
    {
    }
/** Get the current point and three previous ones.
*/
    private void get4(){
        iN = getN(h);
        iNm1 = getNext(-h,iN);
        iNm2 = getNext(-h,iNm1);
        iNm3 = getNext(-h,iNm2);
    }
/** Get the current point.
@param stepDir step direction (neg if dt<0).
@return the one point.
*/
    private int getN(double stepDir){
        // Positive steps grow the buffer at iTo and negative steps at iFrom, so the current point
        // is the end being grown.
        if(stepDir>0.0){
            return iTo;
        }else{
            return iFrom;
        }
    }
/** Get next value.
@param stepDir step direction (neg if dt<0).
@param n last value.
@return the next point.
*/
    private int getNext(double stepDir, int n){
        int i=0;
        if(stepDir>0.0){
            i = n + 1;
            if(i >= bufCycle) i=0;
        }else{
            i = n - 1;
            if(i<0) i=bufCycle-1;
        }
        return i;
    }

/** Increment current point.
If the buffer is full, the oldest value will
be moved onto before it is written over.
@param stepDir step direction (neg if dt<0).
@return the next point.
*/
    private int getNextSlot(double stepDir){
        // When the ring is full, the new slot is the oldest point's slot, so that end advances
        // first and iNum stays at bufCycle.
        int iTemp=0;
        if(stepDir>0.0){
            iTemp = iTo+1;
            if(iTemp>=bufCycle) iTemp=0;
            //
            // If we are full, then drop top one.
            // Don't bother copying since it will be replaced.
            //
            if(iTemp==iFrom){
                iFrom++;
                if(iFrom >= bufCycle) iFrom=0;
            }
            iTo=iTemp;
        }else{
            iTemp = iFrom-1;
            if(iTemp<0) iTemp=bufCycle-1;
            //
            // If we are full, then drop bottom one.
            // Don't bother copying since it will be replaced.
            //
            if(iTemp == iTo){
                iTo--;
                if(iTo < 0) iTo=bufCycle-1;
            }
            iFrom = iTemp;
        }
        if(iNum<bufCycle) iNum++;
        return iTemp;
    }

/** Return last step size.
*/
    public double getStepLength(){
        return h;
    }
/** Return number of steps for this cycle.
*/
    public int getSteps(){
        return numSteps;
    }

/** Halve interval and update buffered values.
*/
    private void halveInterval(){
        // Keeps at most four of the newest points, walking back from the current end. A kept point
        // at distance k moves to distance 2k, so eight buffered points become seven at half the
        // spacing.
        int iNew=1;
        int iCount=1;
        int n=getN(h);
        int next=n;
        int iStart=n;
        int iTemp=0;
        while((iCount<iNum) && (iNew<(bufCycle-1))){
            n = getNext(-h, n);
            iTemp = getNext(-h, next);
            next = getNext(-h, iTemp);
            iNew+=2;
            iCount++;
        }
        //
        // Now move old values to start of new interval.
        //
        for(int i=1; i<iCount; i++){
            copyX(xx[n], xx[next]);
            copyF(ff[n], ff[next]);
            tt[next] = tt[n];
            n = getNext(h, n);
            iTemp = getNext(h, next);
            next = getNext(h, iTemp);
        }
        //
        // Now calculate the rest of the points.
        //
        int iPrev = iStart;
        double h2 = h/2.0;
        // Each gap left by the spreading is filled by one Runge Kutta step of half the old step,
        // taken from the point nearer the current end.
        for(int i=1; i<iCount; i++){
            next = getNext(-h, iPrev);
            rungeKutta(-h2, tt[iPrev], xx[iPrev], ff[iPrev], xx[next]);
            tt[next] = tt[iPrev] - h2;
            f(ff[next], tt[next], xx[next]);
            iPrev = getNext(-h, next);
        }
        iNum = iNew;
        if(h>0.0){
            iFrom = iPrev;
        }else{
            iTo = iPrev;
        }
        h /= 2.0;
    }

/** Compare two solution vectors.
<P>Compare absolute and relative differences of all coordinates
against the error tolerances.
@return 0 if errors are not acceptable, otherwise 1 to 3
(higher when errors are much smaller than the tolerances).
*/
    private int okErr(double[] xx, double[] xt)
    {
        // Both the largest absolute and the largest relative difference must pass. For absErr=1e-6
        // and an error of 5e-8 the level is 2: ten times the error is under 1e-6, a hundred times
        // is not.
        double aResult, rResult;
        double errABS = 0.0;
        double errREL = 0.0;
        int iResult = 0;
        for(int i=lower; i<=upper; i++){
            aResult = Math.abs(xx[i]-xt[i]);
            if(aResult>errABS) errABS=aResult;
            rResult = relDiff(xx[i],xt[i]);
            if(rResult>errREL) errREL=rResult;
        }
        if((errABS<=absErr) && (errREL<=relErr)){
            iResult++;
            if((errABS*10.0<absErr) && (errREL*10.0<relErr)){
                iResult++;
                if((errABS*100.0<absErr) && (errREL*100.0<relErr)){
                    iResult++;
                }
            }
        }
        return iResult;
    }


    /** Predictor calculation.
    */
    private void predictor(
        double dt, double[] x, double[] y, double[] f1, double[] f2,
        double[] f3, double[] f4){
        for(int i=lower; i<=upper; i++){
            // Adams-Bashforth four-step weights. f1 is the derivative at y's point and f2..f4 are
            // the three points before it.
            x[i] = y[i]+dt*(55.0*f1[i]-59.0*f2[i]+37.0*f3[i]-9.0*f4[i])/24.0;
        }
    }
    
/** Get relative difference between two numbers.
This is insensitive to scaling.
@return relative difference x1 - x0.
*/
    private double relDiff(double x1, double x0)
    {
        // Scaling by the larger magnitude keeps the result in 0..2, so 2 and 1.5 give 0.25. Two
        // zeros give 0 instead of dividing by zero.
        double ddt = 0.0;
        // Calculate maximum absolute value.
        ddt=Math.abs(x1);
        if(Math.abs(x0)>ddt) ddt=Math.abs(x0);
        //
        if(ddt==0.0) return 0.0;
        //
        // Now scale and output absolute value.
        //
        return Math.abs((x1-x0)/ddt);
    }


/** Single Runge Kutta step.
*/
    private void rungeKutta(
        double hh,
        double tt,
        double[] x,
        double[] f,
        double[] xt){

        // Classic fourth-order step of length hh from (tt, x), whose derivative is f. x2, x3 and
        // x4 are shared scratch, so calls must not overlap.
        double h2=hh/2.0;
        // k1 refers to the caller's f array, which is read here but not written.
        k1=f;
        // Calculate k2[i]
        for(int i=lower; i<=upper; i++){
            x2[i]=x[i]+h2*k1[i];
        }
        f(k2, tt+h2, x2);
        // Calculate k3[i]
        for(int i=lower; i<=upper; i++){
            x3[i]=x[i]+h2*k2[i];
        }
        f(k3, tt+h2, x3);
        // Calculate k4[i]
        for(int i=lower; i<=upper; i++){
            x4[i]=x[i]+hh*k3[i];
        }
        f(k4, tt+hh, x4);
        // x[i]+hh(k1[i]+2.0(k2[i]+k3[i])+k4[i])/6.0
        for(int i=lower; i<=upper; i++){
            xt[i]=x[i]+(hh/6.0)*(k1[i]+2.0*(k2[i]+k3[i])+k4[i]);
        }
    }

    /** Define a stepping interval.
    <P>This is the length of one integration interval.
    <P>This value may be adjusted during the integration.<BR>
    If not set before the <CODE>solve</CODE> method is called,
    then the step size will be estimated and set automatically.
    @param dt  the length of the step.
    */
    public void setStepLength(double dt)
    {
        h = dt;
    }

/** Calculate the solution for any required value of dependent variable.
Each time this method is called, the solution is integrated up to the
passed dependent value, using the buffered points where possible,
and a vector of results is returned.
@param dV value of the dependent variable at which the solution is
required. If the step length is zero, it will be estimated.
@return  a vector of results.
*/
    public double[] solve(double dV)
    {
        // Sized upper+1 like every work array; entries below lower stay zero.
        double[] y = new double[upper+1];
        double dTT = 0.0;
        boolean bDone = false;
        boolean bHok = false;
        boolean bExact = false;
        int iTbad = 0;
        //
        // For ODE1, need to save last 4 results
        //
        for(int i=lower; i<=upper; i++)
            y[i]=0.0;

        //
        // Check if it is the same as last time.
        //
        boolean bSame = false;
        // Asking again for either buffer end needs no stepping. With only the start point
        // buffered, it also skips the startup.
        if((dV==tt[iFrom]) || (dV==tt[iTo]) ) bSame=true;
        //
        // For same or backwards we may want to redo buffer.
        //
        if(! bSame){
            if(iNum>1){
                if(dV<tt[iFrom]){
                    // Restart from the initial values when dV is farther from the buffer edge than
                    // from t0. For example, t0=0, a buffer spanning 5..10 and dV=-1 give 6 > 1, so
                    // the run starts again at t0.
                    if((tt[iFrom]-dV)>Math.abs(dV-t0)){
                        startCycle();
                    }
                }else if(dV>tt[iTo]){
                    if((dV-tt[iTo])>Math.abs(dV-t0)){
                        startCycle();
                    }
                }
            }
        }else{
            if(iNum==1) bHok = true;
        }

        //
        // First do if no buffer.
        //
        if((! bHok) && (iNum == 1) ){
            // With no step set, use a tenth of the distance to dV, so t0=0 and dV=1 give h=0.1.
            // Its sign already points toward dV.
            if(h==0.0) h=(dV-tt[iFrom])/10.0;
            iTbad = iTo;
            bDone=false;
            while(! bDone){
                int n = getN(h);
                // We need at least 4 points to predict with,
                // so use Runge Kutta to get 3 points.
                for(int i=1; i<=3; i++){
                    int np=getNextSlot(h);
                    rungeKutta(h, tt[n], xx[n], ff[n], xx[np] );
                    tt[np]=tt[n]+h;
                    f(ff[np], tt[np], xx[np] );
                    n=np;
                }
                // The corrector recomputes the newest Runge Kutta point from the three before it.
                // Disagreement beyond tolerance resets the buffer to the single start point iTbad
                // and halves h.
                get4();
                corrector(h, xp, ff[iN], xx[iNm1], ff[iNm1],
                    ff[iNm2], ff[iNm3]);
                if(okErr(xx[iN],xp)>0){
                    bDone=true;
                    copyX(xp, xx[iN]);
                    f(ff[iN], tt[iN], xx[iN] );
                }else{
                    iTo=iTbad;
                    iFrom=iTbad;
                    iNum=1;
                    h /= 2.0;
                }
                if(bDone){
                    // After a successful startup four points are buffered, so the step count
                    // starts at 4.
                    numSteps=iNum;
                }
            }
        }

        //
        // See if we need to extend integration range.
        //
        if((dV<tt[iFrom]) || (dV>tt[iTo])){
            //
            // If we are going backwards reverse step sign.
            //
            int iCbad = 0;
            // The step sign is flipped so that each step moves toward dV.
            if(((dV<tt[iFrom]) && (h>0.0)) || ((dV>tt[iTo]) && (h<0.0))){
                h=-h;
            }
            //
            // Now step past last point.
            //
            bDone = false;
            while(! bDone){
                get4();
                dTT = tt[iN]+h;
                //
                // Normal loop (step a point)
                //
                predictor(h,xp,xx[iN], ff[iN], ff[iNm1], ff[iNm2], ff[iNm3]);
                f(fp, dTT, xp);
                corrector(h,xc,fp, xx[iN],ff[iN],ff[iNm1],ff[iNm2] );
                //
                // Recalculate f now, in separate pass
                //
                f(fc, dTT, xc);

                //
                // Check if errors are <= acceptable.
                //
                int iAccept = okErr(xp, xc);
                //
                // If corrections not acceptable, recalculate once.
                //
                int iTryAgain = 1;
                // The second correction uses the corrected point's derivatives in place of the
                // predicted ones. If that still fails, the interval is halved rather than
                // corrected again.
                if(iAccept==0){
                    iTryAgain++;
                    copyF(fc, fp);
                    corrector(h,xc,fp, xx[iN],ff[iN], ff[iNm1], ff[iNm2]);
                    iAccept = okErr(xp, xc);
                }
                //
                // If ok, store the new point.
                //
                if(iAccept>0){
                    int np=getNextSlot(h);
                    tt[np] = dTT;
                    copyX(xc, xx[np] );
                    copyF(fc, ff[np] );
                    numSteps++;
                    if((iTryAgain==1) && (iAccept>2)){
                        iCbad++;
                    }else{
                        iCbad = 0;
                    }
                    // Doubling needs nine accepted steps in a row that passed on the first
                    // correction at level 3. The buffer must also be full, so that four points
                    // remain after every other one is dropped.
                    if((iCbad>8) && (iNum==bufCycle)){
                        doubleInterval();
                        iCbad=0;
                    }
                }else{
                    iCbad=0;
                    halveInterval();
                }
                // Stops once the last attempted time has reached or passed dV in the stepping
                // direction.
                bDone = ! (((h<0.0) && (dTT>dV)) || ((h>0.0) && (dTT<dV)));
            }
        }
        //
        // First find point closest to requested value.
        //
        int j=iFrom;
        int iPicked=j;
        double rLast = 0.0;
        // Picks the buffered point nearest dV, walking forward from iFrom to iTo whatever the step
        // sign; the strict less-than keeps the first one found on a tie.
        for(int i=1; i<=iNum; i++){
            double rDiff = Math.abs(tt[j]-dV);
            if((i==1) || (rDiff<rLast)){
                iPicked = j;
                rLast = rDiff;
            }
            if(i<iNum) j=getNext(1.0,j);
        }
        //
        // Now interpolate to get missing values.
        //
        bExact = false;
        //
        // If value is close enough to a buffered point then use it.
        //
        if(rLast==0.0){
            bExact = true;
        }else{
            // A miss within 1e-10 relative to the larger magnitude counts as exact. For example,
            // dV=100 and a point at 100.000000001 give 1e-11. rLast is nonzero here, so dXX cannot
            // be zero.
            double dXX = Math.abs(dV);
            if(Math.abs(tt[iPicked])>dXX) dXX=Math.abs(tt[iPicked]);
            rLast = rLast/dXX;
            if(rLast <= acceptRelative) bExact=true;
        }
        if(bExact){
            copyX(xx[iPicked],y);
        }else{
            //
            // Otherwise step from the nearest point.
            //
            rungeKutta((dV-tt[iPicked]),tt[iPicked], xx[iPicked],ff[iPicked],y);
        }
        //
        return y;
    }

/** Set up calculation from initial values.
*/
    private void startCycle()
    {
        // Leaves one buffered point in slot 0 holding t0, x0 and f0; the step length h is kept.
        iNum=1;
        iFrom=0;
        iTo=0;
        tt[iTo]=t0;
        copyX(x0, xx[iTo]);
        copyF(f0, ff[iTo]);
        numSteps=0;
    }
}
