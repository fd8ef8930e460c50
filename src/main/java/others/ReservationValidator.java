/*
 * Answers capacity and year questions about a HashMap whose keys RESERVATION, MAX, VALID_NUMBER
 * and CURRENT_YEAR each hold a ValueHolder that gives an int. Every check is a static method that
 * only reads the map and prints some of its values. If a needed key is absent, get returns null
 * and the following getValue call throws. isFullyReserved and isNearlyFull both return false
 * whenever MAX equals VALID_NUMBER, which is exactly the case where isFull returns true.
 */
package others;

import java.util.GregorianCalendar;
import java.util.HashMap;

import valueobject.ValueHolder;

/**
 * ReservationValidator overuje hodnoty (RESERVATION, MAX, CURRENT_YEAR, VALID_NUMBER) z predanej
 * hashmapy. 
 */
public final class ReservationValidator {
    /**
     * Created lazily by getInstance; the static checks never use it.
     */
    private static ReservationValidator instance = null;

    /**
     * Creates a new instance of ReservationValidator
     */
    protected ReservationValidator() {}

    /**
     *
     *@return instance of the validator
     */
    public static ReservationValidator getInstance() {
        if(instance == null) {
            instance = new ReservationValidator();
        }

        return instance;
    }

    /**
     *
     *@return number of free room
     */
    public static int getAvailableCount(HashMap valueItem) {
        ValueHolder vh1 = (ValueHolder) valueItem.get("RESERVATION");

        int count = vh1.getValue();

        vh1 = (ValueHolder) valueItem.get("MAX");

        int max = vh1.getValue();

        // Negative when more rooms are reserved than MAX allows, for example count 12 with max 10
        // gives -2.
        return (max - count);
    }
    
    public static boolean isFull(HashMap valueItem) {
        ValueHolder vhMax = (ValueHolder) valueItem.get("MAX");
        ValueHolder vhValidNumber = (ValueHolder) valueItem.get("VALID_NUMBER");
        // Compares only MAX with VALID_NUMBER; the reservation count plays no part.
        if (vhMax.getValue() == vhValidNumber.getValue())
        	return true;
        else
        	return false;        
    }

    /**
     *
     *@return true if number of room is full
     */
    public static boolean isFullyReserved(HashMap valueItem) {
        ValueHolder vh1 = (ValueHolder) valueItem.get("RESERVATION");

        int count = vh1.getValue();

        ValueHolder vh2 = (ValueHolder) valueItem.get("MAX");

        int max = vh2.getValue();
        
        ValueHolder vh3 = (ValueHolder) valueItem.get("VALID_NUMBER");

        int validNumber = vh3.getValue();

        System.out.println("count > " + count);
        System.out.println("max > " + max);
        System.out.println("validNumber > " + validNumber);
        
        if (max == validNumber)
        	return false;
        
        // For example, 10 reserved with max 10 gives true, and 9 reserved gives false.
        if(count >= max) {
            return true;
        }

        return false;
    }

    /**
    *
    *@return true if number of room is within 50 of the maximum
    */
   public static boolean isNearlyFull(HashMap valueItem) {
       ValueHolder vh1 = (ValueHolder) valueItem.get("RESERVATION");

       int count = vh1.getValue();

       ValueHolder vh2 = (ValueHolder) valueItem.get("MAX");

       int max = vh2.getValue();
       
       ValueHolder vh3 = (ValueHolder) valueItem.get("VALID_NUMBER");

       int validNumber = vh3.getValue();

       System.out.println("validNumber > " + validNumber);
       
       if (max == validNumber)
       	return false;
       
       // For example, count 960 with max 1000 gives 1010 >= 1000, so true; count 940 gives 990, so
       // false.
       if((count + 50) >= max) {
           return true;
       }

       return false;
   }

    /**
     *
     *@return true if the current year is later than the stored one
     */
    public static boolean isYearPassed(HashMap valueItem) {
        ValueHolder yearVH = (ValueHolder) valueItem.get("CURRENT_YEAR");
        // The current year is taken from a new calendar in the default time zone; the check is
        // true only once that year is strictly later than the stored one.
        GregorianCalendar gc = new GregorianCalendar();
        int year = yearVH.getValue();
        int curYear = gc.get(gc.YEAR);

        System.out.println("dateYear > " + year);
        System.out.println("curDateYear > " + curYear);

        if(curYear > year) {
            return true;
        }

        return false;
    }
}
