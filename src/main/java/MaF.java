import java.text.DecimalFormat;

/** Screen format utilities.
*/
public class MaF 
{

    /**
     * One formatter is shared and reconfigured on every call; the default locale decides the
     * decimal separator.
     */
    private static DecimalFormat FM = new DecimalFormat();
    private static final String spaces="                                ";

    /** Format a double as a string.
<br>Rounds to specified number of decimals.
right justified in field of specified number of characters.
@param nn number to output.
@param nWidth field width.
@param nDec number of decimals.
@return right justified string (blanks filled out to nWidth).
*/
    public static String dF(double nn, int nWidth, int nDec){
        // n starts one higher because the loop decrements before formatting, so the first try uses
        // nDec decimals. A negative nDec starts at zero decimals.
        int n = nDec+1;
        int i = nWidth;
        //
        // Make space so that number is correct size in
        // output.
        // Start formatting with the requested number of decimals.
        // If that doesn't fit then decrement.
        // If it doesn't fit with none, it is returned unpadded.
        //
        if(n<1) n=1;
        String sTest = "";
            int iLen=i;
            do {
                n--;
                FM.setGroupingUsed(false);
                FM.setMaximumFractionDigits(n);
                FM.setMinimumFractionDigits(n);
                sTest = FM.format(nn);
                i=iLen-sTest.length();
            } while((n>0) & (i<0));
            if(i>0){
                // Padding is capped at the 32 blanks in spaces, so wider fields come back short.
                if(i>32) i=32;
                sTest = spaces.substring(0,i) + sTest;
            }
            return sTest;
    }

    /** Format an integer as a string.
right justified in field of specified number of characters.
@param n number to output.
@param nLen field width.
@return right justified string (blanks filled out to nLen).
*/
    public static String iF(int n, int nLen){
        String sI = new Integer(n).toString();
        if((nLen-sI.length())>0){
            int i=nLen-sI.length();
            if(i>32) i=32;
            sI = spaces.substring(0,i) + sI;
        }
        return sI;
    }
    
    /** Format a long integer as a string.
right justified in field of specified number of characters.
@param lLong number to output.
@param nLen field width.
@return right justified string (blanks filled out to nLen).
*/
    public static String lF(long lLong, int nLen){
        String sI = new Long(lLong).toString();
        if((nLen-sI.length())>0){
            int i=nLen-sI.length();
            if(i>32) i=32;
            sI = spaces.substring(0,i) + sI;
        }
        return sI;
    }

}
